/*
 * Starts IntroActivity over the app's cache folder and preferences, with the local PageCacheServer
 * running or with no server at all. A first online start installs the pages, the database and the
 * zip. Later starts fetch cached pages again only when the server's version is above
 * LAST_VERSION_FROM_LOCAL, and a failed download keeps that stored version. Offline, the start
 * goes on only if cache/zip exists.
 */
package com.fenbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.activity.IntroActivity;
import com.activity.LanguageActivity;
import com.fenbevan.stubs.PageCacheServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	private final File cache = Screens.app().getCacheDir();
	private final SharedPreferences prefs = Screens.app().getSharedPreferences("SHARED_PREF_GS", Context.MODE_PRIVATE);
	private PageCacheServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Each call builds a new IntroActivity, so two calls are two app starts; it then waits for the
	 * intent the intro starts.
	 */
	private void startsLanguageScreen() throws Exception {
		Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		assertEquals(LanguageActivity.class.getName(), Screens.startedBy(intro).getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	private String read(String name) throws Exception {
		return Files.readString(new File(cache, name).toPath());
	}

	@Test
	public void firstStartOnlineInstallsPagesAndZip() throws Exception {
		server = new PageCacheServer(PageCacheServer.defaultFolder()).start();
		startsLanguageScreen();
		assertTrue(read("fr-info").contains("<h1>Info</h1>"));
		assertTrue(Screens.app().getDatabasePath("FenbeVan.sqlite").isFile());
		assertTrue(read("zip/style.css").contains("body"));
		assertTrue(read("zip/script.js").contains("showVersion"));
		assertTrue(server.requests.contains("https /wp-content/pagecache/css-js.zip"));
		assertEquals(1, prefs.getLong("LAST_VERSION_FROM_LOCAL", 0));
	}

	/** A later start's server, on a copy of the stand-in's folder at version 2. */
	private Path serverAtVersion2() throws Exception {
		Path folder = Files.createTempDirectory("pagecache");
		try (Stream<Path> files = Files.walk(PageCacheServer.defaultFolder().toPath())) {
			// Files.walk lists each directory before its files. Files.copy of a directory creates
			// an empty one, and the check skips only the root, whose relative path is empty and
			// which already exists.
			for (Path file : (Iterable<Path>) files::iterator) {
				Path copy = folder.resolve(PageCacheServer.defaultFolder().toPath().relativize(file).toString());
				if (!Files.isDirectory(copy)) {
					Files.copy(file, copy);
				}
			}
		}
		Files.writeString(folder.resolve("version"), "2");
		server = new PageCacheServer(folder.toFile()).start();
		// Marks the start as not the first and the stored version as 1, so the next start compares
		// 1 with the server's 2.
		prefs.edit().putBoolean("FIRST_LAUNCH", false).putLong("LAST_VERSION_FROM_LOCAL", 1).commit();
		return folder;
	}

	@Test
	public void laterStartDownloadsPagesNewerThanStoredVersion() throws Exception {
		serverAtVersion2();
		// de-home and de-info are cached and zip holds a stale file. The update fetches only
		// de-home again, never fetches fr-home since it was not cached, and replaces what zip
		// holds.
		Files.writeString(new File(cache, "de-home").toPath(), "old");
		Files.writeString(new File(cache, "de-info").toPath(), "old");
		new File(cache, "zip").mkdir();
		Files.writeString(new File(cache, "zip/old.css").toPath(), "old");

		startsLanguageScreen();
		assertTrue(read("de-home").contains("showVersion(\"2\")"));
		assertTrue(server.requests.contains("https /wp-content/pagecache/de-home.html"));
		assertEquals("old", read("de-info"));
		assertFalse("only pages already cached come again", new File(cache, "fr-home").exists());
		assertFalse(new File(cache, "zip/old.css").exists());
		assertTrue(new File(cache, "zip/style.css").exists());
		assertEquals(2, prefs.getLong("LAST_VERSION_FROM_LOCAL", 0));

		Files.writeString(new File(cache, "de-home").toPath(), "old");
		startsLanguageScreen();
		assertEquals("same version: nothing is downloaded", "old", read("de-home"));
	}

	@Test
	public void failedUpdateKeepsPagesAndStoredVersion() throws Exception {
		// A later start with no server listening still reaches the language screen.
		prefs.edit().putBoolean("FIRST_LAUNCH", false).commit();
		startsLanguageScreen();
		Path folder = serverAtVersion2();
		Files.writeString(new File(cache, "de-home").toPath(), "old");
		new File(cache, "zip").mkdir();

		// With de-home.html missing, the cached copy and the stored version 1 both stay.
		Files.move(folder.resolve("de-home.html"), folder.resolve("moved.html"));
		startsLanguageScreen();
		assertEquals("old", read("de-home"));
		assertEquals(1, prefs.getLong("LAST_VERSION_FROM_LOCAL", 0));

		Files.move(folder.resolve("moved.html"), folder.resolve("de-home.html"));
		// With css-js missing, the pages update but the stored version stays at 1.
		Files.move(folder.resolve("css-js"), folder.resolve("moved"));
		startsLanguageScreen();
		assertTrue(read("de-home").contains("showVersion(\"2\")"));
		assertEquals(1, prefs.getLong("LAST_VERSION_FROM_LOCAL", 0));

		// With filelist.php deleted, the start still goes on and keeps version 1.
		Files.delete(folder.resolve("filelist.php"));
		startsLanguageScreen();
		assertEquals(1, prefs.getLong("LAST_VERSION_FROM_LOCAL", 0));
	}

	@Test
	public void offlineStartWithoutZipOffersTryAgainAndExit() throws Exception {
		// Offline with no cache/zip, the intro shows a dialog, and its negative button finishes
		// the activity once the main looper has run.
		Screens.setOnline(false);
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(intro.isFinishing());

		intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		// Going online with the server up before the positive button is tapped lets the retried
		// start reach LanguageActivity.
		Screens.setOnline(true);
		server = new PageCacheServer(PageCacheServer.defaultFolder()).start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LanguageActivity.class.getName(), Screens.startedBy(intro).getComponent().getClassName());
	}

	@Test
	public void offlineStartWithZipOpensLanguageScreen() throws Exception {
		Screens.setOnline(false);
		// An existing cache/zip folder is enough to go on offline, and de-home is still written to
		// the cache.
		new File(cache, "zip").mkdir();
		startsLanguageScreen();
		assertTrue(read("de-home").contains("<h1>Start</h1>"));
	}
}
