package com.db;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Installs the bundled database from assets where DbaseHelper opens it. */
public class DBHelperAssets {

	private static final String DATABASE_NAME = "FenbeVan.sqlite";

	private Context context;

	public DBHelperAssets(Context context) {
		this.context = context;
	}

	/** Copies assets/FenbeVan.sqlite into place unless the database file is already there. */
	public void createDataBase() throws IOException {
		File database = context.getDatabasePath(DATABASE_NAME);
		if (database.exists()) {
			return;
		}
		database.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(DATABASE_NAME);
		OutputStream out = new FileOutputStream(database);
		try {
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
