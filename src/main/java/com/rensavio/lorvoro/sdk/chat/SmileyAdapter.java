/*
 * Adapter for smiley images in a list or grid view. The constructor reads smiley_resid_array
 * twice, once as drawable resource ids and once as strings, and builds a position-ordered id list
 * and a name-to-id map. getView converts each drawable to a bitmap on first use and keeps it in a
 * soft image cache.
 */
package com.rensavio.lorvoro.sdk.chat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rensavio.lorvoro.sdk2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmileyAdapter extends BaseAdapter {
	private Context context;
	
	/**
	 * Keyed by position as a string, so position 3 uses the key "3".
	 */
	com.weldazo.sdk.lorvoro.session.SoftImageCache bitmapCache;

	/**
	 * Maps each smiley name to its drawable id; a repeated name keeps the last id.
	 */
	private HashMap resourceIdMap;

	private List resourceIds;
	private Resources resources;
	
	String[] smileyNames;

	public SmileyAdapter(Context context, Resources resources) {
		this.context = context;
		this.resources = resources;

		bitmapCache = new com.weldazo.sdk.lorvoro.session.SoftImageCache();

		resourceIds = new ArrayList();
		resourceIdMap = new HashMap();

		TypedArray resIds = this.resources
				.obtainTypedArray(R.array.smiley_resid_array);
		
		smileyNames = resources.getStringArray(R.array.smiley_resid_array);

		// An entry that is not a resource falls back to smiley_1, so both collections get exactly
		// one entry per name.
		for (int i = 0; i < smileyNames.length; i++) {
			resourceIds.add(Integer.valueOf(resIds.getResourceId(i,
					R.drawable.smiley_1)));
			resourceIdMap.put(smileyNames[i], Integer.valueOf(resIds.getResourceId(i,
					R.drawable.smiley_1)));
		}
		// The TypedArray must not be used after it is recycled.
		resIds.recycle();
	}

	public Drawable getDrawable(int position) {
		return resources.getDrawable(((Integer) resourceIds.get(position))
				.intValue());
	}

	public int getCount() {
		return resourceIds.size();
	}

	public Object getItem(int position) {
		return getDrawable(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = null;
		if (convertView == null) {
			iv = new ImageView(context);
			iv.setAdjustViewBounds(true);
			// -2 is WRAP_CONTENT for both width and height.
			iv.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
		} else {
			iv = (ImageView) convertView;
		}

		Bitmap bmp = bitmapCache.getBitmap(String.valueOf(position));
		if (bmp == null) {
			bmp = com.weldazo.sdk.lorvoro.util.DisplayUtil.toBitmap(resources
					.getDrawable(((Integer) resourceIds.get(position))
							.intValue()));
			bitmapCache.putBitmap(String.valueOf(position), bmp);
		}
		iv.setImageBitmap(bmp);
		return iv;
	}
}
