package com.rensavio.lorvoro.sdk;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.rensavio.lorvoro.sdk.util.SmileyParser;

/**
 * Inserts the smiley tag "[sN]" for the tapped grid item, N = position + 1.
 */
class EmojiClickListener implements AdapterView.OnItemClickListener
{
  final RoomChatActivity activity;
  
  EmojiClickListener(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i = activity.inputEdit.getSelectionStart();
    Editable localEditable = activity.inputEdit.getEditableText();
    String str = "[s" + (paramInt + 1) + "]";
    // At the end of the text the tag is appended; e.g. position 2 appends "[s3]".
    if ((i >= 0) && (i < localEditable.length()))
    {
      localEditable.insert(i, str);
    }
    else
    {
      localEditable.append("[s" + (paramInt + 1) + "]");
    }
    activity.inputEdit.setText(SmileyParser.replaceSmileys(activity.getContext(), activity.getResources(), localEditable));
    // The caret goes to the old position plus the tag length, right after the tag.
    activity.inputEdit.setSelection(i + str.length());
    activity.ensureLoggedIn();
  }
}
