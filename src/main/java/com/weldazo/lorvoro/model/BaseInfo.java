/*
 * Holds a user's basic profile and converts it between four forms: fields copied by reflection
 * from another object, a JSON string, the JSONObject that toJson builds, and an instance of the
 * class returned by LorvoroClient.getInstance().getBaseInfoClass(). The head picture is kept in
 * one of two ways. It is stored as JPEG bytes in headPic when copied from an object, or as the
 * resource id resId when read from JSON, where the "headPic" key carries that id. toProxy joins
 * the two, loading a cached file named by resId when no bytes are held.
 */
package com.weldazo.lorvoro.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weldazo.sdk.lorvoro.session.ImageLoader;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.util.StorageUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户基本信息
 */
public class BaseInfo implements Serializable{
	private static final long serialVersionUID = 8821515759162692030L;
	private String nickName;
	private String mail;
	/**
	 * The default 2 is one of the values that getSexText maps to the shared fallback label.
	 */
	private int sex = 2;
	private byte[] headPic;
	private Date birth;
	private String extend;
	private String resId;

	public BaseInfo(){}

	/**
	 * 从object的属性中初始化；
	 * @param object
	 */
	public BaseInfo(Object object) {
		Class<?> clazz = object.getClass();
		try {
			Field field = clazz.getDeclaredField("nickName");
			field.setAccessible(true);
			this.nickName = (String)field.get(object);
			field = clazz.getDeclaredField("sex");
			field.setAccessible(true);
			this.sex = field.getInt(object);
			field = clazz.getDeclaredField("headPic");
			field.setAccessible(true);
			Bitmap bitmap = (Bitmap)field.get(object);
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				this.headPic = baos.toByteArray();
			}
			field = clazz.getDeclaredField("birth");
			field.setAccessible(true);
			this.birth = (Date)field.get(object);
			field = clazz.getDeclaredField("extend");
			field.setAccessible(true);
			this.extend = (String)field.get(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the form that toJson writes. Every key except mail is required, so a missing one
	 * throws JSONException. The "headPic" value is stored as resId, and headPic stays null.
	 */
	public BaseInfo(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		this.nickName = json.getString("nickName");
		if (json.has("mail")) {
			this.mail = json.getString("mail");
		}
		this.sex = json.getInt("sex");
		this.resId = json.getString("headPic");
		String timeString = json.getString("birth");
		try {
			// Reads the yyyy-MM-dd form that toJson writes; an empty or unparsable birth string
			// leaves birth null instead of failing the whole object.
			this.birth = new SimpleDateFormat("yyyy-MM-dd").parse(timeString);
		} catch (Exception e) {
			this.birth = null;
		}
		this.extend = json.getString("extend");
	}
	
	public String getNickName() {
		return StringUtil.defaultEmpty(nickName);
	}
	
	public void setResId(final String resId) {
		this.resId = resId;
	}
	
	public String getMail() {
		return StringUtil.defaultEmpty(mail);
	}
	
	public int getSex() {
		return sex;
	}
	
	/**
	 * Decodes a new Bitmap from the stored bytes on every call.
	 */
	public Bitmap getHeadPic() {
		if (headPic != null) {
			return BitmapFactory.decodeByteArray(headPic, 0, headPic.length);
		} else {
			return null;
		}
	}
	
	public Date getBirth() {
		return birth;
	}
	
	public String getBirthText() {
		return birth == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(getBirth());
	}
	
	public String getExtend() {
		return StringUtil.defaultEmpty(extend);
	}
	
	/**
	 * Writes birth as yyyy-MM-dd or "", and resId under "headPic" or "". The string constructor
	 * reads both back, and "" gives a null birth. Returns null if any put throws.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("nickName", getNickName());
			json.put("mail", getMail());
			json.put("sex", getSex());
			json.put("extend", getExtend());
			Date birth = getBirth();
			if (birth == null) {
				json.put("birth", "");
			} else {
				json.put("birth", new SimpleDateFormat("yyyy-MM-dd").format(birth));
			}
			json.put("headPic", this.resId == null ? "" : this.resId);
		} catch (Exception e) {
			e.printStackTrace();
            return null;
		}
		return json;
	}
	
	/**
	 * Needs the configured class to have a public constructor taking (String, int, Bitmap, Date,
	 * String); mail and resId are not passed. Any reflection failure is printed and yields null.
	 */
	public Object toProxy() {
		Class<?> clazz = LorvoroClient.getInstance().getBaseInfoClass();
		Object instance = null;
		try {
			Constructor<?> constructor = clazz.getConstructor(new Class<?>[] {String.class, int.class, Bitmap.class, Date.class, String.class});
			Bitmap bitmap = getHeadPic();
			if (bitmap == null) {
				// 没有头像数据时，按资源ID从本地缓存目录加载
                bitmap = ImageLoader.getInstance().decodeLocalBitmap(StorageUtil.getCacheDir() + "/" + resId);
			}
			instance = constructor.newInstance(nickName, sex, bitmap, birth, extend);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}
	
	public String getResId(){
		return resId;
	}
	
	public String getSexText() {
		String re;
		switch(sex){
		case 0:re="男";break;
		case 1:re="女";break;
		case 2:re="你猜";break;
		default: re = "你猜";
		}
		return re;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BaseInfoProxy [nickName=");
		builder.append(nickName);
		builder.append(", mail=");
		builder.append(mail);
		builder.append(", sex=");
		builder.append(sex);
		builder.append(", headPic=");
		builder.append(headPic == null ? -1 : headPic.length);
		builder.append(", birth=");
		builder.append(birth);
		builder.append(", extend=");
		builder.append(extend);
		builder.append(", resID=");
		builder.append(resId);
		builder.append("]");
		return builder.toString();
	}

	
}
