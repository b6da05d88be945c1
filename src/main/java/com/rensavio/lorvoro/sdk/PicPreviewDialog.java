package com.rensavio.lorvoro.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.Display;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.AppContext;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.session.PicExMessage;

public class PicPreviewDialog extends Dialog implements DialogInterface.OnDismissListener {
	
	private Intent intent;
	Handler handler = new Handler();
	
	private AppContext lorvoroHost;
	
	Activity activity;
	ImageView picView;
	private ImageButton saveButton;
	
	DisplayMetrics metrics;
	Bitmap bitmap;
	DownloadPicTask downloadTask;
	
	private static Object lock = new Object();
	
	int touchMode = 0;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float startDistance;
    float scale;
    
    long fileId = -1;
	private File pathFile;
	private File thumbFile;
	private byte[] thumbBytes;
	String url;
	String localPath;

	public static PicExMessage currentDialog;
	private static boolean busy = false;

	
	PicPreviewDialog(AppContext lorvoroHost, Activity activity, Intent intent) {
		super(activity, R.style.lorvoro_theme);
		this.activity = activity;
		this.intent = intent;
		this.lorvoroHost = lorvoroHost;
		this.setCanceledOnTouchOutside(false);
		this.setOnDismissListener(this);
	}
	
	float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private static Bitmap shrinkToThumb(Bitmap b1) {
		Bitmap b2 = null;
		if (b1 == null) {
			return null;
		}
		int size = 200;
		// 两边都小于200的图按比例放大，长边为200
		if (b1.getWidth() < size && b1.getHeight() < size) {
			int nh, nw;
			if (b1.getWidth() < b1.getHeight()) {
				nw = (int) (size / (float) b1.getHeight() * b1.getWidth());
				nh = size;
			} else {
				nh = (int) (size / (float) b1.getWidth() * b1.getHeight());
				nw = size;
			}
			b2 = Bitmap.createScaledBitmap(b1, nw, nh, true);
			b1.recycle();
			b1 = b2;
		}
		return b1;
	}

	void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public static void showFromPath(AppContext lorvoroHost, Activity context, long id, File thumbFile, File path, String defUrl) {
		Intent intent = new Intent();
		intent.putExtra("extra_id", id);
		intent.putExtra("extra_path", path);
		intent.putExtra("extra_path_thumb", thumbFile);
		intent.putExtra("extra_url", defUrl);
		new PicPreviewDialog(lorvoroHost, context, intent).show();
	}
	
	public static void showFromBytes(AppContext lorvoroHost, Activity context, byte[] thumbBytes, File path) {
		Intent intent = new Intent();		
		intent.putExtra("extra_thumb", thumbBytes);
		intent.putExtra("extra_path", path);
		new PicPreviewDialog(lorvoroHost, context, intent).show();
	}

	final void centerImage() {
		clampTranslate(true, true);
	}

	final void scaleToFit() {
		if (bitmap != null) {
			float widthRatio = (float) metrics.widthPixels / (float) bitmap.getWidth();
			float heightRatio = (float) metrics.heightPixels / (float) bitmap.getHeight();
			this.scale = Math.min(widthRatio, heightRatio);
			if(this.scale < 1.0) {
				// 只缩小超出屏幕的图片，不放大
				matrix.postScale(scale, scale);
			}
		}
	}
	
    public Intent getIntent() {
		return intent;
	}
    /**
     * 根据图片文件，调整读取的bitmap的精细和尺寸
     */
    public Bitmap decodeSampled(File file) {
		Bitmap bm = null;
		// 调整图片大小
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);

		// Calculate inSampleSize
        float imageWidth = options.outWidth;
        float imageHeight = options.outHeight;
        int inSampleSize = 1;
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        float displayWidth = display.getWidth();
        float displayHeight = display.getHeight();
        while(((imageWidth / inSampleSize) > displayWidth) && ((imageHeight / inSampleSize) > displayHeight)) {
        	inSampleSize = inSampleSize * 2;
        	Logger.log("", "调整大小"+inSampleSize);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

		// Decode bitmap with inSampleSize set
		final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = inSampleSize;
		decodeOptions.inJustDecodeBounds = false;
		
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decodeOptions);
		if (bitmap == null) {
			bitmap = null;
		} else {
			bm = bitmap;
		}
		return bm;
	}

	protected void clampTranslate(boolean clampX, boolean clampY) {
		if (bitmap != null) {
			float tx = 0;
			float ty = 0;
			Matrix mater = new Matrix();
			mater.set(matrix);
			RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			mater.mapRect(src);
			float top = src.top;
			float height = src.height();
			float width = src.width();
                        
			if (clampY) {
				int dh = metrics.heightPixels;
				if (height < dh) {
					ty = (dh - height) / 2 - top;
				} else {
					if (top > 0) {
						ty = -top;
					} else if (src.bottom < dh) {
						ty = picView.getHeight() - src.bottom;
					}
				}
			}

			if (clampX) {
				int dw = metrics.widthPixels;
				if (width < dw) {
					tx = (dw - width) / 2 - src.left;
				} else {
					if (src.left > 0) {
						tx = -src.left;
					} else if (src.right < dw) {
						tx = dw - src.right;
					}
				}
			}
			matrix.postTranslate(tx, ty);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(lorvoroHost.getLorvoroView(R.layout.activity_show_pic));

		picView = (ImageView) findViewById(R.id.pic);
		picView.setOnTouchListener(new PicTouchListener(this));

		saveButton = (ImageButton) findViewById(R.id.save);
		saveButton.setOnClickListener(new PicSaveClickListener(this));

		Intent intent = getIntent();
		pathFile = (File) intent.getSerializableExtra("extra_path");
		url = intent.getStringExtra("extra_url");
		thumbBytes = intent.getByteArrayExtra("extra_thumb");
		fileId = intent.getLongExtra("extra_id", -1);
		thumbFile = (File) intent.getSerializableExtra("extra_path_thumb");
		metrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);

		if (thumbBytes != null) {
			Bitmap thumbBitmap = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length);
			thumbBitmap = shrinkToThumb(thumbBitmap);
			picView.setImageBitmap(thumbBitmap);
			bitmap = thumbBitmap;
			if (bitmap != null) {
				scaleToFit();
				centerImage();
			}
			picView.setImageMatrix(matrix);
		} else if (thumbFile != null && thumbFile.exists()) {
			Bitmap thumbBitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
			thumbBitmap = shrinkToThumb(thumbBitmap);
			picView.setImageBitmap(thumbBitmap);
			bitmap = thumbBitmap;
			if (bitmap != null) {
				scaleToFit();
				centerImage();
			}
			picView.setImageMatrix(matrix);
		}

		if (pathFile != null && pathFile.exists()) {
			Bitmap decodeBitmap = decodeSampled(pathFile);
			decodeBitmap = shrinkToThumb(decodeBitmap);
			picView.setImageBitmap(decodeBitmap);
			bitmap = decodeBitmap;
			if (bitmap != null) {
				matrix.reset();
				scaleToFit();
				centerImage();
			}
			picView.setImageMatrix(matrix);
		}
		else {
			if (!TextUtils.isEmpty(url)) {
				downloadTask = new DownloadPicTask(this);
				Toast.makeText(activity, "开始下载图片", Toast.LENGTH_LONG).show();
				downloadTask.execute(new String[]{url});
			} 
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.downloadTask != null) {
			this.downloadTask.cancel(true);
		}
		picView.setImageBitmap(null);
		if (bitmap != null) {
			bitmap.recycle();
		}
		currentDialog = null;
		synchronized (lock) {
			busy = false;
		}
	}
}
