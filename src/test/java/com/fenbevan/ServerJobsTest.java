/*
 * Runs the app's two server jobs against the local PageCacheServer. PagesParser.parseAndSave fills
 * a new database with the twelve listed pages and keeps each page's server id. HttpPostAsync posts
 * a JSON object and toasts the message that comes back.
 */
package com.fenbevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.db.DbPagesManager;
import com.db.DbaseHelper;
import com.fenbevan.stubs.PageCacheServer;
import com.norbevik.HttpPostAsync;
import com.norbevik.PagesParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	private PageCacheServer server;

	@Before
	public void setUp() throws Exception {
		server = new PageCacheServer(PageCacheServer.defaultFolder()).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void parseAndSaveStoresEachListedPage() throws Exception {
		DbaseHelper helper = new DbaseHelper(Screens.app());
		helper.createDataBase();
		new PagesParser().parseAndSave(helper);
		DbPagesManager pages = new DbPagesManager(helper);
		assertEquals(12, pages.getAllPagess().size());
		assertEquals("fr-home", pages.getPIDbyNiceLink("https://portal.example/fr/"));
		assertEquals(Integer.valueOf(5), pages.getPagesById(5).getIdFromServer());
		helper.close();
	}

	@Test
	public void postToastsServersMessage() throws Exception {
		// The server answers a POST with "Received " plus the posted json field, so the toast text
		// traces back to this object.
		new HttpPostAsync(new JSONObject().put("name", "Anna"), Screens.app())
				.execute("http://updates.example/wp-content/pagecache/contact");
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 seconds, idling the main looper so the task's result step can run and
		// show the toast.
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Received {\"name\":\"Anna\"}", ShadowToast.getTextOfLatestToast());
	}
}
