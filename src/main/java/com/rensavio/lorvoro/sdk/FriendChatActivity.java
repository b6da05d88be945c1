/*
 * One-to-one chat screen for the friend whose id arrives in the launching intent. onCreate opens a
 * message cursor through SingleSessionManager, binds it to the pull list through
 * SingleChatAdapter, and registers this screen as chat, login and friend listener on
 * LorvoroClient; onDestroy undoes those registrations and closes the session. Client callbacks
 * never touch the list directly. They queue message 0 (reload and scroll, after 500 ms) or message
 * 1 (reload, after 200 ms) on ChatHandler, each at most once pending. Input switches between text,
 * voice recording, an emoji grid and a camera or gallery menu.
 */
package com.rensavio.lorvoro.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.lorvoro.sdk.util.TalkAnimations;
import com.rensavio.lorvoro.sdk.chat.SingleChatAdapter;
import com.rensavio.lorvoro.sdk.chat.SmileyAdapter;
import com.weldazo.lorvoro.model.BaseInfo;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.session.AudioPlayer;
import com.weldazo.sdk.lorvoro.audio.DataCallback;
import com.weldazo.sdk.lorvoro.login.LoginError;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.message.SingleChatListener;
import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.FriendCallback;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.SingleSessionManager;
import com.weldazo.sdk.lorvoro.session.VoiceMessage;
import com.weldazo.sdk.lorvoro.session.VoiceQueue;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StorageUtil;
import com.ryantang.pulllistview.RTPullListView;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class FriendChatActivity extends ActivityResultInterceptor implements
        android.view.View.OnClickListener, DataCallback, LoginListener,
        SingleChatListener, FriendCallback
{
    private InputMethodManager inputMethodManager;

    private ImageView sendButton;

    private ImageView otherButton;

    private View voiceModeButton;

    /**
     * Package-visible so ChatHandler can give focus back to it after reloading the list.
     */
    EditText inputEdit;

    private View voiceArea;

    /**
     * Null until onCreate binds the session cursor; ChatHandler checks it before every requery.
     */
    SingleChatAdapter chatAdapter;

    RTPullListView messageList;

    private GridView emotiGrid;

    /**
     * Id of the chat partner, read from extra_friendID; -1 there means the extra was missing and
     * the screen finishes.
     */
    long friendId;

    private TextView titleView;

    private View textModeButton;

    ImageView miniButton;

    private ImageView faceMenuButton;

    private ImageView cameraMenuButton;

    private ImageView galleryMenuButton;

    private View menuArea;

    /**
     * Read from extra_is_add, with true as the default.
     */
    private boolean isAddFriend = false;

    /**
     * Set true by onMessage and false again by onStateChanged.
     */
    boolean recording = false;

    /**
     * The open chat info dialog, or null. ChatInfoClickListener opens one only while this is null,
     * and onConfigurationChanged rebuilds it.
     */
    BaseDialog menuDialog;

    /**
     * Secondary dialog that ChatInfoDialog records while it is shown; it is rebuilt as a
     * ForwardPopup after a configuration change.
     */
    UserReportDialog uploadDialog;

    /**
     * Created by showRecordPopup, so it stays null until the first recording popup;
     * dismissRecordPopup checks for this.
     */
    private PopupWindow recordPopup;

    /**
     * Talk animation shown in the popup; it is started when ChatHandler receives message 55.
     */
    AnimationDrawable recordAnimation;

    /**
     * Created with the activity, so its messages run on the thread that built this screen. All
     * list reloads go through it.
     */
    private Handler chatHandler = new ChatHandler(this);

    /**
     * Builds the talk animation, shows its first frame in the popup's background_image view, and
     * sets pls_talk as the popup's own background. The caller starts the animation later.
     */
    private AnimationDrawable loadRecordAnimation(View parent)
    {
        ImageView background = (ImageView) parent
                .findViewById(com.rensavio.lorvoro.sdk2.R.id.background_image);

        AnimationDrawable talkAmin = TalkAnimations
                .createTalkAnimation(getResources());
        talkAmin.selectDrawable(0);

        background.setBackgroundDrawable(talkAmin);
        parent.setBackgroundResource(com.rensavio.lorvoro.sdk2.R.drawable.pls_talk);
        return talkAmin;
    }

    /**
     * Picks the title from what is known about the friend. Without base info it uses the user
     * name. With base info it uses the nickname parsed from the extends info, or the numeric user
     * id if parsing throws. With no user info at all it uses the raw friendId.
     */
    private void refreshTitle()
    {
        UserInfo userinfo = LorvoroClient.getInstance().getUserInfo(friendId);
        boolean isNotNull = userinfo != null;
        if (isNotNull && !LorvoroSDK.isSetBaseInfo())
        {
            titleView.setText(userinfo.getUserName());
        }
        else if (isNotNull && LorvoroSDK.isSetBaseInfo())
        {
            String base = userinfo.getExtendsInfo();
            try
            {
                BaseInfo baseInfo = new BaseInfo(base);
                titleView.setText(baseInfo.getNickName());
            }
            catch (Exception e)
            {
                titleView.setText(String.valueOf(userinfo.getUserId()));
            }
        }
        else
        {
            titleView.setText(String.valueOf(friendId));
        }
    }

    /**
     * Voice mode hides every text input control and also closes the emoji grid, the menu and the
     * keyboard, leaving only the hold-to-talk area.
     */
    private void showVoiceMode()
    {
        voiceArea.setVisibility(View.VISIBLE);
        textModeButton.setVisibility(View.VISIBLE);
        voiceModeButton.setVisibility(View.GONE);

        inputEdit.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        otherButton.setVisibility(View.GONE);

        hideEmotiGrid();
        hideMenuArea();
        hideSoftKeyboard();
    }

    /**
     * Reverses showVoiceMode's visibility changes but leaves the emoji grid, menu and keyboard as
     * they are.
     */
    private void showTextMode()
    {
        voiceArea.setVisibility(View.GONE);
        textModeButton.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);

        inputEdit.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        otherButton.setVisibility(View.VISIBLE);
    }

    /**
     * Coalesces reload-and-scroll requests: if message 0 is already pending, nothing is added.
     * Three incoming messages within 500 ms therefore lead to a single cursor requery and scroll.
     */
    final void scheduleScrollDown()
    {
        if (!chatHandler.hasMessages(0))
        {
            chatHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    final void hideEmotiGrid()
    {
        emotiGrid.setVisibility(View.GONE);
    }

    final void showEmotiGrid()
    {
        emotiGrid.setVisibility(View.VISIBLE);
    }

    private boolean isEmotiGridVisible()
    {
        return emotiGrid.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens a content picker for images with request code 2; the result comes back through
     * onActivityResult.
     */
    private void pickImage()
    {
        hideMenuArea();
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, 2);
    }

    private void takePhoto()
    {
        // 照相
        hideMenuArea();
        // Any old camera file is deleted first, so onActivityResult can treat the file's existence
        // as a sign that a new photo was written to it.
        File file = StorageUtil.getCameraFile();

        if (file.exists())
        {
            file.delete();
        }
        Uri uri = Uri.fromFile(file);
        Intent itent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        itent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
        itent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(itent, 1); // 采用ForResult打开
    }

    /**
     * Always closes the menu area first. When opening, the keyboard hide request is made first and
     * StartRunnable is posted 200 ms later.
     */
    private void toggleEmotiMenu()
    {
        hideMenuArea();
        if (isEmotiGridVisible())
        {
            hideEmotiGrid();

        }
        else
        {
            hideSoftKeyboard();
            emotiGrid.postDelayed(new StartRunnable(this), 200L);
        }
    }

    /**
     * Opening the menu closes the emoji grid and the keyboard, so only one bottom panel shows at a
     * time.
     */
    private void toggleMenuArea()
    {
        if (isMenuAreaVisible())
        {
            hideMenuArea();

        }
        else
        {
            hideEmotiGrid();
            hideSoftKeyboard();
            showMenuArea();
        }
    }

    private boolean isMenuAreaVisible()
    {
        return menuArea.getVisibility() == View.VISIBLE;
    }

    private void showMenuArea()
    {
        // The visibility guard keeps the fade-in from replaying when the area is already visible.
        if (!isMenuAreaVisible())
        {
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    android.R.anim.fade_in);
            menuArea.startAnimation(animation);
            menuArea.setVisibility(View.VISIBLE);
        }
    }

    final void hideMenuArea()
    {
        // The same guard skips the fade-out when the area is already hidden.
        if (isMenuAreaVisible())
        {
            menuArea.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    android.R.anim.fade_out));
            menuArea.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the client is not logged in, after starting the login service, and false
     * when already logged in. onClick treats true as a reason to stop.
     */
    final boolean ensureLoggedIn()
    {
        if (!LorvoroClient.getInstance().isLoggedIn())
        {
            LorvoroClient.getInstance().startLoginService();
            return true;
        }
        return false;
    }

    /**
     * Empty input is ignored. Otherwise the text goes to this friend's session with a fresh random
     * UUID string, a scroll is queued, the field is cleared and the session is marked read.
     */
    private void sendText()
    {
        String text = inputEdit.getText().toString();

        if (!TextUtils.isEmpty(text))
        {
            LorvoroClient.getInstance().sendTextToSession(friendId, text, UUID.randomUUID().toString());
            scheduleScrollDown();
            inputEdit.setText("");
            markSessionRead();
        }
    }

    /**
     * Shows the recording popup above the bottom input bar. Its size is the pls_talk drawable's
     * intrinsic size plus 20 px, and it sits bottom-centred, raised by the bar height plus 20 px.
     * A 200x200 drawable and a 100 px bar give a 220x220 popup 120 px above the bottom of
     * chat_page.
     */
    final void showRecordPopup()
    {
        ViewGroup parent = (ViewGroup) findViewById(com.rensavio.lorvoro.sdk2.R.id.chat_page);

        View popup = LayoutInflater.from(getContext()).inflate(
                com.rensavio.lorvoro.sdk2.R.layout.audio_recorder_ring, null);
        recordAnimation = loadRecordAnimation(popup);

        recordPopup = new PopupWindow(getContext());
        recordPopup.setContentView(popup);
        recordPopup.setAnimationStyle(android.R.style.Animation_Dialog);

        Drawable img = getResources().getDrawable(
                com.rensavio.lorvoro.sdk2.R.drawable.pls_talk);

        int padding = 20;

        recordPopup.setWidth(img.getIntrinsicWidth() + padding);
        recordPopup.setHeight(img.getIntrinsicHeight() + padding);

        recordPopup.setBackgroundDrawable(null);

        View bottom = findViewById(com.rensavio.lorvoro.sdk2.R.id.singleChatBottomArea);

        recordPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, bottom.getHeight() + padding);

        // The animation is started from ChatHandler's message 55 rather than here.
        chatHandler.sendEmptyMessage(55);
    }

    final void dismissRecordPopup()
    {
        if (recordPopup != null)
        {
            recordPopup.dismiss();
        }
    }

    final void markSessionRead()
    {
        LorvoroClient.getInstance().markAsRead(friendId);
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it open.
     */
    protected void hideSoftKeyboard()
    {
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Treats any reported state as the end of recording: the flag clears, the popup closes and a
     * list reload is queued.
     */
    @Override
    public void onStateChanged(int state)
    {

        recording = false;
        dismissRecordPopup();
        scheduleRefresh();
    }

    /**
     * Marks recording active, clears the adapter's highlighted row with -1, stops any audio
     * playback and queues a scroll to the newest message.
     */
    @Override
    public void onMessage(String path, String tag)
    {
        recording = true;
        if (chatAdapter != null)
        {
            chatAdapter.setHighlightId(-1L);
        }
        AudioPlayer.getInstance().stop();
        scheduleScrollDown();
    }

    /**
     * Each audio data chunk only queues a reload, and scheduleRefresh folds chunks arriving within
     * 200 ms into one requery.
     */
    @Override
    public void onDataReady(byte[] data, int offset, int length, int channels,
                            int sampleRate, int bits)
    {
        scheduleRefresh();
    }

    /**
     * Handles request codes 1 to 3 using the dialog passed in. Code 1 always reports failure.
     * Codes 2 and 3 need the intent and its extra_bitmap_data bytes; without them the dialog is
     * dismissed, an error toast is shown and false is returned. Code 2 sends the bytes and path
     * through FriendChatSendTextTask. Code 3 also passes the file and thumbnail urls to
     * FriendChatSendFileTask. Started tasks and unknown codes return true.
     */
    @Override
    protected boolean handleActivityResult(Context context, int requestCode,
                                           Intent data, Dialog dialog)
    {
        switch (requestCode)
        {
            case 1:
            {
                Logger.log("", "selecte image faild");
                if (dialog != null)
                {
                    dialog.dismiss();
                }
                Toast.makeText(context, "文件出错！", Toast.LENGTH_SHORT).show();
                return false;
            }

            case 2:
            {
                if (data == null)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }

                    Toast.makeText(context, "文件出错！", Toast.LENGTH_SHORT).show();

                    return false;
                }

                byte[] buffer = data.getByteArrayExtra("extra_bitmap_data");
                String filePath = data.getStringExtra("extra_bitmap_PATH");
                if (buffer == null)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }

                    Toast.makeText(context, "文件出错！", Toast.LENGTH_SHORT).show();

                    return false;
                }

                new FriendChatSendTextTask(this, filePath, buffer, dialog)
                        .execute();
                break;
            }

            case 3:
            {
                if (data == null)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }

                    Toast.makeText(context, "文件出错！", Toast.LENGTH_SHORT).show();

                    return false;
                }

                byte[] content = data.getByteArrayExtra("extra_bitmap_data");
                String fileUrl = data.getStringExtra("extra_bitmap_url");
                String filePath = data.getStringExtra("extra_bitmap_PATH");
                String thumbUrl = data
                        .getStringExtra("extra_bitmap_thumb_PATH");

                if (content == null)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }

                    Toast.makeText(context, "文件出错！", Toast.LENGTH_SHORT).show();

                    return false;
                }

                new FriendChatSendFileTask(this, filePath, fileUrl, thumbUrl,
                        content, dialog).execute();
                break;
            }

            default:
                return true;
        }

        return true;

    }

    /**
     * Same coalescing as scheduleScrollDown, but for message 1, which reloads without scrolling,
     * after 200 ms.
     */
    public void scheduleRefresh()
    {
        if (!chatHandler.hasMessages(1))
        {
            chatHandler.sendEmptyMessageDelayed(1, 200);
        }
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onRecordTooShort()
    {
        // Posting to chatHandler runs the toast runnable on the handler's thread instead of the
        // caller's.
        chatHandler.post(new FriendChatRecordTooShortToast(this));
    }

    /**
     * Only RESULT_OK is acted on. A camera capture (request 1) that returns a null intent is
     * rebuilt from the file takePhoto targeted, and fails with a toast if that file is missing. A
     * null result for request 0 is dropped. Everything else is passed to
     * ImageHost.handleImageResult unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        int resultType = resultCode;

        switch (resultType)
        {
            case Activity.RESULT_OK:
                if (data == null && requestCode == 1)
                {
                    Intent intent = new Intent();
                    File file = StorageUtil.getCameraFile();
                    if (!file.exists())
                    {
                        Toast.makeText(getContext(), "文件出错！", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    }
                    intent.setData(Uri.fromFile(file));
                    ImageHost.handleImageResult(this, intent);
                }
                else if (data == null && requestCode == 0)
                {
                    break;
                }
                else
                    ImageHost.handleImageResult(this, data);

                break;
            default:
                break;
        }

    }

    @Override
    public void onAddFriend(String user, String err, boolean succ, long friend)
    {
    }

    /**
     * Every button first requires a login: while logged out, a click only starts the login and
     * shows a toast. After that, buttons are told apart by view id.
     */
    @Override
    public void onClick(View v)
    {
        if (ensureLoggedIn())
        {
            Toast.makeText(getContext(), "您不在登录状态，正在尝试登录！",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        int id = v.getId();

        if (id == com.rensavio.lorvoro.sdk2.R.id.singleChatSendBtn)
        {
            sendText();
            hideMenuArea();
        }
        else if (id == com.rensavio.lorvoro.sdk2.R.id.otherBtn)
        {
            toggleMenuArea();
        }
        else if (id == com.rensavio.lorvoro.sdk2.R.id.btnFaceMenu)
        {
            toggleEmotiMenu();
        }
        else if (id == com.rensavio.lorvoro.sdk2.R.id.btnCameraMenu)
        {
            takePhoto();
        }
        else if (id == com.rensavio.lorvoro.sdk2.R.id.btnGalleryMenu)
        {
            pickImage();
        }
        else if (id == com.rensavio.lorvoro.sdk2.R.id.singleChatVoiceModeBtn)
        {
            showVoiceMode();
        }
        else if (id == com.rensavio.lorvoro.sdk2.R.id.singleChatTextModeBtn)
        {
            showTextMode();
        }

    }

    /**
     * Open dialogs are closed with dismissAndNotify(false) and recreated with the same user and
     * state values, and the adapter's popups are refreshed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (menuDialog != null)
        {
            menuDialog.dismissAndNotify(false);
            // menuDialog still refers to the old dialog while the replacement's arguments are read
            // from it.
            menuDialog = new RebuiltChatInfoDialog(this, getHostActivity(), this,
                    menuDialog.getUserId(), menuDialog.isChangeHead());
            menuDialog.show();
        }

        if (uploadDialog != null)
        {
            uploadDialog.dismissAndNotify(false);
            uploadDialog = new ForwardPopup(this, getHostActivity(), this,
                    uploadDialog.getUserId(), uploadDialog.getUsername());
            uploadDialog.show();
        }
        if (chatAdapter != null)
        {
            chatAdapter.refreshPopups();
        }
    }

    /**
     * The setChatting(true) call and the three listener registrations made here are undone in
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.rensavio.lorvoro.sdk2.R.layout.lorvoro_activity_single_chat);

        LorvoroClient.getInstance().setChatting(true);

        Intent intent = getIntent();
        // A missing extra_friendID yields -1, which ends the screen before any listener is
        // registered.
        friendId = (long) intent.getLongExtra("extra_friendID", -1);
        isAddFriend = intent.getBooleanExtra("extra_is_add", true);

        if (friendId == -1)
        {
            Toast.makeText(getContext(), "unknown error.", Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }

        // Starts a login if needed; a later success arrives through onLoginSuccess, which queues a
        // reload.
        ensureLoggedIn();

        LorvoroClient.getInstance().logInvite(friendId);
        LorvoroClient.getInstance().addSingleChatListener((SingleChatListener) this);
        LorvoroClient.getInstance().addLoginListener((LoginListener) this);
        LorvoroClient.getInstance().addFriendCallback((FriendCallback) this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.miniButton = (ImageView) findViewById(com.rensavio.lorvoro.sdk2.R.id.singleChatMiniBtn);
        this.miniButton.setOnClickListener(new FriendChatFinishListener(this));
        if (LorvoroSDK.getInstance().ismIsMiniable())
        {
            this.miniButton.setVisibility(View.VISIBLE);
        }
        else
        {
            this.miniButton.setVisibility(View.GONE);
        }

        // This cursor backs the adapter and is reloaded by ChatHandler's requery.
        // SingleSessionManager.close, called in onDestroy and on back, ends the session.
        Cursor chatMessages = SingleSessionManager.getInstance().openSession(
                friendId);
        messageList = (RTPullListView) findViewById(com.rensavio.lorvoro.sdk2.R.id.singleChatListView);
        messageList.setAdapter(chatAdapter = new SingleChatAdapter(
                getContext(), this, chatMessages, false, true));
        chatAdapter.setCurrentUserId(friendId);
        // The adapter also receives friend callbacks; onDestroy removes it again.
        LorvoroClient.getInstance().addFriendCallback(chatAdapter);
        // The first scroll to the newest message is deferred 100 ms through
        // FriendChatScrollDownRunnable.
        chatHandler.postDelayed(new FriendChatScrollDownRunnable(this), 100);

        // slideOut moves the mini button out to the parent's right edge over 2 s, slideIn brings it
        // back from there over 1 s.
        Animation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideOut.setDuration(2000);
        Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(1000);
        messageList.setOnScrollListener(new FriendChatScrollListener(this, slideIn,
                slideOut));

        titleView = (TextView) findViewById(com.rensavio.lorvoro.sdk2.R.id.lorvoroTitle);
        emotiGrid = (GridView) findViewById(com.rensavio.lorvoro.sdk2.R.id.emoti_list);
        emotiGrid.setAdapter(new SmileyAdapter(getContext(), getResources()));
        emotiGrid.setOnItemClickListener(new FriendChatEmojiListener(this));

        inputEdit = (EditText) findViewById(com.rensavio.lorvoro.sdk2.R.id.singleChatEdit);

        sendButton = (ImageView) findViewById(com.rensavio.lorvoro.sdk2.R.id.singleChatSendBtn);
        otherButton = (ImageView) findViewById(com.rensavio.lorvoro.sdk2.R.id.otherBtn);
        faceMenuButton = (ImageView) findViewById(com.rensavio.lorvoro.sdk2.R.id.btnFaceMenu);
        cameraMenuButton = (ImageView) findViewById(com.rensavio.lorvoro.sdk2.R.id.btnCameraMenu);
        galleryMenuButton = (ImageView) findViewById(com.rensavio.lorvoro.sdk2.R.id.btnGalleryMenu);

        menuArea = findViewById(com.rensavio.lorvoro.sdk2.R.id.singleChatMenuArea);

        sendButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        faceMenuButton.setOnClickListener(this);
        cameraMenuButton.setOnClickListener(this);
        galleryMenuButton.setOnClickListener(this);

        inputEdit.setOnTouchListener(new FriendChatInputTouchListener(this));

        messageList.setOnTouchListener(new FriendChatListTouchListener(this));

        voiceArea = findViewById(com.rensavio.lorvoro.sdk2.R.id.singleChatVoiceBtn);
        voiceModeButton = findViewById(com.rensavio.lorvoro.sdk2.R.id.singleChatVoiceModeBtn);
        textModeButton = findViewById(com.rensavio.lorvoro.sdk2.R.id.singleChatTextModeBtn);

        voiceModeButton.setOnClickListener(this);
        textModeButton.setOnClickListener(this);

        // Recording is disabled in the session manager before the voice area's touch listener is
        // installed.
        SingleSessionManager.getInstance().setRecordEnabled(false);
        voiceArea.setOnTouchListener(new VoiceTouchListener(this));

        findViewById(com.rensavio.lorvoro.sdk2.R.id.lorvoroBtnBack).setOnClickListener(
                new BackClickListener(this));

        findViewById(com.rensavio.lorvoro.sdk2.R.id.lorvoroBtnInfo).setOnClickListener(
                new ChatInfoClickListener(this));

        // The screen opens in text mode, which also sets which mode button is visible.
        showTextMode();

        refreshTitle();

    }

    @Override
    public void onDelFriend(String user, String err, boolean succ, long friend)
    {
    }

    /**
     * Undoes onCreate step by step. It detaches the adapter and unregisters this screen and the
     * adapter from LorvoroClient. It then clears the chatting flag, stops queued voice playback,
     * drops focus and closes the recording popup. Finally it marks the conversation read, closes
     * the session and releases the adapter's popups.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (messageList != null)
        {
            messageList.setAdapter(null);
        }
        LorvoroClient.getInstance().removeLoginListener((LoginListener) this);
        LorvoroClient.getInstance().removeSingleChatListener((SingleChatListener) this);
        LorvoroClient.getInstance().setChatting(false);
        LorvoroClient.getInstance().removeFriendCallback(chatAdapter);
        LorvoroClient.getInstance().removeFriendCallback((FriendCallback) this);

        VoiceQueue.getInstance().stopAll();
        if (messageList != null)
        {
            messageList.clearFocus();
        }

        if (inputEdit != null)
        {
            inputEdit.clearFocus();
        }
        View view = getCurrentFocus();
        if (view != null)
        {
            view.clearFocus();
        }
        dismissRecordPopup();

        LorvoroClient.getInstance().markAsRead(friendId);
        SingleSessionManager.getInstance().close();
        if (chatAdapter != null)
        {
            chatAdapter.releasePopups();
        }

    }

    /**
     * Refreshes the title only for a successful lookup of this friend whose type is a suffix of
     * the client's registration id; other results are ignored.
     */
    @Override
    public void onGetFriendInfo(String user, String err, boolean succ,
                                String type, long friend, UserInfo userInfo)
    {
        if (!succ)
        {
            return;
        }
        if (LorvoroClient.getInstance().getRegId().endsWith(type) && friendId == friend)
        {
            refreshTitle();
        }
    }

    @Override
    public void onGetFriendList(String user, String err, boolean succ,
                                List friendList)
    {
    }

    @Override
    public void onGetOnlineList(String user, String err, boolean succ,
                                List friendList)
    {
    }

    @Override
    public void onGetRecommandList(String user, String err, boolean succ,
                                   List friendList)
    {
    }

    @Override
    public void onGetRoomList(String user, String err, boolean succ,
                              List roomList, int total)
    {
    }

    @Override
    public void onGetSelfInfo(String user, String err, boolean succ,
                              UserProfile userProfile)
    {
    }

    /**
     * Back closes the bottom panels one per press before leaving. With the menu open, the first
     * press hides it; with the emoji grid open, it hides that. Only when both are closed is the
     * session closed and the key passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (isMenuAreaVisible())
            {
                hideMenuArea();
                return true;

            }
            else if (isEmotiGridVisible())
            {
                hideEmotiGrid();
                return true;

            }
            else
            {
                SingleSessionManager.getInstance().close();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoginCanceled()
    {

    }

    @Override
    public void onLoginFailed(LoginError error)
    {

    }

    @Override
    public void onLoginSuccess()
    {
        // A completed login queues a list reload.
        scheduleRefresh();
    }

    @Override
    public void onLogout(LoginError error)
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each return to the screen checks the login again.
        ensureLoggedIn();
    }

    @Override
    public void onSessionBegin(int cmd, long fromId, long toId)
    {

    }

    @Override
    public void onSingleNotifyVoiceBegin(VoiceMessage voice, long friend,
                                         long voiceId)
    {

        // Only the start of an incoming voice scrolls; data and end just reload.
        scheduleScrollDown();
    }

    @Override
    public void onSingleNotifyVoiceData(long friend, byte[] data, int length)
    {
        scheduleRefresh();
    }

    @Override
    public void onSingleNotifyVoiceEnd(long voiceId)
    {
        scheduleRefresh();

    }

    @Override
    public void onSingleReceiveMessage(ChatMessage message)
    {
        // Incoming messages are marked read at once while this screen is open, and a scroll to the
        // newest one is queued.
        LorvoroClient.getInstance().markAsRead(friendId);

        scheduleScrollDown();
    }

    @Override
    public void onSingleReqVoiceBegin(int hasNext, long fromId, String errMsg)
    {

        return;
    }

    @Override
    public void onSingleReqVoiceEnd(int hasPrev, long fromId, String errMsg)
    {
        return;
    }

    @Override
    public void onSingleSendMessage(int type, long msgId, String errMsg)
    {
    }
}
