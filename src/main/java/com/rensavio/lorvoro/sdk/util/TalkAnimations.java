/*
 * Builds a looping three-frame animation from the talk_ring drawables at 400 ms per frame, a 1200
 * ms cycle; each call decodes fresh bitmaps, so callers get independent drawables.
 */
package com.rensavio.lorvoro.sdk.util;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.rensavio.lorvoro.sdk2.R;

public class TalkAnimations {

	public static AnimationDrawable createTalkAnimation(Resources resources) {
		AnimationDrawable drawable = new AnimationDrawable();
		drawable.addFrame(new BitmapDrawable(BitmapFactory.decodeResource(resources, R.drawable.talk_ring)), 400);
		drawable.addFrame(new BitmapDrawable(BitmapFactory.decodeResource(resources, R.drawable.talk_ring1)), 400);
		drawable.addFrame(new BitmapDrawable(BitmapFactory.decodeResource(resources, R.drawable.talk_ring2)), 400);
		// False keeps the animation repeating until it is stopped.
		drawable.setOneShot(false);
		return drawable;
	}
}
