/*
 * Shows a full-screen WebView sign-in page and, each time a page finishes loading, runs a script
 * that reads the text of the first openid element and passes it to processHTML. That callback
 * stores the value under "openid", clears the "isFirst" flag in the same preferences file that
 * MainActivity reads, and returns to MainActivity. The cancel button returns without storing
 * anything, so MainActivity asks for the role again.
 */
package com.torbedex.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class AnliActivity extends Activity implements View.OnClickListener {
	private Button button;
	private WebView webView;
	private ProgressBar progressBar;
	private AlertDialog.Builder builder;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, so these calls come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anli);
		button = (Button) findViewById(R.id.anliactivity_cancle);
		button.setOnClickListener(this);

		sharedPreferences = getSharedPreferences("beilijian",
				Context.MODE_PRIVATE);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webViewF);

		// 设置属性(设置JavaScript可用)
		webView.getSettings().setJavaScriptEnabled(true);
		// 给JavaScript接口设置一个名字(JS调用java代码)
		webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// On a page with no openid element the script fails on the undefined first
				// element, so processHTML is not called and the page stays open.
				webView.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementsByTagName('openid')[0].innerText);");
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.loadUrl("https://sso.example/sso.aspx?type=mobile");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.anliactivity_cancle:
			// Leaving here does not touch the preferences, so isFirst keeps its value and
			// MainActivity shows the role dialog again.
			Intent intent = new Intent(AnliActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	class MyJavaScriptInterface {
		@JavascriptInterface
		public void processHTML(final String html) {

			new Thread(new Runnable() {

				@Override
				public void run() {

					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Clearing isFirst makes MainActivity skip the role dialog on later launches.
					editor.putBoolean("isFirst", false);
					editor.putString("openid", html);
					editor.commit();
					Intent intent = new Intent(AnliActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
			}).start();

		}
	}
}
