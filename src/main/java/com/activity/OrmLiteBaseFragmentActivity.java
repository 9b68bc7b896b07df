package com.activity;

import android.support.v4.app.FragmentActivity;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * A FragmentActivity that hands out its helper H (named by the subclass's type argument) through
 * OpenHelperManager. The helper is fetched on the first getHelper(), which opens no database, and
 * released in onDestroy.
 */
public abstract class OrmLiteBaseFragmentActivity<H extends OrmLiteSqliteOpenHelper> extends
		FragmentActivity {

	private H helper;

	@SuppressWarnings("unchecked")
	public H getHelper() {
		if (helper == null) {
			helper = (H) OpenHelperManager.getHelper(this);
		}
		return helper;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (helper != null) {
			OpenHelperManager.releaseHelper();
			helper = null;
		}
	}
}
