/*
 * doInBackground builds one picture from three stacked parts: the header with the caption drawn by
 * getTopImage, the captured view, and the decoded footer resource. mergeBitmap joins them two at a
 * time, from top to bottom. saveMyBitmap then writes the picture to the storage root. Only if that
 * file exists is the bitmap inserted into the media store and the file passed to the media
 * scanner. Each merge recycles both of its inputs, so every intermediate bitmap is used exactly
 * once.
 */
package com.torbedex.fragment.solutions;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torbedex.comom.ImageLoadUtil;
import com.torbedex.main.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders the given view into one image with a captioned header above and a footer image below,
 * writes it as a JPEG to external storage, then registers it with the media store. The result
 * string is the failure message, shown on the UI thread, or empty when the image was saved.
 */
public class SaveImageAsyncTask extends AsyncTask<Integer, Integer, String> {
	private Context mContext;
	private View view;
	private Bitmap bitmap = null;
	/**
	 * Used as the JPEG file name and also inside the caption and the media-store title.
	 */
	private String name = "";
	public SaveImageAsyncTask(Context mContext,View view,String name) {
		this.mContext = mContext;
		this.view=view;
		this.name = name;
	}

	@Override
	protected String doInBackground(Integer... params) {
		String message = "";
		try{
			// Without the image loader each part keeps its native pixel size; with it, each part
			// is first shrunk by scal.
			if(!ImageLoadUtil.useImageLoader){
				bitmap = createViewBitmap(view);
				bitmap = mergeBitmap(getTopImage(), bitmap);
				bitmap = mergeBitmap(bitmap, BitmapFactory.decodeResource(mContext.getResources(),R.drawable.hufufangan_bottm_text));
			}else{
				DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
				// scal maps the screen width onto 500 pixels: on a 1000-pixel-wide screen scal is
				// 2, so a full-width 1000x1600 view becomes 500x800.
				float scal = dm.widthPixels/500.0f;
				Bitmap mbitmap = getTopImage();
				mbitmap = Bitmap.createScaledBitmap(mbitmap, (int)(mbitmap.getWidth()/scal), (int)(mbitmap.getHeight()/scal), true);
				bitmap = createViewBitmap(view);
				bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()/scal), (int)(bitmap.getHeight()/scal), true);
				bitmap = mergeBitmap(mbitmap, bitmap);
				mbitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.hufufangan_bottm_text);
				mbitmap = Bitmap.createScaledBitmap(mbitmap, (int)(mbitmap.getWidth()/scal), (int)(mbitmap.getHeight()/scal), true);
				bitmap = mergeBitmap(bitmap, mbitmap);
			}
			// saveMyBitmap returns the path even when the stream cannot be opened, so success is
			// judged below by whether the file exists.
			String filepath = saveMyBitmap(name,bitmap);
			
			File file = new File(filepath);
			System.out.println(filepath);
			if (file.exists()) {

				try {
					ContentResolver cr = mContext.getContentResolver();
					MediaStore.Images.Media.insertImage(cr,
							bitmap, name, name + "的专属护肤方案");
					scanPhotos(filepath, mContext);

				} catch (Exception e) {
					e.getMessage();
				}

			} else {
				message = "保存图片失败!";
			}

			bitmap.recycle();
			bitmap = null;
			System.gc();
		}catch(Exception e){
			message = e.getMessage();
			e.printStackTrace();
		}
		return message;
	}

	@Override
	protected void onPostExecute(String result) {
		// An empty result means the image was saved, so no toast is shown.
		if (!"".equals(result)) {
			Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
		}
	}

	private Bitmap getTopImage() {

		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.hufufangan_topimage);
		String string = name + "的专属护肤方案";

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int fontwidth = width;
		// The caption band is one eighth of the header height and starts at 13/16 of it; for a
		// 320-pixel-high header that is a 40-pixel band at y = 260.
		int fontheight = height / 8;
		Bitmap returnbitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.RGB_565);
		// Drawing onto a copy lets the decoded header be recycled straight after without losing
		// its pixels.
		Canvas canvas = new Canvas(returnbitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		Bitmap fontbitmap = GLFont.getImage(fontwidth, fontheight, string,
				dip2px(mContext,18),Color.BLACK);
		bitmap.recycle();
		canvas.drawBitmap(fontbitmap, 0, height * 13 / 16, null);
		fontbitmap.recycle();
		return returnbitmap;
	}

	private Bitmap mergeBitmap(Bitmap firstImage, Bitmap secondBitmap) {

		// The output takes the second image's width and the summed height: 500x200 over 500x800
		// gives 500x1000, with the second drawn from y = 200. Both inputs are recycled, so callers
		// must not touch them afterwards.
		int width = secondBitmap.getWidth();
		int twoheight = firstImage.getHeight();
		int height = firstImage.getHeight() + secondBitmap.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);

		canvas.drawBitmap(firstImage, new Matrix(), null);
		firstImage.recycle();
		canvas.drawBitmap(secondBitmap, 0, twoheight, null);
		secondBitmap.recycle();
		return bitmap;
	}

	public Bitmap createViewBitmap(View v) {
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// The view must already be laid out, because its current width and height size the bitmap.
		v.draw(canvas);
		if (v.isDrawingCacheEnabled()) {
			v.destroyDrawingCache();
		}
		return bitmap;
	}

	public String saveMyBitmap(String bitName, Bitmap mBitmap) {
		System.out.println(Environment.getExternalStorageDirectory().getPath()
				+ "/" + bitName + ".jpg");
		// The file goes straight under the external storage root and is named after the name
		// passed in, so a repeated name writes over the same path.
		File f = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/" + bitName + ".jpg");
		String filepath = f.getAbsolutePath();
		try {
			f.createNewFile();
		} catch (IOException e) {
			Log.i("MSG", "在保存图片时出错：" + e.toString());
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return filepath;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return filepath;
	}

	public static void scanPhotos(String filePath, Context context) {
		// The broadcast asks the media scanner to index the new file so that gallery apps can list
		// it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(filePath));
		intent.setData(uri);
		context.sendBroadcast(intent);
	}
	public int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 18 dip at density 2.0 gives
		// 36.5, which is stored as 36.
		return (int) (dipValue * scale + 0.5f);
	}
	public static Bitmap decodeResource(Context context, int id) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the bounds and yields no bitmap; the second decodes at half
		// width and half height in RGB_565.
		opts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id, opts);
		opts.inSampleSize = 2;
		opts.inJustDecodeBounds = false;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		bitmap = BitmapFactory.decodeResource(context.getResources(), id, opts);
		return bitmap;
	}
}
