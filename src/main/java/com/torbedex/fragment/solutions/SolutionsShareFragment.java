/*
 * Shows whose plan was saved and shares the image stored as <name>.jpg at the root of external
 * storage, either through the WeChat SDK or as a Weibo status upload after an OAuth dialog. The
 * name comes from the NAME argument set by the save screen, and the label, both share paths and
 * the upload text all use it. regToWx re-creates and registers the static weixinapi on create,
 * view creation, pause and resume, and the WeChat click reads that object. A successful Weibo
 * login is written to the "Setting" preferences before the upload, and MyRequestListener receives
 * the upload results. The close button switches the host to ProductsFragment.
 */
package com.torbedex.fragment.solutions;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.fragment.products.ProductsFragment;
import com.torbedex.interfaceapi.OnSwitchFragmentListLiner;
import com.torbedex.main.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class SolutionsShareFragment extends Fragment {

	/**
	 * Static, so every instance in the process shares one API object, replaced on each regToWx
	 * call.
	 */
	public static IWXAPI weixinapi;

	private TextView name;
	private ImageView close, share_weixin, share_weibo;

	private OnSwitchFragmentListLiner mListener;

	final String CONSUMER_KEY = "YOUR_WEIBO_CONSUMER_KEY";
	final String REDIRECT_URL = "http://share.example";

	private SharedPreferences pre;
	private SharedPreferences.Editor editor;
	private Oauth2AccessToken access_token;
	private StatusesAPI api;
	private Weibo mWeibo;


	/**
	 * Set from the NAME argument in onCreateView; every share path builds its file name and text
	 * from it.
	 */
	String nametext = "";  

	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	// Minimum WeChat API level that supports sharing to the timeline
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * Creates a fresh API object on each call and registers APP_ID with the WeChat app.
	 */
	public void regToWx(Context context) {

		weixinapi = WXAPIFactory.createWXAPI(context, APP_ID, true);
		weixinapi.registerApp(APP_ID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		regToWx(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(
				R.layout.fragment_solutions_saven_share, container, false);
		close = (ImageView) view.findViewById(R.id.close_to_cpk);
		share_weibo = (ImageView) view.findViewById(R.id.share_weibo);
		share_weixin = (ImageView) view.findViewById(R.id.share_weixin);
		name = (TextView) view.findViewById(R.id.user_name);
		// getArguments() is null when the fragment was created without a Bundle; the catch turns
		// that case into an empty name.
		try {
			nametext = getArguments().getString("NAME");
		} catch (Exception e) {
			nametext = "";
			e.printStackTrace();
		}
		name.setText("成功保存" + nametext + "的专属护肤方案！");

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		regToWx(getActivity());
		pre = getActivity().getSharedPreferences(
				"Setting",
				Context.MODE_PRIVATE);

		mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		share_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both checks must pass, app installed and SDK API supported; otherwise the share
				// stops with a toast.
				boolean isInstalledWeixin = weixinapi.isWXAppInstalled()
						&& weixinapi.isWXAppSupportAPI();
				if (!isInstalledWeixin) {
					Toast.makeText(getActivity(), "微信客户端未安装，请先安装微信客户端！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				WXImageObject imgObj = new WXImageObject();
				imgObj.imagePath = Environment.getExternalStorageDirectory()
						.getPath() + "/" + nametext + ".jpg";
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				msg.title = nametext + "的专属护肤方案！";
				msg.description = "share weixin";
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the transaction id, matching this
				// request to its response.
				req.transaction = String.valueOf(System.currentTimeMillis());

				// Clients at or above the supported level get the timeline scene; older ones get
				// the session scene.
				if (weixinapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				req.message = msg;
				weixinapi.sendReq(req);

			}
		});

		share_weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWeibo.authorize(getActivity(), new AuthDialogListener());
			}
		});
		// A view holds a single click listener, so this one replaces the listener set just above
		// and is the one that runs.
		share_weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Drawable drawable = getResources().getDrawable(R.drawable.logoicon);
				((BitmapDrawable) drawable).getBitmap();
				mWeibo.authorize(getActivity(), new AuthDialogListener());

			}
		});


		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Returns to ProductsFragment through the host activity set in onAttach.
				mListener.switchFragment(new ProductsFragment(), 2);
			}
		});
	}

	/**
	 * Handles the Weibo OAuth dialog result: success stores the token and starts the upload, and
	 * the other outcomes only show a toast.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			// Saves the token and expiry first, then reads them back, with "" and "0" as defaults,
			// to build the access token.
			editor = pre.edit();
			editor.putString("token", token);
			editor.putString("expires_in", expires_in);
			editor.commit();
			access_token = new Oauth2AccessToken(pre.getString("token", ""),
					pre.getString("expires_in", "0"));
			api = new StatusesAPI(access_token);
			String content = nametext + " Share";
			try {
				// Uploads the saved image with the text "<name> Share". Only exceptions thrown by
				// this call are caught here; later failures arrive in MyRequestListener.
				api.upload(
						content,
						Environment.getExternalStorageDirectory().getPath()
								+ "/" + nametext + ".jpg", "0", "0",
						new MyRequestListener());
			} catch (Exception e) {
				Toast.makeText(getActivity(), "分享失败!", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getActivity(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}

		@Override
		public void onError(WeiboDialogError e) {
			Toast.makeText(getActivity(), "Auth error : " + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getActivity(), "Auth cancel : ", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Upload callbacks may run off the main thread, so each result is posted to the UI thread
	 * before its toast.
	 */
	class MyRequestListener implements RequestListener {

		// Kept from when the upload starts: after the user leaves the screen getActivity() is null.
		private final Activity activity = getActivity();

		@Override
		public void onIOException(IOException arg0) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, "分享失败!", Toast.LENGTH_SHORT)
							.show();

				}
			});

		}

		@Override
		public void onError(WeiboException arg0) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, "分享失败!", Toast.LENGTH_SHORT)
							.show();

				}
			});
		}

		@Override
		public void onComplete(String arg0) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, "分享成功!", Toast.LENGTH_SHORT)
							.show();

				}
			});
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnSwitchFragmentListLiner for the close button;
			// otherwise attaching throws.
			mListener = (OnSwitchFragmentListLiner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSubmitResultForSolutionListener");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Registers again on pause and resume, replacing weixinapi each time, so the click handler
		// reads the latest object.
		regToWx(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		regToWx(getActivity());
	}

}
