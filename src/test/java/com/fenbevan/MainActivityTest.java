/*
 * Tests MainActivity's four tabs, its offline pages and the back key. Parallel arrays indexed by
 * tab (0 home, 1 address, 2 info, 3 search) give each tab's view, image, text, URL, and plain and
 * selected drawables. open() sets up one controller per test and tearDown destroys it, which lets
 * the back test recreate the same activity.
 */
package com.fenbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.LanguageActivity;
import com.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final int[] TABS = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 };
	private static final int[] IMAGES = { R.id.homeImg, R.id.addressImg, R.id.infoImg, R.id.searchImg };
	private static final int[] TEXTS = { R.id.homeText, R.id.addresText, R.id.infoText, R.id.searchText };
	private static final int[] URLS = { R.string.home, R.string.address, R.string.info, R.string.search };
	private static final int[] PLAIN = { R.drawable.tab1, R.drawable.tab2, R.drawable.tab3, R.drawable.tab4 };
	private static final int[] SELECTED = { R.drawable.tab1_select, R.drawable.tab2_select, R.drawable.tab3_select,
			R.drawable.tab4_select };

	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
	private MainActivity main;
	private WebView web;

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private void open() {
		main = controller.setup().get();
		web = main.findViewById(R.id.webView);
	}

	/**
	 * Reads which drawable resource the tab's ImageView was created from, through its Robolectric
	 * shadow.
	 */
	private int image(int tab) {
		return shadowOf(((ImageView) main.findViewById(IMAGES[tab])).getDrawable()).getCreatedFromResId();
	}

	private int color(int tab) {
		return ((TextView) main.findViewById(TEXTS[tab])).getCurrentTextColor();
	}

	@Test
	public void onlineTabsLoadTheirUrlsAndShowWhichIsSelected() throws Exception {
		open();
		assertEquals(main.getString(R.string.home), shadowOf(web).getLastLoadedUrl());
		int orange = main.getColor(R.color.orange_select_text);
		int silver = main.getColor(R.color.silverText);
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			// Clicks go in the order 1, 2, 3, 0, so the tab before wraps around: tab 1 follows 0,
			// which is selected at start, and tab 0 follows 3.
			int previous = tab == 1 ? 0 : tab == 0 ? 3 : tab - 1;
			main.findViewById(TABS[tab]).performClick();
			assertEquals(main.getString(URLS[tab]), shadowOf(web).getLastLoadedUrl());
			assertEquals(SELECTED[tab], image(tab));
			assertEquals(orange, color(tab));
			assertEquals(PLAIN[previous], image(previous));
			assertEquals(silver, color(previous));
			// The language button shows only while the home tab is selected.
			assertEquals(tab == 0 ? View.VISIBLE : View.GONE, main.findViewById(R.id.language_btn).getVisibility());
		}
		// Home is already selected after the loop, and clicking it again must not reset it to the
		// plain image.
		main.findViewById(R.id.tab1).performClick();
		assertEquals("the same tab again keeps its selected look", SELECTED[0], image(0));

		main.findViewById(R.id.language_btn).performClick();
		assertEquals(LanguageActivity.class.getName(), Screens.startedBy(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void offlineTabsShowCachedPagesPointedAtZip() {
		Screens.installOffline();
		open();
		// Offline, each cached page is loaded as data whose css and js links must be file URLs
		// under cache/zip, with a showVersion call for version 1.
		String zip = "file://" + main.getCacheDir().getAbsolutePath() + "/zip/";
		String[] titles = { "Start", "Adresse", "Info", "Suche" };
		// Tab 0 is shown on opening, so only tabs 1 to 3 are clicked.
		for (int tab : new int[] { 0, 1, 2, 3 }) {
			if (tab > 0) {
				main.findViewById(TABS[tab]).performClick();
			}
			String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
			assertTrue(html, html.contains("<h1>" + titles[tab] + "</h1>"));
			assertTrue(html, html.contains("href=\"" + zip + "style.css\""));
			assertTrue(html, html.contains("src=\"" + zip + "script.js\""));
			assertTrue(html, html.contains("<script type=\"text/javascript\">showVersion(\"1\");</script>"));
		}
	}

	@Test
	public void backLeavesOnTabStartUrlElseGoesBack() {
		open();
		main.findViewById(R.id.tab3).performClick();
		// The history holds the info start URL and then a deeper page; back must go back once and
		// not finish.
		shadowOf(web).pushEntryToHistory(main.getString(R.string.info));
		shadowOf(web).pushEntryToHistory("https://portal.example/de/info/team/");
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(main.getString(R.string.info), web.getUrl());

		// recreate runs the save and restore path, and the WebView must come back on the info URL.
		controller.recreate();
		main = controller.get();
		web = main.findViewById(R.id.webView);
		assertEquals("the WebView's state comes back", main.getString(R.string.info), web.getUrl());

		// Clicking tab 3 again returns to its start URL, where back finishes the activity.
		main.findViewById(R.id.tab3).performClick();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backOfflineLeaves() {
		Screens.installOffline();
		open();
		// Offline, back finishes the activity even on its first screen.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
