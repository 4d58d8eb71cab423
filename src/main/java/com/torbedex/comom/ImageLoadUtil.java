package com.torbedex.comom;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoadUtil {
	/**
	 * Set in BrandApplication.onCreate from the screen width.
	 */
	public static boolean useImageLoader = true;

	public static void loadImage(Context context, ImageView imageview,
			String strUrl) {
		if (useImageLoader) {
			// strUrl is a path inside the assets folder, read through ImageLoader's assets scheme.
			String url = "assets://" + strUrl;
			ImageLoader.getInstance().displayImage(url, imageview);
		} else {
			imageview.setImageBitmap(ImageUtil.decodeResource(context, strUrl));
		}
	}
	
	public static int getResId(Context context, String strRes) {
		// The resource name is the file name without ".png". getIdentifier returns 0 when no such
		// drawable exists in com.torbedex.main.
		String str = strRes.replace(".png", "");
		int resID = context.getResources().getIdentifier(str, "drawable", "com.torbedex.main");
		return resID;
	}
}
