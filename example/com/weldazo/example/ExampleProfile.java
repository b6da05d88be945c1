/*
 * Holds a host profile's nickname, sex, head picture, birth date and extend text, all set once by
 * the constructor and returned by no method.
 */
package com.weldazo.example;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * The host's own profile class, as LorvoroSDK.onSetBaseInfo reads it.
 */
public class ExampleProfile {
	private String nickName;
	private int sex;
	private Bitmap headPic;
	private Date birth;
	private String extend;

	public ExampleProfile(String nickName, int sex, Bitmap headPic, Date birth, String extend) {
		this.nickName = nickName;
		this.sex = sex;
		this.headPic = headPic;
		this.birth = birth;
		this.extend = extend;
	}
}
