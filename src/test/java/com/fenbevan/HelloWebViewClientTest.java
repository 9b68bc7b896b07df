/*
 * Drives the WebViewClient set on MainActivity's WebView, with the data installed offline and the
 * network then switched on. For a site URL while online, shouldOverrideUrlLoading returns false
 * and the URL is loaded in the WebView. Otherwise it returns true after either starting another
 * app or showing cached HTML.
 */
package com.fenbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelloWebViewClientTest {

	private MainActivity main;
	private WebView web;
	private WebViewClient client;

	@Before
	public void setUp() {
		Screens.installOffline();
		Screens.setOnline(true);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		web = main.findViewById(R.id.webView);
		client = shadowOf(web).getWebViewClient();
	}

	@After
	public void tearDown() {
		Screens.releaseHelper();
	}

	/**
	 * Asserts that the client took the URL over and started an ACTION_VIEW intent, and returns
	 * that intent's URL.
	 */
	private String openedElsewhere(String url) {
		assertTrue(client.shouldOverrideUrlLoading(web, url));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void siteLinksStayInWebViewOthersGoToAnotherApp() {
		String address = main.getString(R.string.address);
		assertFalse(client.shouldOverrideUrlLoading(web, address));
		assertEquals(address, shadowOf(web).getLastLoadedUrl());
		assertEquals("https://www.example.org/", openedElsewhere("https://www.example.org/"));
		assertEquals("mailto:info@portal.example", openedElsewhere("mailto:info@portal.example"));
		// A URL on the site's own host still goes to another app when its query holds a mail
		// address.
		assertEquals("https://portal.example/?mail=a@b", openedElsewhere("https://portal.example/?mail=a@b"));

		// Offline, the cached French info page is loaded as data with no toast, while de/neu only
		// raises the R.string.message toast.
		Screens.setOnline(false);
		assertTrue(client.shouldOverrideUrlLoading(web, "https://portal.example/fr/info/"));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<html lang=\"fr\">"));
		assertNull(ShadowToast.getLatestToast());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://portal.example/de/neu/"));
		assertEquals(main.getString(R.string.message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadingShowsWhilePageLoads() {
		View loading = main.findViewById(R.id.loading);
		client.onPageStarted(web, "https://portal.example/de/", null);
		assertEquals(View.VISIBLE, loading.getVisibility());
		client.onPageFinished(web, "https://portal.example/de/");
		assertEquals(View.GONE, loading.getVisibility());
		client.onPageStarted(web, "https://portal.example/de/", null);
		// A load error after onPageStarted must also hide the loading view, or it would stay
		// visible.
		client.onReceivedError(web, -2, "host lookup", "https://portal.example/de/");
		assertEquals(View.GONE, loading.getVisibility());
	}
}
