/*
 * Runs a chat screen for one room. onCreate reads the room id and name from the launching intent,
 * opens a session through the LorvoroClient singleton, and registers this activity as room, login
 * and friend listener. It then wires the message list, the member list, the emoticon grid, the
 * attachment menu and the text/voice input bar. Client callbacks and user actions end in
 * refreshChatList or refreshChatListDelayed, which post work to the shared handler. Panels are
 * shown and hidden by visibility checks that the back key unwinds one at a time. Picked or
 * captured images come back through onActivityResult and handleActivityResult, keyed by request
 * code, and onDestroy unregisters what onCreate registered.
 */
package com.rensavio.lorvoro.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.lorvoro.sdk.util.TalkAnimations;
import com.rensavio.lorvoro.sdk.chat.SingleChatAdapter;
import com.rensavio.lorvoro.sdk.chat.SmileyAdapter;
import com.rensavio.lorvoro.sdk.chatlabel.ChatLabelHelper;
import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.BaseInfo;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.session.AudioPlayer;
import com.weldazo.sdk.lorvoro.audio.DataCallback;
import com.weldazo.sdk.lorvoro.login.LoginError;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.message.RoomListener;
import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.FriendCallback;
import com.weldazo.sdk.lorvoro.session.MessageCursor;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.RoomSessionManager;
import com.weldazo.sdk.lorvoro.session.VoiceMessage;
import com.weldazo.sdk.lorvoro.session.VoiceQueue;
import com.weldazo.sdk.lorvoro.util.ByteUtil;
import com.weldazo.sdk.lorvoro.util.DateUtil;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StorageUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;
import com.ryantang.pulllistview.RTPullListView;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class RoomChatActivity extends ActivityResultInterceptor implements View.OnClickListener, DataCallback, LoginListener, RoomListener, FriendCallback {

    /**
     * Static, so it is shared by every instance. Once an intent sets it to true it stays true,
     * because onCreate only reads the extra while it is false. Only the back-key path in onKeyDown
     * resets it.
     */
    static boolean onlyRoom = false;
    /**
     * Kept so onConfigurationChanged can dismiss the dialog and rebuild it for the same user id
     * and name.
     */
    UserReportDialog reportDialog;

    // talk ring
    private PopupWindow recordPopup;

    // ui
    ImageView miniButton;
    private TextView titleView;
    private GridView emoticonGrid;
    RTPullListView messageList;
    private ListView landscapeUserList;
    EditText inputEdit;
    private InputMethodManager inputMethodManager;
    private View menuArea;
    private ImageView sendButton;
    private ImageView otherButton;
    private ImageView faceMenuButton;
    private ImageView cameraMenuButton;
    private ImageView galleryMenuButton;
    private View voiceArea;
    private View voiceModeButton;
    private View textModeButton;
    View landscapeUserListArea;
    View landscapeUserInfo;

    // user info
    private ImageView headImage;
    private LinearLayout usernameLayout;
    TextView nameText;
    private TextView idText;
    private TextView sexText;
    private TextView ageText;
    private Button reportButton;
    private Button chatButton;
    private boolean canChat;
    private ImageView closeImage;

    /**
     * Read from the "extra_roomID" intent extra. When the extra is absent it is -1, and onCreate
     * finishes at once.
     */
    long roomId;
    String roomName;
    /**
     * Set to true by onMessage and back to false by onStateChanged.
     */
    boolean recording = false;

    SingleChatAdapter messageAdapter;
    ArrayAdapter memberAdapter;

    AnimationDrawable ringAnimation;
    /**
     * Cancelled with interruption in onConfigurationChanged and onDestroy.
     */
    AsyncTask imageTask = null;
    /**
     * Receives the empty messages 0, 1 and 55 sent below. It is also passed to the bitmap loaders
     * in bindUserInfo.
     */
    Handler handler = new MessageHandler(this);
    /**
     * hideUserInfo and the back key reset this to -1, which showSelectedUserInfo treats as no
     * selection. onCreate reaches hideUserInfo through switchToTextMode, so the field leaves its
     * default of 0 before the screen is used.
     */
    long selectedUserId;

    /**
     * open gallery menu item
     */
    private void openGalleryPicker() {
        hideMenu();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 2. The result comes back through onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * open camera menu item
     */
    private void openCamera() {
        hideMenu();
        File sd = StorageUtil.getCameraFile();
        // Deletes any earlier photo first, so in onActivityResult an existing camera file can only
        // come from this capture.
        if (sd.exists()) {
            sd.delete();
        }
        Uri imageUri = Uri.fromFile(sd);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("orientation", 0);
        // 指定照片保存路径，每次拍照后这个图片都会被替换
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1. onActivityResult falls back to the camera file when this request returns
        // no data.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the selected member's panel for the new configuration. It does nothing when no
        // member is selected.
        showSelectedUserInfo();

        if (messageAdapter != null) {
            messageAdapter.refreshPopups();
        }
        if (reportDialog != null) {
            // dismiss, then re-create
            reportDialog.dismissAndNotify(false);
            // getUserId and getUsername are called on the old dialog before the field is replaced,
            // so the new ReportPopup is built for the same user.
            reportDialog = new ReportPopup(RoomChatActivity.this, getHostActivity(), RoomChatActivity.this,
                    reportDialog.getUserId(), reportDialog.getUsername());
            reportDialog.show();
        }
        if (messageList != null) {
            if (imageTask != null) {
                imageTask.cancel(true);
                imageTask = null;
            }
            // Marks the pull refresh as complete whether or not a task was running, so the list
            // does not stay in its refreshing state after imageTask is cancelled.
            messageList.onRefreshComplete();
        }
    }

    /**
     * Rebuilds the info panel from scratch on each call: it removes the old children, inflates a
     * fresh lorvoro_room_user_info layout, re-binds the views and fills them. If the client has no
     * cached UserInfo, a placeholder holding only the id is used.
     */
    final void showSelectedUserInfo() {
        if (selectedUserId != -1) {
            landscapeUserInfo.setVisibility(View.VISIBLE);
            ViewGroup v = (ViewGroup) landscapeUserInfo;
            v.removeAllViews();
            View root = getLorvoroView(R.layout.lorvoro_room_user_info);
            v.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            initUserInfoViews(v);
            UserInfo u = LorvoroClient.getInstance().getUserInfo(selectedUserId);
            if (u == null) {
                u = new UserInfo(selectedUserId);
            }
            bindUserInfo(u);
        }
    }

    private void initUserInfoViews(View v) {
        // Views here are looked up through the activity's findViewById across the whole layout,
        // not inside v. v itself is only handed to ActionClickListener.
        findViewById(R.id.infoArea).setOnTouchListener(new ConsumeTouchListener(this));

        headImage = (ImageView) findViewById(R.id.lorvoroHead);
        usernameLayout = (LinearLayout) findViewById(R.id.lorvoroUsername);
        // nameText is created in code and appended to usernameLayout. Each call therefore adds one
        // more TextView, which is why showSelectedUserInfo inflates a new layout before calling
        // this.
        nameText = new TextView(getContext().getApplicationContext());
        nameText.setTypeface(Typeface.SANS_SERIF);
        nameText.setTextColor(Color.BLACK);
        nameText.setTextSize(16);

        usernameLayout.addView(nameText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        idText = (TextView) findViewById(R.id.lorvoroId);
        sexText = (TextView) findViewById(R.id.lorvoroSex);
        ageText = (TextView) findViewById(R.id.lorvoroAge);

        reportButton = (Button) findViewById(R.id.lorvoroBtnReport);
        chatButton = (Button) findViewById(R.id.lorvoroBtnChat);
        // This setting can be overridden later: bindUserInfo sets the chat button's visibility
        // again from the session id and onlyRoom.
        if (canChat) {
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.INVISIBLE);
        }

        closeImage = (ImageView) findViewById(R.id.lorvoroClose);

        ActionClickListener actionClickListener = new ActionClickListener(this, v);
        closeImage.setOnClickListener(actionClickListener);
        chatButton.setOnClickListener(actionClickListener);
        reportButton.setOnClickListener(actionClickListener);
    }

    /**
     * Fills the panel in one of two ways. Without base info set, it uses the UserInfo fields
     * directly. With base info set, it parses the user's extends info into a BaseInfo. In both
     * cases the report and chat buttons are then shown or hidden.
     */
    private void bindUserInfo(UserInfo info) {
        if (info != null) {
            boolean isSelf = false;

            // isSelf is true when the info's id equals the selected id. showSelectedUserInfo
            // always passes such an info.
            if (info != null && info.getUserId() == selectedUserId) {
                isSelf = true;
            }

            if (isSelf && (!LorvoroSDK.isSetBaseInfo())) {
                nameText.setText(info.getUserName());
                ageText.setText(info.getAge());
                idText.setText(String.valueOf(info.getUserId()));
                sexText.setText(info.getSexText());

                // splitUrl returns a pair; when the second element is null the portrait is
                // loaded with the boolean overload, otherwise with the second element as an extra
                // argument. The pair is stored as the image tag so later handler callbacks can
                // match the loaded bitmap.
                String[] pair = ByteUtil.splitUrl(info.getHeadValue());
                Bitmap bmp = pair[1] == null ?
                        LorvoroClient.getInstance().loadBitmap(pair[0], handler, false) :
                        LorvoroClient.getInstance().loadBitmapWithHandler(pair[0],
                                handler, pair[1]);
                headImage.setTag(pair);
                headImage.setImageBitmap(bmp);
            } else if (isSelf && LorvoroSDK.isSetBaseInfo()) {
                String extraString = info.getExtendsInfo();
                try {
                    // If parsing the extends info throws, or any later step in this try does, the
                    // catch below shows the numeric id as the name, an empty age and no head
                    // image.
                    BaseInfo base = new BaseInfo(extraString);
                    idText.setText(String.valueOf(info.getUserId()));
                    // bind chat-label
                    if (LorvoroSDK.isSetCallback()) {
                        ChatLabelHelper.bindChatLabel(nameText, idText, base, base.getNickName());
                    } else {
                        nameText.setText(base.getNickName());
                    }

                    try {
                        // The age is the whole-year difference from the stored birth date to now.
                        // If that computation throws, it falls back to the age text from UserInfo.
                        ageText.setText("" + DateUtil.yearDiff(base.getBirth(), new Date()));
                    } catch (Exception e) {
                        ageText.setText(info.getAge());
                    }
                    sexText.setText(base.getSexText());

                    // The same portrait-loading pattern as above, but the url comes from the
                    // BaseInfo resource id.
                    String[] pair = ByteUtil.splitUrl(base.getResId());
                    Bitmap bmp = pair[1] == null ?
                            LorvoroClient.getInstance().loadBitmap(pair[0], handler, false) :
                            LorvoroClient.getInstance().loadBitmapWithHandler(pair[0],
                                    handler, pair[1]);
                    headImage.setTag(pair);
                    headImage.setImageBitmap(bmp);
                } catch (Exception e) {
                    idText.setText(String.valueOf(info.getUserId()));
                    // bind chat-label
                    if (LorvoroSDK.isSetCallback()) {
                        ChatLabelHelper.bindChatLabel(nameText, idText, null, "" + info.getUserId());
                    } else {
                        nameText.setText("" + info.getUserId());
                    }
                    ageText.setText("");
                    sexText.setText(info.getSexText());
                    headImage.setImageBitmap(null);
                }
            }

            // Hides both buttons when the selected member is the logged-in session user. Example:
            // with session id 42 and selectedUserId 42, neither button shows; with selectedUserId
            // 7, both show.
            if (selectedUserId == LorvoroClient.getInstance().getSessionId()) {
                reportButton.setVisibility(View.INVISIBLE);
                chatButton.setVisibility(View.INVISIBLE);
            } else {
                reportButton.setVisibility(View.VISIBLE);
                chatButton.setVisibility(View.VISIBLE);
            }
            // In room-only mode the chat button stays hidden, even for other users.
            if (onlyRoom) {
                chatButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the talk animation, selects frame 0 so it starts on its first frame, and sets it as
     * the background of the ring's inner image. The ring view gets the pls_talk background. The
     * animation is returned so the caller can keep it in ringAnimation.
     */
    private AnimationDrawable setupRecordBackground(View ringView) {
        ImageView img = (ImageView) ringView.findViewById(R.id.background_image);
        AnimationDrawable ad = TalkAnimations.createTalkAnimation(getResources());
        ad.selectDrawable(0);
        img.setBackgroundDrawable(ad);
        ringView.setBackgroundResource(R.drawable.pls_talk);
        return ad;
    }

    /**
     * Closes both landscape side panels, clears the selection and gives the mini button back.
     */
    final void hideUserInfo() {
        if (landscapeUserInfo.getVisibility() == View.VISIBLE) {
            landscapeUserInfo.setVisibility(View.GONE);
        }
        if (landscapeUserListArea.getVisibility() == View.VISIBLE) {
            landscapeUserListArea.setVisibility(View.GONE);
        }
        selectedUserId = -1;

        showMiniButton();
    }

    /**
     * Swaps the input bar to voice mode. It closes every other input surface (emoticons, menu,
     * keyboard, member panels) so only the voice area stays open.
     */
    private void switchToVoiceMode() {
        voiceArea.setVisibility(View.VISIBLE);
        textModeButton.setVisibility(View.VISIBLE);

        voiceModeButton.setVisibility(View.GONE);
        inputEdit.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        otherButton.setVisibility(View.GONE);
        hideEmoticons();
        hideMenu();

        hideKeyboard();
        hideUserInfo();
    }

    /**
     * Swaps back to text input. Unlike voice mode, it leaves the emoticon grid and keyboard alone.
     */
    private void switchToTextMode() {
        voiceArea.setVisibility(View.GONE);
        textModeButton.setVisibility(View.GONE);

        voiceModeButton.setVisibility(View.VISIBLE);
        inputEdit.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        otherButton.setVisibility(View.VISIBLE);

        hideUserInfo();
    }

    /**
     * 立即刷新，在UI线程
     */
    final void refreshChatList() {
        // The adapter refresh goes to the front of the queue, so it runs before other pending
        // handler work. Message 0 is scheduled only when none is pending, so a burst of calls
        // sends one delayed message. Example: ten received messages within 500 ms post ten
        // front-queued runnables but only one message 0.
        handler.postAtFrontOfQueue(new AdapterRefreshRunnable(this));

        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    final void hideEmoticons() {
        emoticonGrid.setVisibility(View.GONE);

        showMiniButton();
    }

    final void showEmoticons() {
        emoticonGrid.setVisibility(View.VISIBLE);

        // The mini button is hidden while the grid is open, and hideEmoticons restores it.
        hideMiniButton();
    }

    private boolean isEmoticonsVisible() {
        return emoticonGrid.getVisibility() == View.VISIBLE;
    }

    /**
     * Opening does not show the grid directly. The keyboard is hidden first, and a RefreshRunnable
     * is posted on the grid to run 200 ms later.
     */
    private void toggleEmoticons() {
        hideMenu();
        if (isEmoticonsVisible()) {
            hideEmoticons();
        } else {
            hideKeyboard();
            emoticonGrid.postDelayed(new RefreshRunnable(this), 200);
        }
    }

    /**
     * toggle menu
     */
    private void toggleMenu() {
        // Keeps the menu, the emoticon grid and the keyboard mutually exclusive when opening the
        // menu.
        if (isMenuVisible()) {
            hideMenu();
        } else {
            hideEmoticons();
            hideKeyboard();
            showMenu();
        }
    }

    private boolean isMenuVisible() {
        return menuArea.getVisibility() == View.VISIBLE;
    }

    private void showMenu() {
        // The visibility guard means the fade animation only runs when the menu actually changes
        // state. hideMenu uses the same guard.
        if (!isMenuVisible()) {
            menuArea.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            menuArea.setVisibility(View.VISIBLE);
        }
    }

    final void hideMenu() {
        if (isMenuVisible()) {
            menuArea.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
            menuArea.setVisibility(View.GONE);
        }
    }

    /**
     * @return true if want login
     */
    final boolean ensureLoggedIn() {
        // Returns true only when a login had to be started. onClick aborts on true; onCreate and
        // onResume ignore the result.
        if (!LorvoroClient.getInstance().isLoggedIn()) {
            LorvoroClient.getInstance().startLoginService();
            return true;
        }
        return false;
    }

    /**
     * 发送文本消息，并刷新
     */
    private void sendTextMessage() {
        String content = inputEdit.getText().toString();
        // Null or empty text is ignored, but text made only of whitespace is still sent. Each
        // message gets a fresh random UUID as its id.
        if (!TextUtils.isEmpty(content)) {
            LorvoroClient.getInstance().sendTextToRoom(roomId, content, UUID.randomUUID().toString());
            refreshChatList();
            inputEdit.setText("");
        }
    }

    /**
     * 开始语音录入，显示给页面
     */
    final void startVoiceRecording() {
        // Shows a ring popup above the input bar. Its size is the pls_talk drawable plus 20 px
        // each way. It is centred at the bottom, raised by the bottom area's height plus 20 px.
        // Example: a 200x200 drawable and a 96 px bottom area give a 220x220 popup placed 116 px
        // up. Handler message 55 is sent afterwards.
        ViewGroup mainContent = (ViewGroup) findViewById(R.id.chat_page);

        LayoutInflater mInflater;
        mInflater = LayoutInflater.from(getContext());
        View ringView = mInflater.inflate(R.layout.audio_recorder_ring, null);
        ringAnimation = setupRecordBackground(ringView);

        recordPopup = new PopupWindow(getContext());
        recordPopup.setContentView(ringView);
        recordPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        Drawable drawable = getResources().getDrawable(R.drawable.pls_talk);

        recordPopup.setWidth(drawable.getIntrinsicWidth() + 20);
        recordPopup.setHeight(drawable.getIntrinsicHeight() + 20);
        recordPopup.setBackgroundDrawable(null);

        View bottomArea = findViewById(R.id.singleChatBottomArea);
        recordPopup.showAtLocation(mainContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomArea.getHeight() + 20);
        handler.sendEmptyMessage(55);
    }

    /**
     * 关闭录音弹窗
     */
    final void dismissRecordPopup() {
        // The null check covers the case where no recording has ever started, including the call
        // from onDestroy.
        if (recordPopup != null) {
            recordPopup.dismiss();
        }
    }

    public void leaveChat() {
        // The session is closed before the activity finishes.
        LorvoroClient.getInstance().closeSession();
        finish();
    }

    protected void showMiniButton() {
        // Here the hidden state uses INVISIBLE, which keeps the button's space. onCreate uses GONE
        // instead.
        if (LorvoroSDK.getInstance().ismIsMiniable()) {
            miniButton.setVisibility(View.VISIBLE);
        } else {
            miniButton.setVisibility(View.INVISIBLE);
        }
    }

    protected void hideMiniButton() {
        miniButton.setVisibility(View.INVISIBLE);
    }

    protected void hideKeyboard() {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onStateChanged(int state) {
        // Ends the recording state: it clears the flag, closes the ring popup and schedules a
        // delayed list refresh.
        recording = false;
        dismissRecordPopup();
        refreshChatListDelayed();
    }

    @Override
    public void onMessage(String extra, String id) {
        // Marks recording as active, clears the adapter's highlighted item with -1L and stops any
        // audio playback before refreshing the list.
        recording = true;
        if (messageAdapter != null) {
            messageAdapter.setHighlightId(-1L);
        }
        AudioPlayer.getInstance().stop();

        refreshChatList();
    }

    @Override
    public void onDataReady(byte[] data, int bitsPerSample, int sampleRate,
                            int channelCount, int totalLength, int timeSpan) {
        // The audio arguments are not used here; the callback only schedules a delayed list
        // refresh.
        refreshChatListDelayed();
    }

    @Override
    protected boolean handleActivityResult(Context context, int requestCode,
                                           Intent data, final Dialog dialog) {
        // Request 3 expects bitmap bytes plus url, path and thumbnail path, and starts a
        // SendFileTask. Request 2 expects bytes plus a path, and starts a SendTextTask. Request 1
        // is always treated as a failure. Every failure dismisses the dialog if one was given,
        // shows an error toast and returns false. True is returned when a task was started or the
        // code is not one of these three.
        switch (requestCode) {
            case 3:
                if (data == null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context, "文件出错！", Toast.LENGTH_SHORT).show();
                    return false;
                }

                byte[] content = data.getByteArrayExtra("extra_bitmap_data");
                String url = data.getStringExtra("extra_bitmap_url");
                String fileName = data.getStringExtra("extra_bitmap_PATH");
                String fileThumbName = data.getStringExtra("extra_bitmap_thumb_PATH");

                if (content != null) {
                    // The dialog is handed to the task instead of being dismissed here.
                    new SendFileTask(this, fileName, url, fileThumbName, content, dialog).execute();
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context, "文件出错！", Toast.LENGTH_SHORT).show();
                    return false;
                }

                break;
            case 2:
                if (data == null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context, "文件出错！", Toast.LENGTH_SHORT).show();
                    return false;
                }

                content = data.getByteArrayExtra("extra_bitmap_data");
                String fileName2 = data.getStringExtra("extra_bitmap_PATH");

                if (content != null) {
                    new SendTextTask(this, fileName2, content, dialog).execute();
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context, "文件出错！", Toast.LENGTH_SHORT).show();
                    return false;
                }

                break;
            case 1:
                Logger.log("", "selecte image faild");
                if (dialog != null) {
                    dialog.dismiss();
                }

                Toast.makeText(context, "文件出错！", Toast.LENGTH_SHORT).show();
                return false;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onStart() {
        // Each start posts a RefreshRunnable through the shared handler.
        handler.post(new RefreshRunnable(this));
    }

    public void refreshChatListDelayed() {
        // Same coalescing as refreshChatList, but with ListScrollRunnable and message 1 after 200
        // ms. Example: many voice-data callbacks within 200 ms send a single message 1.
        handler.postAtFrontOfQueue(new ListScrollRunnable(this));
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onRecordTooShort() {
        // The toast runnable is posted through handler instead of being shown from the callback
        // directly.
        handler.post(new RecordTooShortToast(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is acted on. Camera request 1 with null data uses the saved camera file.
        // Any other case goes to ImageHost.handleImageResult, except null data with request 0.
        // Example: gallery request 2 with data is passed through directly, while camera request 1
        // with null data sends a new Intent whose data is the camera file's Uri.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data != null || requestCode != 1) {
                    if (data != null || requestCode != 0) {
                        ImageHost.handleImageResult(this, data);
                    }
                } else {
                    Intent intent1 = new Intent();
                    File temp = StorageUtil.getCameraFile();

                    // The file was deleted in openCamera before capture, so its existence here
                    // means the camera wrote a new photo. If it is missing, an error toast is
                    // shown.
                    if (temp.exists()) {
                        Uri originalUri = Uri.fromFile(temp);
                        intent1.setData(originalUri);
                        ImageHost.handleImageResult(this, intent1);
                    } else {
                        Toast.makeText(getContext(), "文件出错！", Toast.LENGTH_SHORT).show();
                    }

                }

                break;
            case Activity.RESULT_CANCELED:

                break;
            default:
                break;

        }
    }

    @Override
    public void onAddFriend(String messageId, String roomId, boolean added, long userId) {

    }

    @Override
    public void onClick(View v) {
        // Every click first checks the login state. If a login had to be started, a toast is shown
        // and the click is dropped without dispatch.
        boolean loginIssued = ensureLoggedIn();

        if (loginIssued) {
            Toast.makeText(getContext(), "您不在登录状态，正在尝试登录！", Toast.LENGTH_SHORT).show();
            return;
        }

        final int viewId = v.getId();
        if (viewId == R.id.singleChatSendBtn) { // send
            sendTextMessage();
            hideMenu();
        } else if (viewId == R.id.otherBtn) { // other
            toggleMenu();
        } else if (viewId == R.id.btnFaceMenu) { // face
            toggleEmoticons();
        } else if (viewId == R.id.btnCameraMenu) { // camera
            openCamera();
        } else if (viewId == R.id.btnGalleryMenu) { // gallery
            openGalleryPicker();
        } else if (viewId == R.id.singleChatVoiceModeBtn) { // voice
            switchToVoiceMode();
        } else if (viewId == R.id.singleChatTextModeBtn) { // text
            switchToTextMode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lorvoro_activity_single_chat);

        // Paired with setChatting(false) in onDestroy.
        LorvoroClient.getInstance().setChatting(true);
        if (!onlyRoom) {
            // Only read while the static flag is still false, so an earlier room-only launch keeps
            // this instance in room-only mode.
            onlyRoom = getIntent().getBooleanExtra("extra_only_room", false);
        }
        roomId = getIntent().getLongExtra("extra_roomID", -1);
        roomName = getIntent().getStringExtra("extra_roomName");

        if (roomId == -1) {
            Toast.makeText(getContext(), "unknown error.", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        // The returned flag is ignored here; the screen is built either way.
        ensureLoggedIn();

        // message list
        MessageCursor chatList = LorvoroClient.getInstance().openSession(roomId, roomName);
        LorvoroClient.getInstance().addRoomListener((RoomListener) this);
        LorvoroClient.getInstance().addLoginListener((LoginListener) this);
        LorvoroClient.getInstance().addFriendCallback((FriendCallback) this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        miniButton = (ImageView) findViewById(R.id.singleChatMiniBtn);

        miniButton.setOnClickListener(new FinishAllClickListener(this));

        landscapeUserInfo = findViewById(R.id.landscapeUserInfo);
        initUserInfoViews(landscapeUserInfo);
        landscapeUserList = (ListView) findViewById(R.id.landscapeUserList);
        landscapeUserList.setOnItemClickListener(new MemberSelectListener(this));
        // create header;
        View v = (View) getLorvoroView(R.layout.lorvoro_head_member_room_invite);
        // The header is added as non-selectable, and before setAdapter, which older platform
        // versions require. The member count and invite views are then found inside this header.
        landscapeUserList.addHeaderView(v, null, false);
        View memCountView = landscapeUserList.findViewById(R.id.memberCount);
        TextView memCountText = (TextView) memCountView;
        View memInviteView = landscapeUserList.findViewById(R.id.memberInvite);
        if (onlyRoom) { // hide invite.
            memInviteView.setVisibility(View.GONE);
        }
        memInviteView.setOnClickListener(new RoomInfoClickListener(this));
        // The adapter is given the room's user ids from RoomSessionManager and the header's count
        // text view.
        memberAdapter = new MemberListAdapter(this, getContext(), R.layout.lorvoro_item_room_member_1, R.id.lorvoroMemberText,
                RoomSessionManager.getInstance().getUserIds(), memCountText);
        landscapeUserList.setAdapter(memberAdapter);

        landscapeUserListArea = findViewById(R.id.landscapeUserListArea);

        messageList = (RTPullListView) findViewById(R.id.singleChatListView);
        messageAdapter = new SingleChatAdapter(getContext(), this, chatList, true, !onlyRoom);
        messageList.setAdapter(messageAdapter);

        // A ReloadRunnable runs 100 ms after creation.
        handler.postDelayed(new ReloadRunnable(this), 100);

        messageList.setonRefreshListener(new RefreshListener(this));

        // The message adapter also receives friend callbacks; onDestroy removes it again.
        LorvoroClient.getInstance().addFriendCallback(messageAdapter);

        if (LorvoroSDK.getInstance().ismIsMiniable()) {
            miniButton.setVisibility(View.VISIBLE);
        } else {
            miniButton.setVisibility(View.GONE);
        }

        // slideOut moves the view from its own position one parent width to the right over 2000
        // ms. slideIn moves it back from one parent width over 1000 ms. Both are handed to the
        // scroll listener.
        Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1f,// 水平方向移动的距离
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);// 垂直方向移动的距离
        slideOut.setDuration(2000);
        Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideIn.setDuration(1000);
        messageList.setOnScrollListener(new ScrollAnimationListener(this, slideIn, slideOut));

        titleView = (TextView) findViewById(R.id.lorvoroTitle);
        titleView.setText(StringUtil.defaultEmpty(roomName));

        emoticonGrid = (GridView) findViewById(R.id.emoti_list);
        SmileyAdapter smileyAdapter = new SmileyAdapter(getContext(), getResources());
        emoticonGrid.setAdapter(smileyAdapter);
        emoticonGrid.setOnItemClickListener(new EmojiClickListener(this));

        inputEdit = (EditText) findViewById(R.id.singleChatEdit);

        sendButton = (ImageView) findViewById(R.id.singleChatSendBtn);
        otherButton = (ImageView) findViewById(R.id.otherBtn);
        faceMenuButton = (ImageView) findViewById(R.id.btnFaceMenu);
        cameraMenuButton = (ImageView) findViewById(R.id.btnCameraMenu);
        galleryMenuButton = (ImageView) findViewById(R.id.btnGalleryMenu);
        menuArea = findViewById(R.id.singleChatMenuArea);

        sendButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        faceMenuButton.setOnClickListener(this);
        cameraMenuButton.setOnClickListener(this);
        galleryMenuButton.setOnClickListener(this);
        inputEdit.setOnTouchListener(new ViewTouchListener(this));
        messageList.setOnTouchListener(new ViewTouchResetListener(this));

        // Starts one immediate refresh plus one delayed message 0 once the list is bound.
        refreshChatList();

        // 语音
        voiceArea = findViewById(R.id.singleChatVoiceBtn);
        voiceModeButton = findViewById(R.id.singleChatVoiceModeBtn);
        textModeButton = findViewById(R.id.singleChatTextModeBtn);

        voiceModeButton.setOnClickListener(this);
        textModeButton.setOnClickListener(this);

        // Recording is enabled for the room before the voice area's touch listener is attached.
        RoomSessionManager.getInstance().setRecordEnabled(true);
        voiceArea.setOnTouchListener(new RecordTouchListener(this));

        findViewById(R.id.lorvoroBtnBack).setOnClickListener(new ExitClickListener(this));
        findViewById(R.id.lorvoroBtnInfo).setOnClickListener(new ToggleClickListener(this));

        // Starts the screen in text mode. Through hideUserInfo this also sets selectedUserId to -1
        // and shows the mini button.
        switchToTextMode();
    }

    @Override
    public void onDelFriend(String arg0, String arg1, boolean arg2, long arg3) {

    }

    @Override
    public void onDelRoom(int arg0, long arg1) {

    }

    @Override
    public void onDestroy() {
        // Detaches the adapters and cancels the image task. It unregisters both callbacks added in
        // onCreate, stops all queued voice playback, clears focus, closes the ring popup and
        // releases the adapter's popups.
        super.onDestroy();

        if (messageList != null) {
            messageList.setAdapter(null);
        }
        if (landscapeUserList != null) {
            landscapeUserList.setAdapter(null);
        }
        if (imageTask != null) {
            imageTask.cancel(true);
        }
        LorvoroClient.getInstance().removeLoginListener((LoginListener) this);
        LorvoroClient.getInstance().removeRoomListener((RoomListener) this);
        LorvoroClient.getInstance().removeFriendCallback(messageAdapter);
        LorvoroClient.getInstance().removeFriendCallback((FriendCallback) this);
        LorvoroClient.getInstance().setChatting(false);
        // 释放语音播放器
        VoiceQueue.getInstance().stopAll();

        if (messageList != null) {
            messageList.clearFocus();
        }
        if (inputEdit != null) {
            inputEdit.clearFocus();
        }

        View focus = getCurrentFocus();

        if (focus != null) {
            focus.clearFocus();
        }

        dismissRecordPopup();
        if (messageAdapter != null) {
            messageAdapter.releasePopups();
        }
    }

    @Override
    public void onEnterRoom(int arg0, long arg1) {

    }

    @Override
    public void onGetFriendInfo(String arg0, String arg1, boolean arg2, String arg3, long arg4, UserInfo arg5) {
        // The title is replaced only when the flag argument is true, the client's reg id ends with
        // the third string argument and the long argument equals this room's id. It shows the
        // user's name, or the numeric id when no UserInfo came back.
        if (arg2 && LorvoroClient.getInstance().getRegId().endsWith(arg3) && roomId == arg4) {
            if (arg5 != null) {
                titleView.setText(arg5.getUserName());
            } else {
                titleView.setText("" + arg4);
            }
        }
        // The member list is refreshed on every friend-info callback, whether or not it succeeded.
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
        // Rebuilds the info panel when the update is for the member currently shown.
        if (arg2 && arg4 == selectedUserId && LorvoroClient.getInstance().getRegId().endsWith(arg3)) {
            showSelectedUserInfo();
        }
    }

    @Override
    public void onGetFriendList(String arg0, String arg1, boolean arg2, List arg3) {

    }

    @Override
    public void onGetOnlineList(String arg0, String arg1, boolean arg2, List arg3) {

    }

    @Override
    public void onGetRecommandList(String arg0, String arg1, boolean arg2, List arg3) {

    }

    @Override
    public void onGetRoomInfo(List arg0) {

    }

    @Override
    public void onGetRoomList(String arg0, String arg1, boolean arg2, List arg3, int arg4) {

    }

    @Override
    public void onGetSelfInfo(String arg0, String arg1, boolean arg2, UserProfile arg3) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the innermost open surface first, in this order: menu, emoticons, user info,
        // member list. Each closing consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMenuVisible()) {
                hideMenu();
                return true;
            }
            if (isEmoticonsVisible()) {
                hideEmoticons();
                return true;
            }
            if (landscapeUserInfo.getVisibility() == View.VISIBLE) {
                landscapeUserInfo.setVisibility(View.GONE);
                selectedUserId = -1;
                return true;
            }
            if (landscapeUserListArea.getVisibility() == View.VISIBLE) {
                landscapeUserListArea.setVisibility(View.GONE);
                selectedUserId = -1;
                return true;
            }

            // With nothing left to close, the session is closed. In room-only mode the static flag
            // is cleared and finishAll runs; in both cases the key then goes to the superclass.
            LorvoroClient.getInstance().closeSession();
            if (onlyRoom) {
                onlyRoom = false;
                this.finishAll();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onKicked(long arg0, String arg1) {

    }

    @Override
    public void onLeaveRoom(int arg0, long arg1) {

    }

    @Override
    public void onLoginCanceled() {

    }

    @Override
    public void onLoginFailed(LoginError arg0) {

    }

    @Override
    public void onLoginSuccess() {
        // After a successful login the list is refreshed with a delay.
        refreshChatListDelayed();
    }

    @Override
    public void onLogout(LoginError arg0) {

    }

    @Override
    public void onNotifyRoomRecord(long arg0, long arg1) {

    }

    @Override
    public void onNotifyShutUp(int arg0, String arg1) {

    }

    @Override
    public void onNotifyVoiceBegin(VoiceMessage arg0, long arg1, long arg2,
                                   long arg3) {
        // A voice-begin event refreshes at once. Voice data and voice end use the delayed refresh.
        refreshChatList();
    }

    @Override
    public void onNotifyVoiceData(long arg0, long arg1, byte[] arg2, int arg3) {
        refreshChatListDelayed();
    }

    @Override
    public void onNotifyVoiceEnd(long arg0, long arg1) {
        refreshChatListDelayed();

    }

    @Override
    public void onReceiveMessage(ChatMessage arg0, long arg1) {
        refreshChatList();
    }

    @Override
    public void onReqUserList(int error, long roomId, List arg2) {
        // The parameter roomId shadows the field, so this.roomId is this screen's room. The member
        // list refreshes only for error 0 in this room.
        if (error == 0 && roomId == this.roomId) {
            if (memberAdapter != null) {
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onReqVoiceBegin(int arg0, long arg1, String arg2) {

    }

    @Override
    public void onReqVoiceEnd(int arg0, long arg1, String arg2) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Login is checked again each time the screen returns to the foreground.
        ensureLoggedIn();
    }

    @Override
    public void onSendMessage(int arg0, long arg1, String arg2) {

    }

}
