package com.torbedex.comom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

	/**
	 * Decodes the asset at path at half width and height in RGB_565, with the same options as
	 * SaveImageAsyncTask.decodeResource. Returns null when the asset can't be read.
	 */
	public static Bitmap decodeResource(Context context, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;
		opts.inJustDecodeBounds = false;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		try (InputStream is = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(is, null, opts);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
