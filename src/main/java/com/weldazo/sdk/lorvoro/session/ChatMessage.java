/*
 * Models a chat message and builds the right subclass from three sources: factory methods for
 * locally created messages, decodeMessage for raw payloads received per message type, and
 * fromCursor for stored rows. Decoding binary media writes it into files under the storage
 * directories and keeps only file references on the message. Sender, type, date and a from flag
 * are set on the base class; the flag is 0 for the local user and 1 otherwise. Equality and
 * hashing depend on the runtime class and localId only.
 */
package com.weldazo.sdk.lorvoro.session;

import android.database.Cursor;
import android.text.TextUtils;

import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.util.ByteUtil;
import com.weldazo.sdk.lorvoro.util.GraphicsUtil;
import com.weldazo.sdk.lorvoro.util.StorageUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class ChatMessage {
	private long localId;
	private int fromFlag = 0;
	private long serverId;
	private long sendUserId;
	private long date;
	private long ownerId;
	private MessageType type;
	private byte[] payload;
	private int userId=0;
	/**
	 * Every new instance gets a random UUID, which the factory methods replace with the caller's
	 * uuid.
	 */
	private String uuid = UUID.randomUUID().toString();

	public static DecodedTextMessage createTextMessage(String uuid,
			String text, long sendUserId, long ownerId, long date,
			int isRead,int fromFlag) {
		DecodedTextMessage msg = new DecodedTextMessage();
		msg.setDate(date);
		msg.setSendUserId(sendUserId);
		msg.setOwnerId(ownerId);
		msg.setType(MessageType.EMT_TEXT);
		msg.setUserId(isRead);
		msg.setFromFlag(fromFlag);
		msg.setUuid(uuid);
		msg.setText(text);
		return msg;
	}

	/**
	 * Builds a voice message around a local file path; the status argument is stored as the
	 * progress value.
	 */
	public static VoiceMessage createVoiceMessage(String uuid,
			String voiceFilePath, String resUrl, long sendUserId, long ownerId,
			long date, long duration, int status, int userId, int fromFlag) {
		VoiceMessage msg = new VoiceMessage();
		msg.setDate(date);
		msg.setSendUserId(sendUserId);
		msg.setOwnerId(ownerId);
		msg.setType(MessageType.EMT_VOICEFILE);
		msg.setUserId(userId);
		msg.setFromFlag(fromFlag);
		msg.setUuid(uuid);
		msg.setVoiceFile(new File(voiceFilePath));
		msg.setResUrl(resUrl);
		msg.setDuration(duration);
		msg.setProgress(status);
		return msg;
	}

	/**
	 * Picture messages keep the image's file path in the text field, as decodeMessage and
	 * fromCursor also do for EMT_PIC.
	 */
	public static TextMessage createPicMessage(String uuid, String picFilePath,
			long sendUserId, long ownerId, long date, int userId, int fromFlag) {
		TextMessage msg = new TextMessage();
		msg.setDate(date);
		msg.setText(picFilePath);
		msg.setSendUserId(sendUserId);
		msg.setOwnerId(ownerId);
		msg.setType(MessageType.EMT_PIC);
		msg.setUserId(userId);
		msg.setFromFlag(fromFlag);
		msg.setUuid(uuid);
		return msg;
	}

	public static PicExMessage createPicExMessage(String uuid,
			File filePath, String resUrl,File sourceFile,long sendUserId, long ownerId,
			long date,long serverId,int userId_net,int userId, int fromFlag) {
		PicExMessage msg = new PicExMessage();
		msg.setDate(date);
		msg.setSendUserId(sendUserId);
		msg.setOwnerId(ownerId);
		msg.setType(MessageType.EMT_PICEX);
		msg.setUserId(userId);
		msg.setFromFlag(fromFlag);
		msg.setUuid(uuid);
		msg.setFilePath(filePath);
		msg.setResUrl(resUrl);
		msg.setSourceFile(sourceFile);
		return msg;
	}

    /**
     * Picks the subclass and the payload layout from type, then sets sender, type, date and from
     * flag on whatever was built. Decoding EMT_PIC or EMT_PICEX creates a new randomly named file
     * on each call.
     */
    public static ChatMessage decodeMessage(long sendUserId, MessageType type,
			long date, byte[] binaryData) {
		ChatMessage msg = null;
		switch (type) {
		case EMT_TEXT:
			msg = new DecodedTextMessage();
			((DecodedTextMessage) msg).setText(StringUtil
					.decodeString(binaryData));
			break;

		case EMT_PIC:
			msg = new TextMessage();
			File iconFile = new File(StorageUtil.getHeadIconDir()
					.getAbsolutePath() + "/" + UUID.randomUUID().toString());
			// If creating or writing the file throws, the message is still returned, but its text
			// stays unset.
			try {
				iconFile.createNewFile();
				StorageUtil.writeFile(iconFile.getAbsolutePath(), binaryData,
						0, binaryData.length);
				((TextMessage) msg).setText(iconFile.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case EMT_VOICEFILE:
			msg = new VoiceMessage();
			((VoiceMessage) msg).setResUrl(StringUtil.decodeString(binaryData));
			((VoiceMessage) msg).setDuration(-1);
			((VoiceMessage) msg).setProgress(0);
			// The first part of the split resource URL becomes the cache file name inside the
			// voice directory.
			String uuid = ByteUtil.splitUrl(((VoiceMessage) msg).getResUrl())[0];
			File voiceDir = StorageUtil.getVoiceDir();
			String filePath = voiceDir.getAbsolutePath() + "/"
					+ uuid;
			File cacheFile = new File(filePath);
			// A name that resolves outside the voice directory leaves the voice file null, so no
			// cached duration is read and the duration stays -1.
			if (!isInsideDir(voiceDir, cacheFile)) {
				cacheFile = null;
			}
			((VoiceMessage) msg).setVoiceFile(cacheFile);
			if (cacheFile != null && cacheFile.exists()) {
				// the last two bytes of a cached voice file hold its duration
				FileInputStream in = null;
				try {
					in = new FileInputStream(cacheFile);
					in.skip(cacheFile.length() - 2);
					byte[] durationArr = new byte[2];
					durationArr[0] = (byte) in.read();
					durationArr[1] = (byte) in.read();
					((VoiceMessage) msg)
							.setDuration(ByteUtil.toShort(durationArr[0],
									durationArr[1]));
				} catch (Exception e) {
					// A failed read deletes the cached file and leaves the duration at the -1 set
					// above.
					e.printStackTrace();
					cacheFile.delete();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
				}
			}
			break;

		case EMT_NOTIFY:
			msg = new PairedMessage();
			msg.setPayload(binaryData);
			msg.getPayload();
			break;

		case EMT_MULTI:
			// prefixed url, then 2-byte length + text, 2-byte length + image,
			// and a type byte followed by its optional extra string
			msg = new MultiMessage();
			// index walks the payload: if byte 0 is 4, the URL occupies bytes 1 to 4 and the text
			// length is read from bytes 5 and 6.
			int index = 0;
			String resUrl = PrefixedStringCodec.decodeString(binaryData);
			// Skips the length byte plus the URL bytes that PrefixedStringCodec just decoded;
			// masking with 0xff lets lengths from 128 to 255 count as positive.
			index += 1 + (0xff & binaryData[index]);
			int strLength = ByteUtil.toShort(binaryData[index++],
					binaryData[index++]);
			String text = StringUtil.decodeStringRange(binaryData, index,
					strLength);
			index += strLength;

			int picLength = ByteUtil.toShort(binaryData[index++],
					binaryData[index++]);
			long currentTime = System.currentTimeMillis();
			// The image file name joins the sender and the current time in milliseconds; if that
			// file already exists, it is reused without writing.
			File file = new File(StorageUtil.getHeadIconDir()
					.getAbsolutePath() + "/one_" + sendUserId + "_" + currentTime + ".jpg");
			if(!file.exists()){
				try {
					file.createNewFile();
					FileOutputStream out = new FileOutputStream(file);
					out.write(binaryData, index, picLength);
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// index moves past the image even when writing it failed, so the trailing type byte is
			// still read from the right offset.
			index += picLength;
			msg = new MultiMessage();
			// Type byte 0 carries one more length-prefixed string, appended to the URL after a
			// comma; any other value sets the URL to " , ".
			switch(0xff & binaryData[index++]){
			case 0:
				int wayLength = ByteUtil.toShort(binaryData[index++], binaryData[index++]);
				String time = StringUtil.decodeStringRange(binaryData, index,wayLength);
				index += wayLength;
				((MultiMessage) msg).setImageFile(file);
				((MultiMessage) msg).setText(text);
				resUrl = resUrl +","+time;
				((MultiMessage) msg).setResUrl(resUrl);
				break;
			default:
				((MultiMessage) msg).setImageFile(file);
				((MultiMessage) msg).setText(text);
				((MultiMessage) msg).setResUrl(" , ");
				break;
			}
			break;

		case EMT_PICEX:
			msg = new PicExMessage();
			msg.setPayload(binaryData);
			// GraphicsUtil reads both the resource URL and the image bytes from the whole payload;
			// only the image bytes go to a new file, while the raw payload is kept on the message
			// as well.
			String picResUrl = GraphicsUtil.readPrefixedString(binaryData);
			byte[] picArr = GraphicsUtil.readPayload(binaryData);
			File picFile = new File(StorageUtil.getHeadIconDir()
					.getAbsolutePath() + "/" + UUID.randomUUID().toString());
			try {
				picFile.createNewFile();
				StorageUtil.writeFile(picFile.getAbsolutePath(), picArr,
						0, picArr.length);
				((PicExMessage) msg).setSourceFile(picFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			((PicExMessage) msg).setResUrl(picResUrl);
			break;

		default:
			msg = new DecodedTextMessage();
			break;
		}

		// A sender equal to LoginConfig.sessionId marks the message as the local user's own, with
		// from flag 0.
		if (msg != null) {
			msg.setSendUserId(sendUserId);
			msg.setType(type);
			msg.setDate(date);
			if (sendUserId == LoginConfig.sessionId) {
				msg.setFromFlag(0);
			} else {
				msg.setFromFlag(1);
			}
		}

		return msg;
	}

	/**
	 * Compares canonical paths, so a name with ".." segments or one resolving through a link
	 * outside dir fails the check. The trailing separator keeps a sibling such as voice2 from
	 * matching voice, and any IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads a header whose first byte is a tag. Tag 0 yields a Long user id from bytes 1 to 4 and
	 * a name whose length is byte 5, so a length of 5 copies bytes 6 to 10. Any other tag returns
	 * null.
	 */
	public static Object[] parseHeaderFields(byte[] payload) {
		Object[] result;
		switch (payload[0] & 0xff) {
		case 0:
			result = new Object[2];
			long userId = ByteUtil.toUnsignedInt(payload[1], payload[2],
					payload[3], payload[4]);
			result[0] = userId;
			int usernameLength = 0xff & payload[5];
			byte[] utf8Bytes = new byte[usernameLength];
			System.arraycopy(payload, 6, utf8Bytes, 0, usernameLength);
			result[1] = StringUtil.decodeString(utf8Bytes);

			break;

		default:
			result = null;
			break;
		}

		return result;
	}

	/**
	 * A MessageCursor hands back its current message as is, skipping the column mapping below; any
	 * other cursor is read column by column.
	 */
	public static ChatMessage fromCursor(Cursor cursor) {
		ChatMessage msg=null;
		if (cursor instanceof MessageCursor) {
			MessageCursor messageCursor = (MessageCursor) cursor;
			msg = messageCursor.getCurrentMessage();
		} else {
			int type = cursor.getInt(cursor
					.getColumnIndex("type"));
			MessageType messageType;
			try {
				// The stored type is an enum ordinal, and an out-of-range value falls back to
				// EMT_TEXT.
				messageType = MessageType.values()[type];
			} catch (Exception e) {
				messageType = MessageType.EMT_TEXT;
			}
			switch (messageType) {
			case EMT_TEXT:
				msg = new DecodedTextMessage();
				((DecodedTextMessage) msg).setText(cursor.getString(cursor
						.getColumnIndex("text")));
				break;

			case EMT_PIC:
				msg = new TextMessage();
				((TextMessage) msg).setText(cursor.getString(cursor
						.getColumnIndex("text")));
				break;

			case EMT_PICEX:
				msg = new PicExMessage();
				String sourceFilePath = cursor.getString(cursor
						.getColumnIndex("text"));
				// Empty or null paths map to a null file rather than a File built from an empty
				// path.
				if(!TextUtils.isEmpty(sourceFilePath)){
					((PicExMessage) msg).setSourceFile(new File(sourceFilePath));
				}else{
					((PicExMessage) msg).setSourceFile(null);
				}
				String picFilePath = cursor.getString(cursor
						.getColumnIndex("filepath"));
				if(!TextUtils.isEmpty(picFilePath)){
					((PicExMessage) msg).setFilePath(new File(picFilePath));
				}else{
					((PicExMessage) msg).setFilePath(null);
				}
				((PicExMessage) msg).setResUrl(cursor.getString(cursor
						.getColumnIndex("res_url")));
				break;
				
			case EMT_VOICEFILE:
				msg = new VoiceMessage();
				String filePath = cursor.getString(cursor
						.getColumnIndex("filepath"));
				if(!TextUtils.isEmpty(filePath))
				{
					((VoiceMessage) msg).setVoiceFile(new File(filePath));
				}else{
					((VoiceMessage) msg).setVoiceFile(null);
				}
				((VoiceMessage) msg)
						.setResUrl(cursor.getString(cursor
								.getColumnIndex("res_url")));
				((VoiceMessage) msg)
						.setDuration(cursor.getLong(cursor
								.getColumnIndex("duration")));
				((VoiceMessage) msg).setProgress(cursor.getInt(cursor
						.getColumnIndex("pro")));
				break;

			case EMT_NOTIFY:
				msg = new PairedMessage();
				try {
					// ISO-8859-1 turns each character up to U+00FF into one byte of the same
					// value, giving back one byte per stored character.
					msg.setPayload(cursor.getString(
							cursor.getColumnIndex("text"))
							.getBytes("ISO-8859-1"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				msg.getPayload();
				break;

			case EMT_MULTI:
				msg = new MultiMessage();
				((MultiMessage) msg)
						.setText(cursor.getString(cursor
								.getColumnIndex("text")));
				((MultiMessage) msg).setResUrl(cursor.getString(cursor
						.getColumnIndex("res_url")));
				String imagePath = cursor.getString(cursor
						.getColumnIndex("filepath"));
				if(!TextUtils.isEmpty(imagePath))
				{
					((MultiMessage) msg).setImageFile(new File(imagePath));
				}else{
					((MultiMessage) msg).setImageFile(null);
				}
				break;
			default:
				msg = new DecodedTextMessage();
				((DecodedTextMessage) msg).setText("unknown");
				break;
			}

			if (msg != null) {
				msg.setType(messageType);
				msg.setDate(cursor.getInt(cursor
						.getColumnIndex("date")));
				// froms 0 marks a row sent by the local user, whose sender comes from userID;
				// otherwise the sender comes from friendID.
				if (cursor.getInt(cursor
						.getColumnIndex("froms")) == 0) {
					msg.setFromFlag(0);
					msg.setSendUserId(cursor.getInt(cursor
							.getColumnIndex("userID")));
				} else {
					msg.setFromFlag(1);
					msg.setSendUserId(cursor.getInt(cursor
							.getColumnIndex("friendID")));
				}

				msg.setLocalId(cursor.getLong(cursor
						.getColumnIndex("_id")));
			}
		}
		return msg;
	}

	public void setFromFlag(int fromFlag) {
		this.fromFlag = fromFlag;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setType(MessageType type) {
		this.type = type;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setSendUserId(long sendUserId) {
		this.sendUserId = sendUserId;
	}

	public MessageType getType() {
		return type;
	}

	public void setLocalId(long localId) {
		this.localId = localId;
	}

	public byte[] getPayload() {
		return payload;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	public long getDate() {
		return date;
	}

	public long getSendUserId() {
		return sendUserId;
	}

	public long getLocalId() {
		return localId;
	}

	public int getFromFlag() {
		return fromFlag;
	}

	public String getUuid() {
		return uuid;
	}

	public long getServerId() {
		return serverId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		ChatMessage other = (ChatMessage) o;
		// Only the runtime class and localId count, so messages of one subclass whose localId was
		// never set all hold 0 and compare equal.
		if (localId != other.localId)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the high 32 bits of localId into the low ones, matching equals, which also looks
		// only at localId.
		result = prime * result + (int) (localId ^ (localId >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "Message [type=" + type + ", date=" + date + ", sendUserID="
				+ sendUserId + "]";
	}

}
