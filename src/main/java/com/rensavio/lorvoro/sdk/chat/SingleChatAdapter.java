/*
 * Binds chat messages from a Cursor into a list row that holds a left-side and a right-side item.
 * newView inflates the row once and caches its child views in a ChatRowViewHolder stored as the
 * view's tag. bindView reads a ChatMessage at the cursor position and decides on a date header by
 * peeking at the previous row. On the first row outside room mode it may show an add-friend strip,
 * then it hands the row to bindLeftItem (fromFlag 1) or bindRightItem, which branch on message
 * type. The adapter is VoiceQueue's listener and a FriendCallback, and those callbacks go through
 * a Handler to redraw the list. Two static popups are shared by every instance and are rebuilt or
 * dropped through refreshPopups and releasePopups.
 */
package com.rensavio.lorvoro.sdk.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk.LorvoroSDK;
import com.rensavio.lorvoro.sdk2.R;
import com.rensavio.lorvoro.sdk.BaseDialog;
import com.rensavio.lorvoro.sdk.UserReportDialog;
import com.rensavio.lorvoro.sdk.chatlabel.ChatLabelHelper;
import com.rensavio.lorvoro.sdk.util.SmileyParser;
import com.weldazo.lorvoro.model.BaseInfo;
import com.weldazo.lorvoro.model.MessageType;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.FriendCallback;
import com.weldazo.sdk.lorvoro.session.ImageLoader;
import com.weldazo.sdk.lorvoro.session.MultiMessage;
import com.weldazo.sdk.lorvoro.session.PairedMessage;
import com.weldazo.sdk.lorvoro.session.PicExMessage;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.RoomSessionManager;
import com.weldazo.sdk.lorvoro.session.SoftImageCache;
import com.weldazo.sdk.lorvoro.session.TextMessage;
import com.weldazo.sdk.lorvoro.session.DecodedTextMessage;
import com.weldazo.sdk.lorvoro.session.RequestManager;
import com.weldazo.sdk.lorvoro.session.VoiceListener;
import com.weldazo.sdk.lorvoro.session.VoiceMessage;
import com.weldazo.sdk.lorvoro.session.VoiceQueue;
import com.weldazo.sdk.lorvoro.util.ByteUtil;
import com.weldazo.sdk.lorvoro.util.DateUtil;
import com.weldazo.sdk.lorvoro.util.DisplayUtil;
import com.weldazo.sdk.lorvoro.util.StorageUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Each bind call fully resets the views it touches, because CursorAdapter reuses row views across
 * messages of different types and sides.
 */
public class SingleChatAdapter extends CursorAdapter implements FriendCallback,VoiceListener {

	long highlightId = -1;
	private int screenWidth;
	private boolean enabled = true;
	ProgressDialog progressDialog;
	boolean isRoomMode;
	private long playStartTime;
	/**
	 * Stays -1 until setCurrentUserId is called; bindView passes it to isFriend when deciding on
	 * the first-row add-friend strip, so set it before the list first binds.
	 */
	long currentUserId = -1l;

	Context context;
	com.weldazo.lorvoro.application.AppContext lorvoroApp;
	/**
	 * Keyed by the multi message's local id as a string; bindMultiMessage is its only reader and
	 * writer, so an icon file is decoded at most once per id while the cache keeps it.
	 */
	private SoftImageCache headBitmapCache = new SoftImageCache();
	boolean showAvatars = true;
		public HashMap<String, View> itemsMap = new HashMap<String, View>();

	/**
	 * Passing true to super turns on auto-requery. The screen width is read once here and later
	 * scales voice bubbles. The adapter is handed to the VoiceQueue singleton as its listener, and
	 * the last argument sets showAvatars.
	 */
	public SingleChatAdapter (Context context,com.weldazo.lorvoro.application.AppContext lorvoroApp, Cursor c, boolean isRoomMode,boolean bla) {
		super(context, c, true);
		this.context = context;
		this.lorvoroApp = lorvoroApp;
		screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		this.isRoomMode = isRoomMode;
		VoiceQueue.getInstance().setListener(this);
		this.showAvatars = bla;
		
	}

	/**
	 * The icon comes from the cache first, then from decoding the message's image file, then from
	 * the default head. resUrl is split on commas: piece 0 becomes the title, and the whole array
	 * goes to OpenWebListener, so "a,b" shows title "a" and hands over both pieces.
	 */
	private void bindMultiMessage(MultiMessage multiMessage, ChatRowViewHolder holder, Cursor cursor){
		
		holder.rowSubtitle.setText(StringUtil.defaultEmpty(multiMessage.getText()));
		
		File multiIcon = multiMessage.getImageFile();
		Bitmap multiIconBitmap = headBitmapCache.getBitmap(String.valueOf(multiMessage.getLocalId()));
		// A failed decode is not cached, so a missing or unreadable icon file is tried again on
		// every bind.
		if(multiIconBitmap == null){
			if(multiIcon != null ){
			    multiIconBitmap = BitmapFactory.decodeFile(multiIcon.getAbsolutePath());
			}
			if(multiIconBitmap != null){
			    headBitmapCache.putBitmap(String.valueOf(multiMessage.getLocalId()), multiIconBitmap);
			    holder.rowIcon.setImageBitmap(multiIconBitmap);
			}else {
			    holder.rowIcon.setImageDrawable(lorvoroApp.getLorvoroDrawable(R.drawable.lorvoro_default_head));
			}
		}else {
		    holder.rowIcon.setImageBitmap(multiIconBitmap);
		}
			
		String resUrl = multiMessage.getResUrl();
		
		String[] split = resUrl.split(",");
		
		holder.rowTitle.setText(split[0]);
		
		holder.rowLayout.setOnClickListener(new OpenWebListener(this,split));
		
	}
	
	/**
	 * statusView and arrowView are hidden so that durationTextView alone acts as the voice bubble.
	 * splitUrl's result is read as piece 0 the local file name and piece 1 the file id used for
	 * download, and the local path is the voice directory plus "/" plus that name.
	 */
	private void bindVoiceMessage(VoiceMessage vm, View statusView, View arrowView,
			TextView durationTextView) {
			statusView.setVisibility(View.GONE);
			arrowView.setVisibility(View.GONE);

			durationTextView.setVisibility(View.VISIBLE);
			String[] parts = ByteUtil.splitUrl(vm.getResUrl());
			String fid = parts[1];
			String fname = parts[0];
			final String idsea = StorageUtil.getVoiceDir().getAbsolutePath()+"/"+fname;

			// A duration of zero or more means the audio is ready. The width grows with length: a
			// 30000 ms clip on a 1080 px screen gives 30000/60000 × (1080/4) = 135 px, plus 80 dp
			// converted to pixels.
			if (vm.getDuration() >= 0) {
				int d = (int) (vm.getDuration() / 60000f * (screenWidth / 4f)
						+ DisplayUtil.dpToPx(80));
				durationTextView.setWidth(d);
				// Only the message VoiceQueue is playing gets the animated drawable, which is
				// started here, and its progress text; every other ready clip shows the static
				// play icon.
				if (vm.equals(VoiceQueue.getInstance().getCurrentMessage())) {
					AnimationDrawable drawavle =(AnimationDrawable)context.getResources().getDrawable(R.drawable.lorvoro_playing);
					durationTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawavle, null);
					drawavle.start();
					durationTextView.setText(((int) VoiceQueue.getInstance().getProgress()) + "''");
				} else {
					durationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.lorvoro_play_left, 0);
					
					// Whole seconds are shown, with 0 raised to 1, so a 400 ms clip reads 1''.
					long dur = vm.getDuration() / 1000;
					durationTextView.setText("" + (dur == 0 ? 1 : dur) + "''");
				}
				durationTextView.setOnClickListener(new ToggleClickListener(this, vm));
			} else if (vm.getDuration() == -2) {
				durationTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
				durationTextView.setText("语音下载失败");
				durationTextView.setOnClickListener(new CancelClickListener(this, vm));
			} else {
				durationTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
				// The canonical-path check runs before any download request. A name whose path
				// leaves the voice directory, for example through ".." segments, is shown as
				// failed and nothing is fetched.
				if (!isInsideDir(StorageUtil.getVoiceDir(), new File(idsea))) {
					durationTextView.setText("语音下载失败");
					durationTextView.setOnClickListener(new NoOpClickListener(this));
					return;
				}
				durationTextView.setText("正在下载语音");
				durationTextView.setOnClickListener(new NoOpClickListener(this));

				// While the download runs, the bubble shows a downloading text and its tap does
				// nothing. The listener receives the target path, the file name and the message,
				// and the request itself names the file by its id.
				TransferListener listener = new TransferListener(this, idsea, fname, vm,
						idsea);
				RequestManager.getInstance().download(listener, fid);
			}

		}

	/**
	 * Canonical paths resolve "..", ".", and symlinks before the compare. Adding the separator
	 * keeps a sibling such as /data/voice2/x from matching the base /data/voice. Any IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Being static, these two popups outlive a single adapter and are seen by every
	 * SingleChatAdapter instance.
	 */
	static UserReportDialog secondaryPopup;
	static BaseDialog sharedPopup;
	/**
	 * Each open popup is dismissed and replaced by a new dialog on the current host activity for
	 * the same user. The card keeps its changeHead flag and the report keeps its username, so the
	 * popups survive a rebuild of the host.
	 */
	public void refreshPopups(){
		if(sharedPopup !=null){
			sharedPopup.dismissAndNotify(false);
			sharedPopup = new RebuiltCardDialog(this
					,lorvoroApp.getHostActivity(),lorvoroApp,sharedPopup.getUserId(),sharedPopup.isChangeHead());
			sharedPopup.show();
		}
		if(secondaryPopup !=null){
			secondaryPopup.dismissAndNotify(false);
			secondaryPopup = new RebuiltReportDialog(this
					,lorvoroApp.getHostActivity(),lorvoroApp,secondaryPopup.getUserId(),secondaryPopup.getUsername());
			secondaryPopup.show();
		}
	}
	/**
	 * Nulling both fields after dismissal makes a later refreshPopups call do nothing until a
	 * popup is opened again.
	 */
	public void releasePopups(){
		if(sharedPopup !=null){
			sharedPopup.dismissAndNotify(false);
			sharedPopup = null;
		}
		if(secondaryPopup !=null){
			secondaryPopup.dismissAndNotify(false);
			secondaryPopup = null;
		}
	}
	public void setHighlightId(long highlightId) {
		this.highlightId = highlightId;
	}
	public void setCurrentUserId(long currentUserId) {
		this.currentUserId = currentUserId;
	}

	/**
	 * Image loads receive this handler, and the friend and voice callbacks below post their
	 * redraws to it instead of touching the list from the calling thread.
	 */
	Handler handler = new RefreshHandler(this);
	//左边条目的绑定
	public void bindLeftItem(final View view, Context context, Cursor cursor, ChatRowViewHolder holder, 
			ChatMessage chat){
		// These three views are restored here because an earlier EMT_NOTIFY bind of the same
		// recycled view made them invisible.
		holder.nameText.setVisibility(View.VISIBLE);
		holder.avatarView.setVisibility(View.VISIBLE);
		holder.statusIcon.setVisibility(View.VISIBLE);
		// 系统消息
		if (chat.getSendUserId() == 1) {
			holder.rightItem.setVisibility(View.GONE);
			holder.leftItem.setVisibility(View.GONE);

			holder.noticeText.setVisibility(View.VISIBLE);
			MessageType type = chat.getType();
			
			switch (type) {
			case EMT_TEXT:
				DecodedTextMessage dtm = (DecodedTextMessage) chat;
				holder.noticeText.setText(SmileyParser.replaceSmileys(context,
						context.getResources(), StringUtil.defaultEmpty(dtm.getText())));
				break;
			default:
				holder.noticeText.setText("欢迎来到聊天室！");
				break;
			}
			
		} else {
			holder.noticeText.setVisibility(View.GONE);
			long uid = chat.getSendUserId();
			//获取用户信息
			UserInfo cdetail =LorvoroClient.getInstance().getUserInfo(uid);
			// With base info enabled, name and avatar come from a BaseInfo parsed from the user's
			// extends-info string. If that string is empty or anything throws, the uid and the
			// default head are shown and bi stays null, and bindChatLabel still receives that
			// null.
			if (cdetail != null&&LorvoroSDK.isSetBaseInfo()) {
				BaseInfo bi = null;
				try{
					if(!TextUtils.isEmpty(cdetail.getExtendsInfo())){
						bi = new BaseInfo(cdetail.getExtendsInfo());
						holder.nameText.setText(bi.getNickName()+"");
						// A null bitmap means the image is not available yet. The default head is
						// then set as background and the image cleared, and a later redraw can
						// fill it in.
						Bitmap bitmap = ImageLoader.getInstance().loadBitmap(bi.getResId(), handler,
								false);
						if (bitmap != null) {
							holder.avatarView.setImageBitmap(bitmap);
							holder.avatarView.setBackgroundDrawable(null);
						} else {
							holder.avatarView.setBackgroundResource(R.drawable.lorvoro_default_head);
							holder.avatarView.setImageBitmap(null);
						}
						holder.nameText.setText(bi.getNickName());
					}else{
						holder.nameText.setText(uid+"");
						holder.avatarView.setImageBitmap(null);
						holder.avatarView.setBackgroundResource(R.drawable.lorvoro_default_head);
					}
				}catch(Exception e){
					holder.nameText.setText(uid+"");
					holder.avatarView.setImageBitmap(null);
					holder.avatarView.setBackgroundResource(R.drawable.lorvoro_default_head);
				}
				if(LorvoroSDK.isSetCallback()){
					ChatLabelHelper.bindChatLabel(holder.nameText,null, bi,
							uid + "");
				}
			
			} else {
				// Without base info the plain user name and head value are used. A sender not yet
				// known to LorvoroClient is shown by uid with the default head.
				if (cdetail != null) {
					holder.nameText.setText(cdetail.getUserName());
					Bitmap bitmap = ImageLoader.getInstance().loadBitmap(
							cdetail.getHeadValue(), handler, false);
					if (bitmap != null) {
						holder.avatarView.setImageBitmap(bitmap);
						holder.avatarView.setBackgroundDrawable(null);
					} else {
						holder.avatarView.setImageBitmap(null);
						holder.avatarView.setBackgroundResource(R.drawable.lorvoro_default_head);
					}
				} else {
					holder.nameText.setText(uid+"");
					holder.avatarView.setImageBitmap(null);
					holder.avatarView.setBackgroundResource(R.drawable.lorvoro_default_head);
				}
			}
			holder.avatarView.setOnClickListener(new LeftHeadClickListener(this,uid));
			long date = chat.getDate();
			String timeText = DateUtil.formatTime(date,
					"yyyy年MM月dd日 HH:mm");
			holder.leftTime.setText(timeText);
			// Listeners from an earlier bind are cleared and every content view is hidden, so each
			// case below only has to show its own views.
			holder.iconView.setOnClickListener(null);
			holder.countText.setOnClickListener(null);

			holder.inviteArea.setVisibility(View.GONE);
			holder.leftText.setVisibility(View.GONE);
			holder.iconView .setVisibility(View.GONE);
			holder.countText.setVisibility(View.GONE);
			holder.rowLayout.setVisibility(View.GONE);
			MessageType type = chat.getType();
			switch (type) {
			case EMT_TEXT: // 文本消息
				DecodedTextMessage dtm = (DecodedTextMessage) chat;
				holder.leftText.setText(SmileyParser.replaceSmileys(context, context
						.getResources(), StringUtil.defaultEmpty(dtm.getText())));
				holder.leftText.setVisibility(View.VISIBLE);
				break;

			case EMT_PIC: // 图片消息
				TextMessage tm = (TextMessage) chat;
				// For picture messages the text field is the key passed to getRoundBitmap, with
				// corner radius 15. The tap opens the picture only once the bitmap is available.
				Bitmap pic = ImageLoader.getInstance().getRoundBitmap(tm.getText(), 15);
				if (pic != null) {
					holder.iconView.setImageBitmap(pic);
					holder.iconView.setOnClickListener(new LeftPicClickListener(this, tm, context));
				} else {
					holder.iconView.setImageBitmap(null);
				}
				holder.iconView.setVisibility(View.VISIBLE);
				break;
			case EMT_VOICEFILE:// 语音消息

				VoiceMessage vm = (VoiceMessage) chat;
				// leftText and iconView are the views hidden for voice, and countText becomes the
				// bubble.
				bindVoiceMessage(vm, holder.leftText, holder.iconView, holder.countText);

				break;
			case EMT_PICEX:
				PicExMessage pem = (PicExMessage) chat;
				Bitmap bm = ImageLoader.getInstance().getRoundBitmap(
						pem.getSourceFile().getAbsolutePath(), 15);
				if (bm != null) {
					holder.iconView.setImageBitmap(bm);
					holder.iconView.setOnClickListener(new ShareFileListener(this, pem, chat,
							context));
				} else {
					holder.iconView.setImageBitmap(null);
				}
				holder.iconView.setVisibility(View.VISIBLE);
				break;
			case EMT_NOTIFY:
				// Invitations are a text of the form "prefix + room text + suffix" plus a join
				// button. Name, avatar, and status icon turn INVISIBLE rather than GONE, so they
				// still take their layout space.
				final PairedMessage pm = (PairedMessage) chat;
				holder.inviteArea.setVisibility(View.VISIBLE);
				holder.titleText.setText(lorvoroApp.getLorvoroString(R.string.invite_room)
						+ pm.getText() + lorvoroApp.getLorvoroString(R.string._room));
			    holder.inviteButton.setOnClickListener(new EnterRoomListener(this,context, pm));
				holder.nameText.setVisibility(View.INVISIBLE);
				holder.avatarView.setVisibility(View.INVISIBLE);
				holder.statusIcon.setVisibility(View.INVISIBLE);
				break;
			case EMT_MULTI:
				// rowLayout has to be made visible here because the reset above hid it;
				// bindMultiMessage then fills it.
				holder.rowLayout.setVisibility(View.VISIBLE);
				MultiMessage multiMessage = (MultiMessage) chat;
				bindMultiMessage(multiMessage, holder ,cursor);
				break;
			default:
				break;

			}
		}
	}
	//右边条目的绑定
	public void bindRightItem(View view, Context context, Cursor cursor, ChatRowViewHolder holder, 
			ChatMessage chat){
		// Name and avatar are resolved the same way as in bindLeftItem, but on the right-side
		// views. No system-sender check is made here.
		long uid = chat.getSendUserId();
		//获取用户信息
		UserInfo cdetail = LorvoroClient.getInstance().getUserInfo(uid);
		if (cdetail != null&&LorvoroSDK.isSetBaseInfo()) {
			BaseInfo bi = null;
			try{
				if(!TextUtils.isEmpty(cdetail.getExtendsInfo())){
					bi = new BaseInfo(cdetail.getExtendsInfo());
					holder.actionText.setText(bi.getNickName()+"");
					Bitmap bitmap = ImageLoader.getInstance().loadBitmap(bi.getResId(), handler,
							false);
					if (bitmap != null) {
						holder.actionIcon.setImageBitmap(bitmap);
						holder.actionIcon.setBackgroundDrawable(null);
					} else {
						holder.actionIcon.setImageBitmap(null);
						holder.actionIcon.setBackgroundResource(R.drawable.lorvoro_default_head);
					}
					holder.actionText.setText(bi.getNickName());
				}else{
					holder.actionText.setText(uid+"");
					holder.actionIcon.setImageBitmap(null);
					holder.actionIcon.setBackgroundResource(R.drawable.lorvoro_default_head);
				}
			}catch(Exception e){
				holder.actionText.setText(uid+"");
				holder.actionIcon.setImageBitmap(null);
				holder.actionIcon.setBackgroundResource(R.drawable.lorvoro_default_head);
			}
			if(LorvoroSDK.isSetCallback()){
				ChatLabelHelper.bindChatLabel(holder.actionText,null, bi,
						uid + "");
			}
		

		} else {
			if (cdetail != null) {
				holder.actionText.setText(cdetail.getUserName());
				Bitmap bitmap = ImageLoader.getInstance().loadBitmap(
						cdetail.getHeadValue(), handler, false);
				if (bitmap != null) {
					holder.actionIcon.setImageBitmap(bitmap);
					holder.actionIcon.setBackgroundDrawable(null);
				} else {
					holder.actionIcon.setImageBitmap(null);
					holder.actionIcon.setBackgroundResource(R.drawable.lorvoro_default_head);
				}
			} else {
				holder.actionText.setText(uid+"");
				holder.actionIcon.setImageBitmap(null);
				holder.actionIcon.setBackgroundResource(R.drawable.lorvoro_default_head);
			}
		}
		holder.actionIcon.setOnClickListener(new RightHeadClickListener(this,uid));
		holder.rightCallbackView.setOnClickListener(new RightCallbackClickListener(this,uid));
		
		long date = chat.getDate();
		String timeText = DateUtil.formatTime(date,
				"yyyy年MM月dd日 HH:mm");
		holder.rightTime.setText(timeText);
		holder.badgeIcon.setOnClickListener(null);
		holder.valueText.setOnClickListener(null);

		// The pending-request status is looked up by the message uuid. Only status 2 shows the
		// muted notice, and a missing or any other status hides it. The null check comes first
		// because comparing a null Integer with 2 would throw on unboxing.
		Integer status = (Integer) RoomSessionManager.getInstance().getPendingRequests()
				.get(chat.getUuid());
		if (status == null) {
			holder.noticeText.setVisibility(View.GONE);
		} else if (status == 2) { // 已被禁言
			holder.noticeText.setText("您已被禁言，如需恢复请与管理员联系!");
			holder.noticeText.setVisibility(View.VISIBLE);
		} else {
			holder.noticeText.setVisibility(View.GONE);
		}
		MessageType type = chat.getType();
		switch (type) {
		// Each case sets the visibility of rightText, badgeIcon, and valueText itself, because the
		// right side has no shared reset step as the left side does.
		case EMT_TEXT: // 文本消息
			DecodedTextMessage dtm = (DecodedTextMessage) chat;
			holder.rightText.setText(SmileyParser.replaceSmileys(context, context.getResources(),
					StringUtil.defaultEmpty(dtm.getText())));
			holder.rightText.setVisibility(View.VISIBLE);
			holder.badgeIcon.setVisibility(View.GONE);
			holder.valueText.setVisibility(View.GONE);
			break;
		case EMT_PIC: // 图片消息
			TextMessage tm = (TextMessage) chat;
			Bitmap pic = ImageLoader.getInstance().getRoundBitmap(tm.getText(), 15);
			if (pic != null) {
				holder.badgeIcon.setImageBitmap(pic);
				holder.badgeIcon.setOnClickListener(new RightPicClickListener(this,tm, context));
			} else {
				holder.badgeIcon.setImageBitmap(null);
			}
			holder.rightText.setVisibility(View.GONE);
			holder.badgeIcon.setVisibility(View.VISIBLE);
			holder.valueText.setVisibility(View.GONE);
			break;
		case EMT_VOICEFILE:// 语音消息
			VoiceMessage vm = (VoiceMessage) chat;
			// bindVoiceMessage hides rightText and badgeIcon and turns valueText into the bubble.
			bindVoiceMessage(vm, holder.rightText, holder.badgeIcon, holder.valueText);

			break;
		case EMT_PICEX:
			PicExMessage pem = (PicExMessage) chat;
			Bitmap bm = ImageLoader.getInstance().getRoundBitmap(
					pem.getSourceFile().getAbsolutePath(), 15);
			if (bm != null) {
				holder.badgeIcon.setImageBitmap(bm);
				holder.badgeIcon.setOnClickListener(new FileClickListener(this, pem,
						chat, context));
			} else {
				holder.badgeIcon.setImageBitmap(null);
			}
			holder.rightText.setVisibility(View.GONE);
			holder.badgeIcon.setVisibility(View.VISIBLE);
			holder.valueText.setVisibility(View.GONE);

			break;
		default:
			break;
		}
	}

	/**
	 * The date header is decided from the previous row. The cursor steps back and then forward,
	 * which returns it to this row; on the first row the failed step back leaves it before the
	 * first row and the step forward lands on row 0. The header is hidden only when both rows fall
	 * on the same day and the previous sender is not the system. Rows sent by the system never get
	 * a header.
	 */
	@Override
	public void bindView(View view, Context context, final Cursor cursor) {
		final ChatRowViewHolder holder = (ChatRowViewHolder) view.getTag();
		ChatMessage chat= ChatMessage.fromCursor(cursor);

		String timeNow = DateUtil.formatTime(chat.getDate(),
				"yyyy年MM月dd日");
		long from = -1;
		String timeBefore = null;
		if(chat.getSendUserId()!=1){
		if (cursor.moveToPrevious()) {
			ChatMessage cm = ChatMessage.fromCursor(cursor);
			from = cm.getSendUserId();
			timeBefore = DateUtil.formatTime(cm.getDate(),
					"yyyy年MM月dd日");
		}
		cursor.moveToNext();
		if (timeNow.equals(timeBefore)&&from!=1) {
			holder.dateArea.setVisibility(View.GONE);
		} else {
			holder.dateText.setText(timeNow);
			holder.dateArea.setVisibility(View.VISIBLE);
		}
		}else{
			holder.dateArea.setVisibility(View.GONE);
		}
		// The position read here is already back on the current row. In one-to-one mode row 0
		// offers add-friend unless currentUserId is already a friend. The shown head belongs to
		// the first message's sender and is read from the "headPic" key of the extends info when
		// base info is on.
		if (!isRoomMode && cursor.getPosition() == 0) {// 非聊天室且是第一条记录
			if(LorvoroClient.getInstance().isFriend(currentUserId)==true){
				holder.addFriendArea.setVisibility(View.GONE);
			}else{
				long uid = chat.getSendUserId();
				UserInfo cdetail = LorvoroClient.getInstance().getUserInfo(uid);
				if (cdetail != null&&LorvoroSDK.isSetBaseInfo()) {
					try{
						if(!TextUtils.isEmpty(cdetail.getExtendsInfo())){
							JSONObject obj = new JSONObject(cdetail.getExtendsInfo());
							Bitmap thumb = ImageLoader.getInstance().loadBitmap(
									obj.getString("headPic"), handler, false);
							if (thumb != null) {
								holder.addFriendHead.setImageBitmap(thumb);
							} else {
								holder.addFriendHead.setImageBitmap(null);
							}
						}else{
							holder.addFriendHead.setImageBitmap(null);
						}
					}catch(Exception e){
						holder.addFriendHead.setImageBitmap(null);
					}

				} else {
					if (cdetail != null) {
						Bitmap thumb = ImageLoader.getInstance().loadBitmap(
								cdetail.getHeadValue(), handler, false);
						if (thumb != null) {
							holder.addFriendHead.setImageBitmap(thumb);
						} else {
							holder.addFriendHead.setImageBitmap(null);
						}
					} else {
						holder.addFriendHead.setImageBitmap(null);
					}
				}
				holder.addFriendArea.setVisibility(View.VISIBLE);
				holder.addFriendButton.setOnClickListener(new AddFriendConfirmListener(this,context,uid));
			}
		} else {
			holder.addFriendArea.setVisibility(View.GONE);
		}
		// fromFlag 1 goes to the left side and every other value goes to the right side.
		if (chat.getFromFlag() == 1) {
			holder.rightItem.setVisibility(View.GONE);
			holder.leftItem.setVisibility(View.VISIBLE);
			bindLeftItem(view,context,cursor,holder,chat);
			if (isRoomMode) {
				holder.addFriendArea.setVisibility(View.GONE);
			}

		} else {
			holder.rightItem.setVisibility(View.VISIBLE);
			holder.leftItem.setVisibility(View.GONE);
			bindRightItem(view,context,cursor,holder,chat);
			
			
		}
		
		
	}

    /**
     * The row is inflated with a null parent. Both side items contain a view with the id
     * itemContent, so each lookup is scoped to leftItem or rightItem to get the right one.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final ChatRowViewHolder holder;
        View view = null;
        if (true) {
            holder = new ChatRowViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_single_chat_list, null);
            holder.leftItem = (RelativeLayout) view.findViewById(R.id.itemLeft);
            holder.rightItem = (RelativeLayout) view.findViewById(R.id.itemRight);
            
            holder.leftContent = holder.leftItem.findViewById(R.id.itemContent);
            holder.rightContent = holder.rightItem.findViewById(R.id.itemContent);
            
            holder.avatarView = (ImageView) holder.leftItem.findViewById(R.id.itemHeadLeft);
            holder.nameText = (TextView) holder.leftItem.findViewById(R.id.itemNameLeft);
            holder.statusIcon = (ImageView) holder.leftItem.findViewById(R.id.itemNameLeftOverlay);

            holder.leftText = (TextView) holder.leftItem.findViewById(R.id.itemTextLeft);
            holder.iconView = (ImageView) holder.leftItem.findViewById(R.id.itemImageLeft);
            holder.countText = (TextView) holder.leftItem.findViewById(R.id.itemVoiceLeft);
            holder.leftTime = (TextView)holder.leftItem.findViewById(R.id.itemTimeLeft);
            holder.leftCallbackView = (LinearLayout) holder.leftItem.findViewById(R.id.itemCallbackViewLeft);
            // An empty full-width TextView is added to each callback container.
            TextView tv = new TextView(lorvoroApp.getApplicationContext());
            holder.leftCallbackView.addView(tv, LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            
            
          //以下是右侧条目的控件(绑定id)
            holder.actionIcon = (ImageView) holder.rightItem.findViewById(R.id.itemHeadRight);
            holder.actionText = (TextView) holder.rightItem.findViewById(R.id.itemNameRight);
            
            holder.badgeIcon = (ImageView) holder.rightItem.findViewById(R.id.itemImageRight);
            holder.arrowIcon = (ImageView) holder.rightItem.findViewById(R.id.itemNameRightOverlay);
            holder.rightCallbackView = (LinearLayout) holder.rightItem.findViewById(R.id.itemCallbackViewRight);
            TextView tvItem = new TextView(lorvoroApp.getApplicationContext());
            holder.rightCallbackView.addView(tvItem, LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            holder.rightTime = (TextView) holder.rightItem.findViewById(R.id.itemTimeRight);
            holder.rightText = (TextView) holder.rightItem.findViewById(R.id.itemTextRight);
            holder.valueText = (TextView) holder.rightItem.findViewById(R.id.itemVoiceRight);

            holder.addFriendArea = view.findViewById(R.id.lorvoroAddFriendArea);
            holder.addFriendButton = holder.addFriendArea.findViewById(R.id.lorvoro_add_friend_sure);
            holder.addFriendHead = (ImageView) holder.addFriendArea.findViewById(R.id.headAdd);
            holder.inviteArea = view.findViewById(R.id.lorvoroInviteArea);
            holder.titleText = (TextView) holder.inviteArea.findViewById(R.id.lorvoro_invite_text);
            holder.inviteButton = holder.inviteArea.findViewById(R.id.lorvoro_invite_sure);
            holder.noticeText = (TextView) view.findViewById(R.id.toast);
            holder.dateText = (TextView) view.findViewById(R.id.lorvoroTime);

            holder.dateArea = view.findViewById(R.id.lorvoroTimeArea);


            // The multi-message block is looked up on the whole row, not inside one side item, and
            // gets a fixed background here.
            RelativeLayout mulitLayout = (RelativeLayout) view.findViewById(R.id.mulit_layout);
            holder.rowLayout = mulitLayout;
            holder.rowIcon = (ImageView) mulitLayout.findViewById(R.id.multi_icon);
            holder.rowTitle = (TextView) mulitLayout.findViewById(R.id.multi_title);
            holder.rowSubtitle = (TextView) mulitLayout.findViewById(R.id.multi_simple_content);
           
            
            holder.rowLayout.setBackgroundResource(R.drawable.chatfrom_bg_app_normal);

            view.setTag(holder);
        }
        return view;
    }

	@Override
	public void onAddFriend(String session, final String from, boolean added, long requestId) {
		// The result closes the dialog and redraws the chat when it is about this chat's user.
		handler.post(new AddFriendResultRunnable(this, requestId, added));
	}

	@Override
	public void onDelFriend(String session, String to, boolean deleted, long requestId) {

	}

	@Override
	public void onGetSelfInfo(String session, String uid, boolean valid, UserProfile information) {

	}

	@Override
	public void onGetFriendList(String session, String uid, boolean valid, List friendList) {

	}

	@Override
	public void onGetOnlineList(String session, String uid, boolean valid, List onlineList) {

	}

	@Override
	public void onGetRecommandList(String session, String uid, boolean valid, List recommandList) {

	}

	@Override
	public void onGetRoomList(String session, String uid, boolean valid, List roomList, int page) {

	}

	/**
	 * Only a valid reply triggers a redraw, so rows waiting on this user's info pick up the name
	 * and head; the other arguments are not read.
	 */
	@Override
	public void onGetFriendInfo(String session, String uid, boolean valid, String friendname,
			long requestId, UserInfo detail) {

		if (valid) {
			handler.post(new Runnable() {
				public void run() {
					SingleChatAdapter.this.notifyDataSetChanged();
				}
			});
		}

	}

	@Override
	public void onVoiceBegin(VoiceMessage voiceMessage) {
		// playStartTime is only reset here.
		playStartTime = 0;
	}

	@Override
	public void onVoiceProgress(VoiceMessage voiceMessage, float progress) {
		// At most one message with code 9 is queued at a time, 500 ms ahead. A stream of progress
		// callbacks therefore leads to at most one pending refresh, and RefreshHandler decides
		// what that message does.
		if (!handler.hasMessages(9))
			handler.sendEmptyMessageDelayed(9, 500);
	}

	@Override
	public void onVoiceEnd(VoiceMessage voiceMessage) {
		// A full rebind after playback lets bindVoiceMessage compare each row with VoiceQueue's
		// current message again, which swaps the playing animation for the static icon.
		handler.post(new Runnable() {
			public void run() {
				SingleChatAdapter.this.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onVoiceCancel(VoiceMessage voiceMessage) {

	}


}
