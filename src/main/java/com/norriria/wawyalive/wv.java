/*
 * Hosts a WebView that shows the mobile portal when a Wi-Fi or mobile network is connected, and a
 * bundled offline page when neither is. onCreate checks connectivity, configures the view, hooks
 * up progress reporting and load-error handling, then loads the portal only on a fresh start.
 * onSaveInstanceState and onRestoreInstanceState carry the WebView's state through the Bundle when
 * the activity is recreated.
 */
package com.norriria.wawyalive;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class wv extends Activity {

	WebView webView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.wv);
		final Activity activity = this;
		webView1 = findViewById(R.id.wv1);
		webView1.getSettings().setBuiltInZoomControls(true);

		if (haveNetworkConnection()) {

			webView1.getSettings().setJavaScriptEnabled(true);

			// Enable plugins
			webView1.getSettings().setPluginState(WebSettings.PluginState.ON);

			// Allow Multiple Windows
			webView1.getSettings().setSupportMultipleWindows(true);

			// Specifies whether the WebView loads pages in overview mode, that
			// is, zooms out the content to fit on screen by width.
			webView1.getSettings().setLoadWithOverviewMode(true);

			// Use the viewport meta tag / wide viewport.
			webView1.getSettings().setUseWideViewPort(true);

			// Load images automatically.
			webView1.getSettings().setLoadsImagesAutomatically(true);

			// Passing true also deletes cached disk files, so each fresh start fetches the portal
			// again.
			webView1.clearCache(true);

			webView1.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int progress) {
					// WebView reports progress from 0 to 100, while Activity.setProgress takes 0
					// to 10000, so 50 becomes 5000.
					activity.setProgress(progress * 100);

				}
			});

			webView1.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					Toast.makeText(activity,
							"Please check internet connection ! "
									+ description, Toast.LENGTH_SHORT).show();
					// Any load failure swaps the page for the bundled offline page, after a toast
					// naming the error.
					view.loadUrl("file:///android_asset/NoInternet.htm");
				}
			});
			// On recreation, onRestoreInstanceState puts back the earlier page, so loading the
			// start URL here would replace it.
			if (savedInstanceState == null)
				webView1.loadUrl("https://portal.example/Mobile/index.aspx?KYC=No");

		}

		else {

			Toast.makeText(this, "Please check internet connection",
					Toast.LENGTH_SHORT).show();

			webView1.loadUrl("file:///android_asset/NoInternet.htm");

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView1 = findViewById(R.id.wv1);
		// The WebView writes its back/forward history into the Bundle, which
		// onRestoreInstanceState reads back.
		webView1.saveState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		webView1 = findViewById(R.id.wv1);
		webView1.restoreState(savedInstanceState);

	}

	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each network is matched by its type name, ignoring case; types other than WIFI and
		// MOBILE are ignored, so a device connected only through another type counts as offline.
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
}
