/*
 * Robolectric tests for the app's two screens: the splash activity, which either opens the portal
 * activity or sends a new client to an outside browser, and the web view activity, which loads the
 * portal or a bundled offline page. The splash tests share state through the "Pref" preferences
 * and the application's queue of started activities, which they read back in order. The portal
 * tests first build the activity with online(), so the network state is fixed before setup runs
 * onCreate, and then reach its view through webView().
 */
package com.norriria.wawyalive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Asset URL the web view falls back to whenever it shows the offline page.
	 */
	static final String OFFLINE = "file:///android_asset/NoInternet.htm";
	static final String PAGE2 = "https://portal.example/Mobile/page2.aspx";
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launcherStartsSplashWithBothButtons() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.norriria.wawyalive");
		assertEquals(splaseActivity.class.getName(), launch.getComponent().getClassName());
		splaseActivity a = Robolectric.buildActivity(splaseActivity.class, launch).setup().get();
		assertEquals("Skip to portal", ((Button) a.findViewById(R.id.btnskip)).getText().toString());
		assertEquals("New client (KYC)", ((Button) a.findViewById(R.id.btnkyc)).getText().toString());
	}

	@Test
	public void skipStoresChoiceAndOpensPortal() {
		Robolectric.setupActivity(splaseActivity.class).findViewById(R.id.btnskip).performClick();
		assertEquals("Yes", app.getSharedPreferences("Pref", Context.MODE_PRIVATE).getString("Skip", null));
		assertStarted(wv.class);
	}

	@Test
	public void rememberedSkipOpensPortalAtOnce() {
		// Three launches with different stored values together start exactly one activity, the
		// portal, so the second assertion finds the queue empty.
		for (String skip : new String[] { null, "No", "YES" }) {
			app.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putString("Skip", skip).commit();
			Robolectric.setupActivity(splaseActivity.class);
		}
		assertStarted(wv.class);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void newClientPageOpensInChromeOrAnyBrowser() {
		// With checking on, a start that no installed activity resolves throws, so a browser must
		// be registered before the click.
		shadowOf(app).checkActivities(true);
		splaseActivity a = Robolectric.setupActivity(splaseActivity.class);
		browser("com.android.chrome");
		a.findViewById(R.id.btnkyc).performClick();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://portal.example/newClient/Default.aspx", i.getDataString());
		assertEquals("com.android.chrome", i.getPackage());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Once Chrome is gone, the intent must resolve to any browser, so it carries no package.
		shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.android.chrome", "Browser"));
		browser("org.other.browser");
		a.findViewById(R.id.btnkyc).performClick();
		assertNull(shadowOf(app).getNextStartedActivity().getPackage());
	}

	@Test
	public void portalLoadsOnlineWithItsSettings() {
		WebView w = webView(online(true).setup());
		assertEquals("https://portal.example/Mobile/index.aspx?KYC=No", shadowOf(w).getLastLoadedUrl());
		WebSettings s = w.getSettings();
		assertTrue(s.getJavaScriptEnabled() && s.getBuiltInZoomControls() && s.supportMultipleWindows()
				&& s.getLoadWithOverviewMode() && s.getUseWideViewPort() && s.getLoadsImagesAutomatically());
	}

	@Test
	public void loadErrorShowsOfflinePage() {
		WebView w = webView(online(true).setup());
		// Calls the older error callback directly, as a failed host lookup would; the toast
		// appends the description it gets.
		shadowOf(w).getWebViewClient().onReceivedError(w, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_FAILED", "https://portal.example/");
		assertEquals("Please check internet connection ! net::ERR_FAILED", ShadowToast.getTextOfLatestToast());
		assertEquals(OFFLINE, shadowOf(w).getLastLoadedUrl());
	}

	@Test
	public void offlineShowsBundledPage() throws Exception {
		ActivityController<wv> c = online(false).setup();
		assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(OFFLINE, shadowOf(webView(c)).getLastLoadedUrl());
		assertFalse(webView(c).getSettings().getJavaScriptEnabled());
		// Opening and closing the asset proves the bundled page exists, since a missing asset
		// throws here.
		c.get().getAssets().open("NoInternet.htm").close();
	}

	@Test
	public void recreationRestoresPageWithoutReload() {
		ActivityController<wv> c = online(true).setup();
		// Adds a history entry so the saved state holds PAGE2 as the current page.
		shadowOf(webView(c)).pushEntryToHistory(PAGE2);
		Bundle state = new Bundle();
		c.saveInstanceState(state);
		ActivityController<wv> again = online(true).create(state);
		// Created from saved state, the activity must not load its start URL.
		assertNull(shadowOf(webView(again)).getLastLoadedUrl());
		// Restoring the history makes PAGE2 the last loaded URL with no fresh request.
		again.start().restoreInstanceState(state);
		assertEquals(PAGE2, shadowOf(webView(again)).getLastLoadedUrl());
	}

	void assertStarted(Class<?> activity) {
		// Pops the oldest started intent, so repeated calls check launches in the order they
		// happened.
		assertEquals(activity.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	void browser(String pkg) {
		// Registers an activity whose filter accepts VIEW intents for https links in the default
		// category, so a link intent resolves to this package.
		ComponentName name = new ComponentName(pkg, "Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
	}

	/** Gives each network the type name and state that a device reports. */
	ActivityController<wv> online(boolean connected) {
		// get() returns the built activity without creating it, so the network states below are in
		// place before onCreate checks them.
		ActivityController<wv> c = Robolectric.buildActivity(wv.class);
		for (NetworkInfo ni : c.get().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
			// Type names are forced to "WIFI" for Wi-Fi and "MOBILE" for every other network.
			ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			shadowOf(ni).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		}
		return c;
	}

	static WebView webView(ActivityController<wv> c) {
		return c.get().findViewById(R.id.wv1);
	}
}
