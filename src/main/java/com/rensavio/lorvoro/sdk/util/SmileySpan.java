/*
 * Image span for smileys that loads its drawable from the given Resources on first use and caches
 * it at 18 dp square.
 */
package com.rensavio.lorvoro.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.Log;

import com.weldazo.sdk.lorvoro.util.DisplayUtil;

public class SmileySpan extends ImageSpan{

	private Resources resources;
	private int resourceId;
	private Drawable cachedDrawable;

	public SmileySpan(Context context, Resources resources, int resourceId){
		super(context, resourceId);
		this.resources = resources;
		this.resourceId = resourceId;
	}

	@Override
	public Drawable getDrawable() {
		if(cachedDrawable != null){
			return cachedDrawable;
		}

		try {
			cachedDrawable = resources.getDrawable(resourceId);
			cachedDrawable.setBounds(0, 0, DisplayUtil.dpToPx(18), DisplayUtil.dpToPx(18));
		} catch (Exception e) {
			Log.e("sms", "Unable to find resource: " + resourceId);
		}

		return cachedDrawable;
	}

}
