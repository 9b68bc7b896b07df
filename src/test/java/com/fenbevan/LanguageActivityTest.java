/*
 * Clicks the French row, then opens the intent it started as MainActivity and checks that its
 * WebView loaded the French home URL.
 */
package com.fenbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.activity.LanguageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

	@After
	public void tearDown() {
		// OpenHelperManager keeps MainActivity's helper across tests, so here it is closed and
		// dropped.
		Screens.releaseHelper();
	}

	@Test
	public void languageOpensMainScreenOnItsPages() throws Exception {
		Activity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		language.findViewById(R.id.france_lng).performClick();
		assertTrue(language.isFinishing());
		Activity main = Screens.open(Screens.startedBy(language));
		WebView web = main.findViewById(R.id.webView);
		assertEquals("https://portal.example/fr/", shadowOf(web).getLastLoadedUrl());
	}
}
