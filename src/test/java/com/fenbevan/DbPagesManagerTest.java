/*
 * Tests DbPagesManager on the twelve-page database that an offline intro start installs, and on a
 * fresh DbaseHelper database. After each test the helper is closed and dropped from
 * OpenHelperManager so that the next test gets a new one.
 */
package com.fenbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.activity.MainActivity;
import com.db.DbPagesManager;
import com.db.DbaseHelper;
import com.model.Pages;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbPagesManagerTest {

	@After
	public void tearDown() {
		Screens.releaseHelper();
	}

	/**
	 * Runs the intro offline with cache/zip present, which installs the data, then borrows the
	 * helper of a started MainActivity.
	 */
	private DbPagesManager installed() {
		Screens.installOffline();
		return new DbPagesManager(Robolectric.buildActivity(MainActivity.class).setup().get().getHelper());
	}

	private static Pages page(String pid) {
		Pages page = new Pages();
		page.setPid(pid);
		page.setPermalnk_nice("https://portal.example/" + pid + "/");
		return page;
	}

	@Test
	public void lookups() {
		DbPagesManager pages = installed();
		assertEquals("de-home", pages.getPIDbyNiceLink("https://portal.example/de/"));
		// Misses differ: an unknown nice link gives null, getPIDbyNormalLink and getUrlByPID give
		// the string "0", and getPagesById gives null.
		assertNull(pages.getPIDbyNiceLink("https://portal.example/none/"));
		assertEquals("de-address", pages.getPIDbyNormalLink("https://portal.example/?page_id=2"));
		assertEquals("0", pages.getPIDbyNormalLink("https://portal.example/?page_id=99"));
		assertEquals("https://portal.example/fr/info/", pages.getUrlByPID("fr-info"));
		assertEquals("0", pages.getUrlByPID("none"));
		assertEquals(12, pages.getAllPagess().size());
		assertEquals("it-search", pages.getPagesById(12).getPid());
		assertNull(pages.getPagesById(99));
	}

	@Test
	public void savesInsertOnceThenUpdate() {
		DbPagesManager pages = installed();
		Pages page = page("new");
		// Saving the same object a second time keeps the count at 13, because that save updates
		// the row under the id the first save gave it.
		pages.savePages(page);
		assertEquals(13, pages.getAllPagess().size());
		page.setPid("renamed");
		pages.savePages(page);
		assertEquals(13, pages.getAllPagess().size());
		assertEquals("renamed", pages.getPagesById(page.getId()).getPid());

		pages.savePages(Arrays.asList(page("a"), page("b")));
		assertEquals(15, pages.getAllPagess().size());
		Pages first = pages.getPagesById(1);
		first.setVersion("7");
		// updatePages changes the existing row 1 in place, so the count stays at 15.
		pages.updatePages(Arrays.asList(first));
		assertEquals("7", pages.getPagesById(1).getVersion());
		assertEquals(15, pages.getAllPagess().size());
	}

	@Test
	public void createDataBaseMakesTableWhenFileIsMissing() throws Exception {
		// No database was installed here, so createDataBase must leave both a usable pages table
		// and the FenbeVan.sqlite file.
		DbaseHelper helper = new DbaseHelper(Screens.app());
		helper.createDataBase();
		DbPagesManager pages = new DbPagesManager(helper);
		pages.savePages(page("only"));
		assertEquals("only", pages.getPIDbyNiceLink("https://portal.example/only/"));
		assertTrue(Screens.app().getDatabasePath("FenbeVan.sqlite").isFile());
		helper.close();
	}
}
