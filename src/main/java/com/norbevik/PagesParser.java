/*
 * Downloads a JSON array of page entries from a fixed URL, turns each object into a Pages row and
 * inserts them all in one batch through DbPagesManager.
 */
package com.norbevik;

import com.db.DbPagesManager;
import com.db.DbaseHelper;
import com.model.Pages;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagesParser {

	private static String url = "https://pages.example/wp-content/pagecache/filelist.php";

	public void parseAndSave(DbaseHelper dbHelper) {

		DbPagesManager dbPagesManager = new DbPagesManager(dbHelper);
		JSONParser jParser = new JSONParser();
		JSONArray json = jParser.getJSONArrayFromUrlAutentification(url);

		List<Pages> listPages = new ArrayList<Pages>();

		// Every field is read with getString, so each must be present; an entry missing one throws
		// JSONException and is skipped, while the rest are still saved.
		for (int i = 0; i < json.length(); i++) {
			try {

				JSONObject jObject = json.getJSONObject(i);

				// The id is read as text and parsed, e.g. "42" becomes idFromServer 42.
				int idFromServer = Integer.parseInt(jObject.getString("id"));
				String pid = jObject.getString("pid");
				String cache = jObject.getString("cache");
				String permalnk_normal = jObject.getString("permalnk_normal");
				String permalnk_nice = jObject.getString("permalnk_nice");
				String version = jObject.getString("version");

				
				Pages pages = new Pages();
				pages.setIdFromServer(idFromServer);
				pages.setPid(pid);
				pages.setCache(cache);
				pages.setPermalnk_normal(permalnk_normal);
				pages.setPermalnk_nice(permalnk_nice);
				pages.setVersion(version);

				listPages.add(pages);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Rows are always created here, never updated.
		dbPagesManager.savePages(listPages);
	}
}
