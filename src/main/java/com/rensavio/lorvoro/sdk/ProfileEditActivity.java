/*
 * Screen for viewing and editing the user's nickname, mail, birthday, sex, stranger-chat setting
 * and head picture; saving is handed to SaveClickListener and SaveProfileTask. initView builds the
 * layout, finds the views, wires the listeners and calls refreshView. refreshView fills the form
 * from the host's BaseInfo and locks the head, sex and name controls, or fills it from the user's
 * own profile. The helper listeners read and write the package-visible fields directly, so those
 * fields carry the form state between them. A new head picture comes from the gallery or the
 * camera through onActivityResult, is scaled by decodeScaledBitmap, and sets headChanged for the
 * save task.
 */
package com.rensavio.lorvoro.sdk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk.chatlabel.ChatLabelHelper;
import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.BaseInfo;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.session.FriendCallback;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.util.ByteUtil;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StorageUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileEditActivity extends ActivityResultInterceptor implements FriendCallback{

	EditText usernameInput, mailInput;
	Button birthButton;
	CheckBox strangerCheck;
	RadioGroup sexGroup;
	private RadioButton maleRadio, femaleRadio, guessRadio;
	private TextView nickNameView, userIdView;
	private LinearLayout userNameArea;
	private Drawable nameIcon, ageIcon;

	private ImageView backButton, sureButton;
	ImageView headOverButton, headImage;

	/**
	 * Sex code set by SaveClickListener just before saving: 0 male, 1 female, 2 guess. This is the
	 * same mapping the fill methods use for the radio buttons.
	 */
	int sex;
	/**
	 * Birthday text shown on birthButton and sent on save, in year-month-day form with a one-based
	 * month.
	 */
	String birthday;
	/**
	 * The selected date. Month is zero-based as in Calendar and DatePicker. initDate sets it to
	 * today and BirthDateListener updates it.
	 */
	int year, month, day;
	/**
	 * Today's date, kept fixed. It limits future picks and tells whether a date has been chosen at
	 * all.
	 */
	int curYear, curMonth,curDay;
	Bitmap headBitmap;
	/**
	 * initView replaces this with a file in the app cache directory. SaveProfileTask writes the
	 * PNG upload there, and getFileFromUri uses the same path plus ".pick".
	 */
	String tmpHeadPath = "/sdcard/tmp.jpg";
	/**
	 * Set by onActivityResult after a pick or capture. It decides whether SaveProfileTask uploads
	 * a picture file.
	 */
	boolean headChanged = false;
	/**
	 * The running save task, kept so ProgressCancelListener can cancel it.
	 */
	AsyncTask saveTask;
	
	/**
	 * These must match the item ids that HeadContextMenuListener adds.
	 */
	private static final int MENU_GALLERY = 0;

	private static final int MENU_CAMERA = 1;

	/**
	 * Request codes that onActivityResult uses to tell the camera result from the gallery result.
	 */
	private static final int REQUEST_CODE_TAKE_PICTURE = 1;

	private static final int REQUEST_CODE_GALLERY = 2;

	private Calendar calendar;

	private Time nowTime;

    /**
     * Passed to the bitmap loaders in fillSelfInfo so the head picture can be redrawn once a load
     * finishes.
     */
    private Handler headHandler = new HeadRefreshHandler(this);
    
    /*
     * 编辑资料的日期选择监听 
     */
	DatePickerDialog.OnDateSetListener dateListener = new BirthDateListener(this);

	/**
	 * With rotate 0 the same bitmap comes back. Otherwise a rotated copy is made and the source is
	 * recycled, so callers must use only the returned bitmap; at 90 or 270 degrees, width and
	 * height are swapped.
	 */
	public static Bitmap rotateBitmap(Bitmap srcBitmap, int rotate)
	{
		if (rotate != 0)
		{
			// 旋转图片
			Matrix matrix = new Matrix();
			matrix.postRotate(rotate);

			Bitmap dest = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
			srcBitmap.recycle();
			srcBitmap = dest;
		}
		return srcBitmap;
	}

	/**
	 * Turns a picked image Uri into a local File. A file Uri maps straight to its path and a
	 * content Uri goes through the media store or a stream copy. A null Uri or any other scheme
	 * gives null.
	 */
	private File getFileFromUri(Uri uri){
		File file = null;
		if(uri != null){
			String scheme = uri.getScheme();
			if ("file".equals(scheme)) {
				file = new File(uri.getPath());
			} else if ("content".equals(scheme)){
				String[] projection = { MediaStore.Images.ImageColumns.DATA };
				// For content URIs the file path comes from the media DATA column of the first
				// row; a provider without it (a document picker) only gives a stream, copied to a
				// file beside the staged head picture.
				Cursor cursor = getHostActivity().managedQuery(uri, projection, null, null, null);
				// A null cursor or a missing column gives -1, and an empty cursor fails
				// moveToFirst. In every one of these cases filePath stays null.
				int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				String filePath = columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
				if (filePath == null) {
					filePath = tmpHeadPath + ".pick";
					try {
						InputStream in = getHostActivity().getContentResolver().openInputStream(uri);
						FileOutputStream out = new FileOutputStream(filePath);
						byte[] buffer = new byte[4096];
						// Copies in 4096-byte chunks until read returns -1 at the end of the
						// stream. An IOException is only logged and the same path is still used.
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
						in.close();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				file = new File(filePath);
			}
		}
		return file;
	}


	/**
	 * Picks where the form comes from. When the host has set base info, the head, sex and nickname
	 * controls are disabled and show the age icon; otherwise the user's own profile fills the form
	 * and those controls are enabled.
	 */
	private  void refreshView(){
		UserProfile userProfile = LorvoroClient.getInstance().getUserProfile();
		if(LorvoroSDK.isSetBaseInfo()){
			fillBaseInfo(userProfile);
			sexGroup.setEnabled(false);
			headImage.setEnabled(false);
			headOverButton.setEnabled(false);
			usernameInput.setEnabled(false);
			femaleRadio.setEnabled(false);
			guessRadio.setEnabled(false);
			maleRadio.setEnabled(false);

			usernameInput.setCompoundDrawables(null, null,  ageIcon, null);
			try {
				// The birthday stays editable only when the BaseInfo parsed from the profile's
				// extra has no birth text. An exception here is only logged and leaves the birth
				// button and the nickname background unchanged.
				BaseInfo baseInfo = new BaseInfo(LorvoroClient.getInstance().getUserProfile().getExtra());
				birthButton.setCompoundDrawables(null, null,  ageIcon, null);
				birthButton.setEnabled(false);
				if(baseInfo.getBirthText() == null  ){
					birthButton.setCompoundDrawables(null, null,  null, null);
					birthButton.setEnabled(true);
				}else{
					birthButton.setCompoundDrawables(null, null,  ageIcon, null);
					birthButton.setEnabled(false);
				}
				Drawable d = getLorvoroDrawable(R.drawable.lorvoro_setting_bg2);

				usernameInput.setBackgroundDrawable(d);
				usernameInput.setTextColor(Color.WHITE);
				usernameInput.setEnabled(false);
				usernameInput.setFocusable(false);
				usernameInput.clearFocus();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			fillSelfInfo(userProfile);
			sexGroup.setEnabled(true);
			headImage.setEnabled(true);
			femaleRadio.setEnabled(true);
			guessRadio.setEnabled(true);
			maleRadio.setEnabled(true);
		}
	}
	
	/**
	 * Fills the editable form from the user's own profile. If none is passed, it loads one
	 * synchronously first.
	 */
	private void fillSelfInfo(UserProfile userInfo) {
    	if(userInfo==null) {
    		userInfo=LorvoroClient.getInstance().loadSelfProfile();
    	}
    	birthday=StringUtil.defaultEmpty(userInfo.getBirthday());
		// The split head value chooses the loader: with no second part loadBitmap is used,
		// otherwise loadBitmapWithHandler with that part. Both receive headHandler, and the array
		// is kept as the image's tag.
		String[] headValue = ByteUtil.splitUrl(userInfo.getHeadValue());
		Bitmap tmpBitmap;
		if(headValue[1]==null) {
			tmpBitmap = LorvoroClient.getInstance().loadBitmap(headValue[0], headHandler, false);
		}else {
			tmpBitmap = LorvoroClient.getInstance().loadBitmapWithHandler(headValue[0], headHandler, headValue[1]);
		}
		headImage.setTag(headValue);
		headImage.setImageBitmap(tmpBitmap);
    	nickNameView.setText(StringUtil.defaultEmpty(userInfo.getName()));
    	userIdView.setText(String.valueOf(userInfo.getTimestamp()));
    	
    	usernameInput.setText(StringUtil.defaultEmpty(userInfo.getName()));
    	mailInput.setText(StringUtil.defaultEmpty(userInfo.getMail()));
    	birthButton.setText(birthday);
    	// The checkbox is the inverse of the allowed flag: checked means stranger chat is not
    	// allowed. SaveProfileTask turns it back into 1 or 0.
    	strangerCheck.setChecked(!userInfo.isStrangerChatAllowed());
		
		// An unknown sex code leaves the radio group as it was.
		switch (userInfo.getSex()) {
		case 0:
			sexGroup.check(R.id.lorvoroCheckMale);
			break;
		case 1:
			sexGroup.check(R.id.lorvoroCheckFemale);
			break;
		case 2:
			sexGroup.check(R.id.lorvoroCheckGuess);
			break;
		default:
			break;
		}

		
	}

	/**
	 * layoutInner true inflates the layout as content (onCreate); false rebuilds the host's main
	 * view after a configuration change. Both register the friend callback.
	 */
	private void initView(boolean layoutInner){
		// Registered on every initView call, including the rebuild after a configuration change.
		// onDestroy removes it.
		LorvoroClient.getInstance().addFriendCallback(this);
		if(layoutInner){
			this.setContentView(R.layout.lorvoro_activity_setting);
		}else{
			// This rebuild path clears the host's main view and inflates the same layout into it.
			// Every view below is looked up again, and refreshView resets typed but unsaved input
			// from the profile.
			ViewGroup rl = (ViewGroup) getMainView();
			rl.removeAllViews();
			View view = getLorvoroView(R.layout.lorvoro_activity_setting);
			rl.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		// Must run before the birth button can be clicked, because the picker opens on year, month
		// and day.
		initDate();

		nameIcon = getLorvoroDrawable(R.drawable.user_info_name);
		ageIcon = getLorvoroDrawable(R.drawable.user_info_age_drawable);

		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// to each icon's own minimum size.
		nameIcon.setBounds(0, 0, nameIcon.getMinimumWidth(),nameIcon.getMinimumHeight());
		ageIcon.setBounds(0, 0, ageIcon.getMinimumWidth(),ageIcon.getMinimumHeight());

		tmpHeadPath = getContext().getCacheDir().getAbsolutePath()+ "/tmpHead.png";
		sexGroup = (RadioGroup) findViewById(R.id.lorvoroSexArea);
		maleRadio = (RadioButton) findViewById(R.id.lorvoroCheckMale);
		femaleRadio = (RadioButton) findViewById(R.id.lorvoroCheckFemale);
		guessRadio = (RadioButton) findViewById(R.id.lorvoroCheckGuess);

		userNameArea = (LinearLayout) findViewById(R.id.lorvoro_username);

		// The nickname view is created in code and added to userNameArea; it is not part of the
		// layout.
		nickNameView = new TextView(getContext().getApplicationContext());
		nickNameView.setTextColor(Color.WHITE);
		nickNameView.setTypeface(Typeface.SANS_SERIF);
		nickNameView.setTextSize(20f);

		userNameArea.addView(nickNameView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		userIdView = (TextView) findViewById(R.id.lorvoro_userid);

		usernameInput = (EditText) findViewById(R.id.lorvoroUsername);
		mailInput = (EditText) findViewById(R.id.lorvoroMail);
		birthButton = (Button) findViewById(R.id.lorvoroBirth);
		strangerCheck = (CheckBox) findViewById(R.id.lorvoroCheckStranger);
		
		backButton = (ImageView) findViewById(R.id.lorvoro_btn_back);
		backButton.setOnClickListener(new ProfileBackClickListener(this));
		
		
		sureButton = (ImageView) findViewById(R.id.lorvoroBtnSure);
		sureButton.setOnClickListener(new SaveClickListener(this));
		headOverButton = (ImageView) findViewById(R.id.lorvoroBtnHeadOver);
		headOverButton.setOnClickListener(new HeadOverClickListener(this));

		headImage = (ImageView) findViewById(R.id.lorvoroBtnHead);
		birthButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A date that was never set, or is still today (initDate's starting value), opens
				// the picker at 1 January 1990; month 0 is January.
				if((year==0&&month==0&&day==0)||(year==curYear&&month==curMonth&&day==curDay)) {
					year=1990;
					month=0;
					day=1;
				}
				
				@SuppressWarnings("deprecation")
				DatePickerDialog dpd=new DatePickerDialog(getHostActivity(), dateListener, year, month, day);
				
				DatePicker dp = dpd.getDatePicker();
				// Shows only the spinners, not the calendar view. The title is set after show().
				dp.setCalendarViewShown(false);
				
				dpd.show();
				dpd.setTitle(R.string.birth);
			}
		});

		refreshView();
		// Asks for a fresh profile. onGetSelfInfo fills the form again when a successful result
		// with a profile arrives.
		LorvoroClient.getInstance().fetchUserProfile();
	}

	/**
	 * Matches the whole string: word characters with optional parts joined by -, + or ., then @, a
	 * domain, and at least one dot part. "a.b@c-d.com" passes; "a@b" and the empty string fail.
	 */
	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Turns the EXIF orientation tag into degrees for rotateBitmap. An unreadable file, a missing
	 * tag and mirrored orientations all give 0.
	 */
	public static int getExifRotation(String imgPath)
	{
		ExifInterface exifInterface = null;
		try
		{
			exifInterface = new ExifInterface(imgPath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if (exifInterface == null)
		{
			return 0;
		}

		switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED))
		{
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
		}
	}

	/**
	 * Lets any app that returns image content answer. The result arrives in onActivityResult under
	 * REQUEST_CODE_GALLERY.
	 */
	private void pickImage(){
		Intent imageCaptureIntent = new Intent(Intent.ACTION_GET_CONTENT);

		imageCaptureIntent.setType("image/*");
		startActivityForResult(imageCaptureIntent, REQUEST_CODE_GALLERY);
	}

	/**
	 * Fills the form from the host's BaseInfo. The profile supplies only the id, the mail, the
	 * stranger flag, and the birthday when BaseInfo has no birth text. When a host callback is
	 * set, the nickname and id views are bound through ChatLabelHelper instead of being given
	 * plain text.
	 */
	private void fillBaseInfo(UserProfile userInfo) {
		BaseInfo baseInfo =LorvoroClient.getInstance().getBaseInfo();
		if(baseInfo.getBirthText() != null){
			birthday = StringUtil.defaultEmpty(baseInfo.getBirthText());
		}else{
			birthday = userInfo.getBirthday();
		}

		Bitmap picImage = baseInfo.getHeadPic();
		headImage.setImageBitmap(picImage);

		userIdView.setText(String.valueOf(userInfo.getTimestamp()));
		if(LorvoroSDK.isSetCallback()){
			ChatLabelHelper.bindChatLabel(nickNameView, userIdView, baseInfo, userInfo.getTimestamp()+"");
		}else{
			nickNameView.setText(StringUtil.defaultEmpty(baseInfo.getNickName()));
		}

		usernameInput.setText(StringUtil.defaultEmpty(baseInfo.getNickName()));
		mailInput.setText(StringUtil.defaultEmpty(userInfo.getMail()));
		if(!TextUtils.isEmpty(birthday)){
			birthButton.setText(birthday);
		}else{
			birthButton.setText(userInfo.getBirthday());
		}
		strangerCheck.setChecked(!userInfo.isStrangerChatAllowed());

		// Uses the same 0, 1, 2 sex mapping as fillSelfInfo, but reads the value from BaseInfo.
		switch (baseInfo.getSex()) {
			case 0:
				sexGroup.check(R.id.lorvoroCheckMale);
				break;
			case 1:
				sexGroup.check(R.id.lorvoroCheckFemale);
				break;
			case 2:
				sexGroup.check(R.id.lorvoroCheckGuess);
				break;
			default:
				break;
		}
	}
	/*
	 * 打开照相机拍照
	 */

	private void takePhoto() {
		final File dirFile = StorageUtil.getCameraFile();
		// The old file is deleted first, so the file that onActivityResult reads back is the new
		// capture.
		if (dirFile.exists()) {
			dirFile.delete();
		}
		
		Uri mImageCaptureUri = Uri.fromFile(dirFile);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("orientation", 0);
		// The camera app writes the full picture to this Uri. onActivityResult reads the same
		// camera file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	}
	
	/**
	 * Item ids come from HeadContextMenuListener. Any other id returns false so other handlers can
	 * take it.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_GALLERY:
			pickImage();
			break;

		case MENU_CAMERA:
			takePhoto();
			break;

		default:
			return false;
		}
		return true;
	}
	
	private void initDate(){
		calendar=Calendar.getInstance();
		
		//当前日期 
		year=calendar.get(Calendar.YEAR);
		month=calendar.get(Calendar.MONTH);
		day=calendar.get(Calendar.DAY_OF_MONTH);
		
		// curYear, curMonth and curDay are read from Time in the default time zone. Unlike year,
		// month and day, they do not change afterwards.
		TimeZone tz = TimeZone.getDefault();
		nowTime = new Time(tz.getID());
		Time mTime = nowTime;
		mTime.setToNow();
		curYear = mTime.year;
		curMonth = mTime.month;
		curDay = mTime.monthDay;
	}

    public Bitmap decodeScaledBitmap(File file) {
		// 旋转图片
        int rotate = getExifRotation(file.getAbsolutePath());
        // 调整图片大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        float w = options.outWidth;
        float h = options.outHeight;
        
        Display display = getHostActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics metric = new DisplayMetrics();
		display.getMetrics(metric);
		float width = display.getWidth(); 
		float height = display.getHeight();
		int scale = 1;
		// The sample size doubles while both sides are larger than the display. A 4000x3000 photo
		// on a 1080x1920 display stops at 2, because 1500 is not above 1920, and decodes to about
		// 2000x1500.
		while (w/scale > width && h/scale > height) {
			scale *= 2;
			Logger.debug("", "调整大小4");
		}

		// 生成具体大小Bitmap
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = scale;
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		// decodeFile gives null for an unreadable or non-image file. headBitmap then becomes null,
		// the head image is cleared, and SaveProfileTask saves without a file.
		if(bitmap == null){
			return null;
		}
		// The decoded bitmap is fitted to the screen pixels with its aspect ratio kept. Width is
		// checked first and height only when the width already fits, so 2000x1500 becomes
		// 1080x810.
		if(bitmap.getWidth() > metric.widthPixels){
			int metricWidth = metric.widthPixels;
			double metricHeight = bitmap.getHeight() * 1.0;

			bitmap = Bitmap.createScaledBitmap(bitmap, metricWidth, (int) (metricWidth * metricHeight / bitmap.getWidth()), true);
		}else{
			if(bitmap.getHeight() > metric.heightPixels){
				int metricHeight =  metric.heightPixels;

				bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 1.0 * metricHeight / bitmap.getHeight()), metricHeight, true);
			}
		}

		// Rotation comes last, so the scaling above uses the unrotated width and height.
		bitmap = rotateBitmap(bitmap, rotate);
		return bitmap;
    }

	/**
	 * Handles only RESULT_OK, so a cancelled pick or capture keeps the current picture.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			File  dirFile = null;
			switch (requestCode) {
			case REQUEST_CODE_TAKE_PICTURE:
				dirFile = StorageUtil.getCameraFile();
				break;
			case REQUEST_CODE_GALLERY:
				Uri uri = data.getData();
				dirFile = getFileFromUri(uri);
				break;
			default:
				break;
			}
			// When no file resolves, headBitmap keeps its earlier value but headChanged is still
			// set.
			if(dirFile != null){
				headBitmap = decodeScaledBitmap(dirFile);
			}
			headImage.setImageBitmap(headBitmap);
			headChanged = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(true);
	}

	@Override
	public void onAddFriend(String srcId, String destId, boolean isSuccess,
			long addTime) {
		
	}

	@Override
	public void onDelFriend(String srcId, String destId, boolean isSuccess,
			long delTime) {
		
	}

	@Override
	public void onGetFriendInfo(String srcId, String destId, boolean isSuccess,
			String errorMsg, long timeStamp, UserInfo userInfo) {
		
	}

	@Override
	public void onGetFriendList(String key, String extra, boolean isSuccess,
			List userInfos) {
		
	}

	@Override
	public void onGetOnlineList(String key, String extra, boolean isSuccess,
			List userInfos) {
	}

	@Override
	public void onGetRecommandList(String key, String extra, boolean isSuccess,
			List userIds) {
		
	}

	@Override
	public void onGetRoomList(String key, String extra, boolean isSuccess,
			List roomInfos, int cnt) {
		
	}

	/**
	 * A failed or empty result leaves the form as it is. A success fills it from the same source
	 * that refreshView would choose, without changing which controls are enabled.
	 */
	@Override
	public void onGetSelfInfo(String key, String extra, boolean isSuccess,
			UserProfile userInfo) {
		if(isSuccess && userInfo != null){
			if(LorvoroSDK.isSetBaseInfo()) {
				fillBaseInfo(userInfo);
			}
			else {
				fillSelfInfo(userInfo);
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the callback that initView added, so the client stops calling into this finished
		// screen.
		LorvoroClient.getInstance().removeFriendCallback(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the views in place instead of the activity being recreated.
		initView(false);
	}
}
