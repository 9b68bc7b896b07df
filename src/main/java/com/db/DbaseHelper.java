/*
 * Opens the app's SQLite database through ORMLite at version 1 and creates the Pages table on
 * demand. onCreate and onUpgrade do nothing, so tables come only from createDataBase.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.model.Pages;

import java.io.File;

public class DbaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "FenbeVan.sqlite";
	private static final int DATABASE_VERSION = 1;

	private Context context;

	public DbaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

	}

	public void createDataBase() throws Exception {
		boolean dbExist = checkDataBase();

		// The table is created only when no database file exists yet at the app's database path,
		// so an existing file gets no table creation here.
		if (!dbExist) {
			TableUtils.createTable(connectionSource, Pages.class);
		}
	}

	private boolean checkDataBase() {
		File database = context.getDatabasePath(DATABASE_NAME);
		return database.exists();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

	}
}
