/*
 * Turns emotion codes such as "[微笑]" in text into inline images. The text is scanned for bracketed
 * tokens, and each token found in EMOTIONS is covered by an ImageSpan of a 20 dp square drawable.
 */
package com.welvitor.zsmartcc.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.welvitor.zsmartcc.sc.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情: 文字中的表情代码 (如 "[微笑]") 显示为表情图片
 */
public class EmotionUtils {
	public static final Map<String, Integer> EMOTIONS = new HashMap<String, Integer>();

	static {
		EMOTIONS.put("[微笑]", R.drawable.emotion_smile);
		EMOTIONS.put("[难过]", R.drawable.emotion_sad);
	}

	public static SpannableString getExpressionString(Context context, String text) {
		SpannableString spannable = new SpannableString(text);
		int size = ScreenTools.instance(context).dip2px(20);
		// Matches brackets with no brackets inside, e.g. "a[微笑]b[x" yields only "[微笑]"; tokens not
		// in EMOTIONS, such as "[abc]", stay as plain text.
		Matcher matcher = Pattern.compile("\\[[^\\[\\]]+\\]").matcher(text);
		while (matcher.find()) {
			Integer resId = EMOTIONS.get(matcher.group());
			if (resId != null) {
				Drawable drawable = context.getResources().getDrawable(resId);
				// Bounds must be set before the span draws, and this gives every emotion the same
				// square size whatever the image's own size.
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
