/*
 * In-memory Cursor over chat messages held in a list of two-value rows: an _id Integer and the
 * ChatMessage itself. Messages are added at either end, and each gets the next id from a shared
 * counter, which is also written back as the message's local id. The typed getters read the row at
 * the cursor's current mPos. fillWindow copies rows into a CursorWindow, storing the message
 * column as its toString text.
 */
package com.weldazo.sdk.lorvoro.session;

import android.database.AbstractCursor;
import android.database.CursorWindow;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageCursor extends AbstractCursor {

  /**
   * Shared by nextId, addLast and addFirst, so a value taken by nextId is never given to a row.
   */
  private AtomicInteger idGenerator = new AtomicInteger(0);

  private String[] columnNames = {"_id", "msg"};

  private ArrayList rows = new ArrayList();

  public int nextId() {
    return idGenerator.getAndIncrement();
  }

  public void addLast(ChatMessage message) {
    ArrayList rowValues = new ArrayList(2);
    rowValues.add(idGenerator.getAndIncrement());
    rowValues.add(message);
    message.setLocalId(((Integer) rowValues.get(0)).intValue());
    rows.add(rowValues);
  }

  /**
   * Ids follow insertion order, not row order: addLast(A) then addFirst(B) gives rows B (id 1), A
   * (id 0).
   */
  public void addFirst(ChatMessage message) {
    ArrayList rowValues = new ArrayList(2);
    rowValues.add(idGenerator.getAndIncrement());
    rowValues.add(message);
    message.setLocalId(((Integer) rowValues.get(0)).intValue());
    rows.add(0, rowValues);
  }

  public ChatMessage getCurrentMessage() {
    // Uses mPos as set by AbstractCursor's move methods; with no valid position the list access
    // throws.
    ArrayList values = (ArrayList) rows.get(mPos);
    return (ChatMessage) values.get(1);
  }

  @Override
  public void fillWindow(int startPosition, CursorWindow window) {
    // A startPosition equal to getCount is accepted and fills nothing.
    if (startPosition < 0 || startPosition > getCount()) {
      return;
    }
    window.acquireReference();
    try {
      // moveToNext advances mPos, so the caller's position is saved here and restored after the
      // copy.
      int oldpos = mPos;
      mPos = startPosition - 1;
      window.clear();
      window.setStartPosition(startPosition);
      int columnNum = getColumnCount();
      window.setNumColumns(columnNum);
      while (moveToNext() && window.allocRow()) {
        for (int i = 0; i < columnNum; i++) {
          Object field = ((ArrayList) rows.get(mPos)).get(i);
          if (field != null) {
            if (field instanceof byte[]) {
              byte[] blob = (byte[]) field;
              // When the window is full, the half-written row is freed and only the column loop
              // stops; the outer loop then tries the next row.
              if (!window.putBlob(blob, mPos, i)) {
                window.freeLastRow();
                break;
              }
            } else {
              String value = field.toString();
              if (!window.putString(value, mPos, i)) {
                window.freeLastRow();
                break;
              }
            }
          } else {
            if (!window.putNull(mPos, i)) {
              window.freeLastRow();
              break;
            }
          }
        }
      }
      mPos = oldpos;
    } catch (IllegalStateException e) {
    } finally {
      window.releaseReference();
    }
  }

  @Override
  public byte[] getBlob(int columnIndex) {
    ArrayList values = (ArrayList) rows.get(mPos);
    return (byte[]) values.get(columnIndex);
  }

  @Override
  public String[] getColumnNames() {
    return columnNames;
  }

  @Override
  public int getCount() {
    return rows.size();
  }

  @Override
  public double getDouble(int columnIndex) {
    ArrayList values = (ArrayList) rows.get(mPos);
    // The numeric getters cast the column value to Number, so they work on column 0, the id;
    // column 1 holds a ChatMessage.
    Number number = (Number) values.get(columnIndex);
    return number.doubleValue();
  }

  @Override
  public float getFloat(int columnIndex) {
    ArrayList values = (ArrayList) rows.get(mPos);
    Number number = (Number) values.get(columnIndex);
    return number.floatValue();
  }

  @Override
  public int getInt(int columnIndex) {
    ArrayList values = (ArrayList) rows.get(mPos);
    Number number = (Number) values.get(columnIndex);
    return number.intValue();
  }

  @Override
  public long getLong(int columnIndex) {
    ArrayList values = (ArrayList) rows.get(mPos);
    Number number = (Number) values.get(columnIndex);
    return number.longValue();
  }

  @Override
  public short getShort(int columnIndex) {
    ArrayList values = (ArrayList) rows.get(mPos);
    Number number = (Number) values.get(columnIndex);
    return number.shortValue();
  }

  @Override
  public String getString(int columnIndex) {
    ArrayList values = (ArrayList) rows.get(mPos);
    Object field = values.get(columnIndex);
    return field == null ? null : field.toString();
  }

  @Override
  public boolean isNull(int columnIndex) {
    ArrayList values = (ArrayList) rows.get(mPos);
    Object field = values.get(columnIndex);
    return field == null ? true : false;
  }
}
