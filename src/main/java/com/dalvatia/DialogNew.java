/*
 * An alert dialog that the back key can't dismiss, offering two buttons that act on the hosting
 * activity: one recreates it and the other finishes it.
 */
package com.dalvatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenbevan.R;

/**
 * Tells that the pages can't be loaded; "try again" runs the activity anew, "exit" finishes it.
 */
public class DialogNew extends AlertDialog {

	public DialogNew(Context context, int theme) {
		super(context, theme);
		// The cast needs the context to be an Activity; any other Context throws
		// ClassCastException while the dialog is being built.
		final Activity activity = (Activity) context;
		setMessage(context.getString(R.string.problem));
		setCancelable(false);
		setButton(BUTTON_POSITIVE, context.getString(R.string.try_again),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.recreate();
					}
				});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.exit),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				});
	}
}
