/*
 * Turns smiley tags in a message into image spans. Each regex match is mapped to a drawable named
 * smiley_ plus its digits, which is looked up by reflection on R.drawable.
 */
package com.rensavio.lorvoro.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.rensavio.lorvoro.sdk2.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyParser{
	private static Pattern SMILEY_PATTERN=compileSmileyPattern();

	// 通过反射按名称查找表情图片资源，找不到时返回 0
	private static int getSmileyResId(String drawableName) {
		int resId = 0;

		Field field;
		try {
			field = R.drawable.class.getField(drawableName);
			field.setAccessible(true);
			try {
				resId = field.getInt(null);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		} catch (NoSuchFieldException e) {
		}

		return resId;
	}

	public static CharSequence replaceSmileys(Context context, Resources resources, CharSequence message) {
		SpannableStringBuilder builder = new SpannableStringBuilder(message);
		Matcher matcher = SMILEY_PATTERN.matcher(message);
		while (matcher.find()) {
			// For "[s12]", group 1 is "12", giving smiley_12; for "[[s3]]", the span covers both
			// bracket pairs.
			int resId = getSmileyResId("smiley_"+matcher.group(1));
			// A resId of 0 means there is no such drawable, and the tag is left as plain text.
			if (resId > 0) {
				builder.setSpan(new SmileySpan(context, resources, resId), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	// 匹配形如 [s数字] 的表情标记
	private static Pattern compileSmileyPattern() {
		Pattern pattern = Pattern.compile("\\[+[s](\\d*)\\]+");
		return pattern;
	}
}
