/*
 * Runs at start-up to prepare local content before the language screen. On first launch it copies
 * bundled cache files and the database out of the assets, then marks the launch as done in shared
 * preferences. When online it then runs SyncDbWithServer in the background, which compares the
 * server's version number with the one stored under LAST_VERSION_FROM_LOCAL, fetches the css/js
 * zip and any changed cached pages, and stores the new version only when that succeeds. With no
 * zip folder and no connection it stops at a dialog; otherwise it ends by opening LanguageActivity
 * and finishing.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.db.DBHelperAssets;
import com.db.DbaseHelper;
import com.fenbevan.R;
import com.other.Utility;
import com.norbevik.JSONParser;
import com.dalvatia.DialogNew;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends
		OrmLiteBaseFragmentActivity<DbaseHelper> {

	/**
	 * Set in onCreate before SyncDbWithServer starts and read by it on the background thread; it
	 * is true until the first launch's copying has been recorded.
	 */
	private boolean firstAppLaunch;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_activity);

		// The zip folder exists only after a css/js zip download has created it, so its presence
		// tells whether those files are available offline.
		File myDir = new File(this.getCacheDir() + "/zip");
		boolean cssAndJquearyIsDownloaded = myDir.isDirectory();

		// Without those files and without a connection only the dialog is shown, and no activity
		// follows.
		if (!cssAndJquearyIsDownloaded && !Utility.isOnline(this)) {
			DialogNew dialog = new DialogNew(IntroActivity.this, 0);
			dialog.show();
		} else {

			SharedPreferences prefs = getSharedPreferences("SHARED_PREF_GS",
					Context.MODE_PRIVATE);

			// Defaults to true, so a fresh install with no stored preference counts as the first
			// launch.
			firstAppLaunch = prefs.getBoolean("FIRST_LAUNCH", true);

			if (firstAppLaunch) {

				copyFolder("cache");
				copyDBfromAssetsToData(IntroActivity.this);

				// The flag is cleared only after both copies return; a database copy failure
				// throws out of onCreate before this point, so the next launch tries again.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("FIRST_LAUNCH", false);
				editor.commit();

			}
			// Offline, the sync is skipped and the existing local content is used as it is.
			if (Utility.isOnline(this)) {
				new SyncDbWithServer().execute();
			} else {
				Intent intent = new Intent(getBaseContext(),
						LanguageActivity.class);
				startActivity(intent);
				finish();
			}
		}

	}

	/**
	 * Runs off the main thread and finishes the activity in onPostExecute; its Boolean result is
	 * always null and is not used.
	 */
	public class SyncDbWithServer extends AsyncTask<String, Void, Boolean> {

		private long lastVersionFromServer;

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// getLastVersionFromServer returns an empty string on any failure, which parseLong
				// rejects; the task then returns early, but onPostExecute still runs, so the app
				// moves on without syncing or saving a version.
				lastVersionFromServer = Long.parseLong(getLastVersionFromServer());
			} catch (NumberFormatException e) {
				return null;
			}

			// On first launch the zip is fetched unconditionally, and the server version is stored
			// whatever the download returned.
			if (firstAppLaunch) {
				DownloadZipFromUrl(
						"https://updates.example/wp-content/pagecache/css-js.zip",
						"zip");

				SharedPreferences pref = getSharedPreferences("SHARED_PREF_GS",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putLong("LAST_VERSION_FROM_LOCAL",
						lastVersionFromServer);
				editor.commit();
			} else {
				SharedPreferences pref = getSharedPreferences("SHARED_PREF_GS",
						Context.MODE_PRIVATE);

				// Defaulting to the server version makes a missing stored value compare equal, so
				// no update runs. Example: server 12 with stored 9 calls updatePages(9), while
				// stored 12 or a missing value skips it.
				long lastVersionFromLocalDb = pref.getLong(
						"LAST_VERSION_FROM_LOCAL", lastVersionFromServer);
				if (lastVersionFromServer > lastVersionFromLocalDb) {

					// The stored version advances only on full success, so a failed update is
					// retried from the same version next time.
					if (updatePages(lastVersionFromLocalDb)) {
						SharedPreferences.Editor editor = pref.edit();
						editor.putLong("LAST_VERSION_FROM_LOCAL",
								lastVersionFromServer);
						editor.commit();
					}
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Reached after doInBackground returns, including its early return, so the app leaves
			// this screen once the task completes.
			Log.d("VersionGSuisse", "is : " + lastVersionFromServer);

			Intent intent = new Intent(getBaseContext(),
					LanguageActivity.class);
			startActivity(intent);
			finish();

		}

	}

	/**
	 * Joins the response lines without separators, so a trailing newline is dropped. A non-200
	 * status or a network error leaves the builder empty, and an empty string is returned instead
	 * of an exception.
	 */
	private String getLastVersionFromServer() {

		String path = "http://updates.example/wp-content/pagecache/version";

		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(path);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
			} else {
				Log.e("==>", "Failed to download file");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return builder.toString();

	}

	/**
	 * Saves the resource as fileName in the cache directory and returns true. It returns false for
	 * a name that resolves outside that directory or on any IOException. The whole body is read
	 * into memory before the file is opened, so a failed download leaves the existing file
	 * untouched.
	 */
	public boolean DownloadFromUrl(String DownloadUrl, String fileName) {

		try {

			File file = new File(getCacheDir(), fileName);
			if (!isInsideDir(getCacheDir(), file)) {
				return false;
			}
			URL url = new URL(DownloadUrl);

			/* Open a connection to that URL. */
			URLConnection ucon = url.openConnection();

			/*
			 * Define InputStreams to read from the URLConnection.
			 */
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			/*
			 * Read bytes to the Buffer until there is nothing more to read(-1).
			 */
			ByteArrayBuffer baf = new ByteArrayBuffer(5000);
			int current = 0;
			// Reads one byte per call; the BufferedInputStream keeps this from becoming one
			// network read per byte.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			bis.close();

			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baf.toByteArray());
			fos.flush();
			fos.close();
			return true;

		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Streams the zip and unpacks each entry into the cache subfolder dir without saving the
	 * archive itself. Any IOException stops extraction and returns false, and entries written so
	 * far stay in place.
	 */
	public boolean DownloadZipFromUrl(String DownloadUrl, String dir) {

		File zipFile = null;
		try {

			URL url = new URL(DownloadUrl);
			// create the new connection
			URLConnection urlConnection = url.openConnection();

			urlConnection.getContentLength();

			ZipInputStream zin = new ZipInputStream(
					urlConnection.getInputStream());

			ZipEntry ze = null;

			while ((ze = zin.getNextEntry()) != null) {
				Log.d("DEBUG", "Extracting: " + ze.getName() + "...");
				zipFile = new File(getCacheDir(), dir);
				zipFile.mkdir();
				String zipPATH = zipFile.getAbsolutePath()
						+ File.separator + ze.getName();
				File testPATH = new File(zipPATH);
				// Canonical paths catch entry names such as ../x that would land outside the
				// target folder; those entries are skipped.
				if (!isInsideDir(zipFile, testPATH)) {
					Log.d("DEBUG", "Skipping entry outside target dir: "
							+ ze.getName());
					continue;
				}
				// An existing file is deleted so that the entry is written from scratch.
				if (testPATH.exists()) {
					Log.d("DEBUG", "The Entry already exits!, so deleting..");
					testPATH.delete();
				}

				if (!ze.isDirectory()) {
					Log.d("DEBUG", "The Entry is a file..");

					FileOutputStream fout = new FileOutputStream(zipPATH);

					int BUFFER = 2048;
					BufferedOutputStream bos = new BufferedOutputStream(fout,
							BUFFER);
					byte data[] = new byte[BUFFER];
					int read = 0;

					// zin.read returns -1 at the end of the current entry, so this loop copies
					// exactly one entry.
					while ((read = zin.read(data, 0, BUFFER)) != -1) {
						bos.write(data, 0, read);
					}
					bos.flush();
					bos.close();
				} else {
					Log.d("DEBUG", "The Entry is a directory..");
					// Create a directory
					testPATH.mkdirs();
				}

			}
			zin.close();
			return true;

		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Copies each file listed under the asset folder straight into the root of the cache
	 * directory, dropping the folder name. A file that fails to copy is logged, and the loop goes
	 * on with the next one.
	 */
	private void copyFolder(String path) {

		AssetManager assetManager = this.getAssets();

		String[] files = null;
		try {
			files = assetManager.list(path);
		} catch (IOException e) {
			Log.e("ERROR", "Failed to get asset file list.", e);
		}
		for (String filename : files) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(path + "/" + filename);
				out = new FileOutputStream(getCacheDir() + "/" + filename);
				copyFile(in, out);
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch (IOException e) {
				Log.e("ERROR", "Failed to copy asset file: " + filename, e);
			}
		}

	}

	/**
	 * Canonical paths resolve .. and links first. The separator suffix stops a sibling with a
	 * longer name from matching: base /c/cache accepts /c/cache/a but not /c/cache2. A path that
	 * cannot be resolved counts as outside.
	 */
	private static boolean isInsideDir(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.equals(basePath)
					|| targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Copies in 1024-byte chunks until the end of the stream; closing both streams is left to the
	 * caller.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * A failure is turned into an Error, which onCreate does not catch.
	 */
	private void copyDBfromAssetsToData(Context context) {

		DBHelperAssets mDbHelper = new DBHelperAssets(context);
		try {
			mDbHelper.createDataBase();

		} catch (IOException mIOException) {
			Log.e("err", mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
	}

	/** Returns whether every page and the zip came; false keeps the stored version, so they come again. */
	public boolean updatePages(Long lastVersionFromLocalDb) {

		JSONParser jParser = new JSONParser();
		boolean updated = true;

		// get JSON data from URL
		JSONArray json = jParser
				.getJSONArrayFromUrlAutentification("http://updates.example/wp-content/pagecache/filelist.php");
		// A null list means nothing is changed, so the stored version stays.
		if (json == null) {
			return false;
		}

		for (int i = 0; i < json.length(); i++) {

			try {
				JSONObject jObject = json.getJSONObject(i);

				String version = jObject.getString("version");

				// Only entries newer than the local version are handled: with local 5, entries at
				// versions 4, 6 and 7 lead to downloads for 6 and 7 only.
				if (Long.parseLong(version) > lastVersionFromLocalDb) {
					String pid = jObject.getString("pid");
					Log.d("UPDATE_PAGE", "pid is  : " + pid);

					File file = new File(getCacheDir().getAbsolutePath()
							+ "/" + pid);
					// Only pages already in the cache are refreshed; a pid that resolves outside
					// the cache directory counts as not cached.
					boolean cached = isInsideDir(getCacheDir(), file)
							&& file.exists();
					if (cached) {
						Log.d("UPDATE_PAGE", "update " + pid);
						// The &= still runs the download after an earlier failure, so every newer
						// page is tried, and a single failure makes the result false.
						String cache = jObject.getString("cache");

						// the download replaces the file only once it has come
						updated &= DownloadFromUrl(
								"https://updates.example/wp-content/pagecache/"
										+ cache, pid);

					} else {
						// the page is not in the cache folder, so there is
						// nothing to update
						Log.d("UPDATE_PAGE", "falseee " + pid);
					}

				}

			} catch (JSONException e) {
				// A malformed entry is logged and skipped without clearing updated, so it does not
				// hold back the stored version.
				e.printStackTrace();
			}

		}
		// Top-level files of the zip folder are removed before the archive is unpacked again.
		final File mDir = new File(getCacheDir().getAbsolutePath()
				+ "/zip");
		if (mDir.isDirectory()) {
			String[] children = mDir.list();
			for (int k = 0; k < children.length; k++) {
				new File(mDir, children[k]).delete();
			}
		}
		// The zip download is the left operand, so it runs even when a page download failed.
		return DownloadZipFromUrl(
				"https://updates.example/wp-content/pagecache/css-js.zip",
				"zip") && updated;

	}

}
