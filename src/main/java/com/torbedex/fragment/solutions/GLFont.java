package com.torbedex.fragment.solutions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 文字转图片: draws one line of text into a transparent bitmap.
 */
public class GLFont {

	/**
	 * Returns a width x height ARGB_8888 bitmap, transparent except for the text, which starts at
	 * the left edge and is centred vertically. Text wider than the bitmap is cut off on the right.
	 */
	public static Bitmap getImage(int width, int height, String text, int textSize, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setColor(color);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so this puts the middle of the glyphs on the middle of the bitmap.
		float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
		canvas.drawText(text, 0, baseline, paint);
		return bitmap;
	}
}
