package com.fenbevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.activity.IntroActivity;
import com.db.DbaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Does the host's part: hands started activities on, switches the network, installs the data. */
public final class Screens {

	private Screens() {
	}

	/** The intent that the activity starts, once its background work and main looper have run. */
	public static Intent startedBy(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return intent;
	}

	/** The activity that Android would start on the intent, created and shown. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** A first start offline with cache/zip there: the intro screen installs the pages and the database. */
	public static void installOffline() {
		new File(app().getCacheDir(), "zip").mkdirs();
		setOnline(false);
		Robolectric.buildActivity(IntroActivity.class).setup();
	}

	/** Closes and drops the helper that OpenHelperManager keeps across tests. */
	public static void releaseHelper() {
		OpenHelperManager.getHelper(app(), DbaseHelper.class).close();
		OpenHelperManager.setHelper(null);
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
