/*
 * Walks the app's screens in a loop: each started intent is opened and its class printed, and on a
 * language screen every row's name is printed and the chosen one is clicked. The loop stops at the
 * first screen holding a WebView, or when no further intent comes.
 */
package com.fenbevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenbevan.stubs.PageCacheServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does, from the manifest's launcher intent, against the stand-in server;
 * prints each screen. -Dlanguage=Deutsch|Français|Italiano names the language tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * These are the ids of the three language rows; each row is a ViewGroup whose first child is
	 * the TextView holding the language's name.
	 */
	private static final int[] LANGUAGES = { R.id.germany_lng, R.id.france_lng, R.id.italy_lng };

	@Test
	public void start() throws Exception {
		PageCacheServer server = new PageCacheServer(PageCacheServer.defaultFolder()).start();
		try {
			Intent intent = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
			while (intent != null) {
				Activity activity = Screens.open(intent);
				System.out.println("Screen: " + activity.getClass().getSimpleName());
				if (activity.findViewById(R.id.webView) != null) {
					System.out.println("  WebView loads " + shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
					break;
				}
				for (int id : LANGUAGES) {
					if (activity.findViewById(id) != null) {
						ViewGroup language = activity.findViewById(id);
						String name = ((TextView) language.getChildAt(0)).getText().toString();
						System.out.println("  language: " + name);
						if (name.equals(System.getProperty("language", "Deutsch"))) {
							language.performClick();
						}
					}
				}
				// startedBy idles the main looper for up to 30 seconds and gives null if nothing
				// was started, which ends the loop.
				intent = Screens.startedBy(activity);
			}
		} finally {
			server.stop();
		}
	}
}
