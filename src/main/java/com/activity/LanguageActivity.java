/*
 * Offers three language choices. A tap sets the app locale to German, French or Italian, then
 * opens MainActivity and finishes this screen, so Back does not return here.
 */
package com.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevan.R;

import java.util.Locale;

public class LanguageActivity extends FragmentActivity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_activity);
		ViewGroup germany_lng = (ViewGroup) findViewById(R.id.germany_lng);
		ViewGroup france_lng = (ViewGroup) findViewById(R.id.france_lng);
		ViewGroup italy_lng = (ViewGroup) findViewById(R.id.italy_lng);

		germany_lng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppOnLanguage("de");
			}
		});

		france_lng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAppOnLanguage("fr");
			}
		});

		italy_lng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAppOnLanguage("it");
			}
		});

	}

	protected void startAppOnLanguage(String languagePrefix) {
		// Setting both the default Locale and the resources configuration makes formatting and
		// resource lookup follow the chosen language; the new Configuration carries only the
		// locale.
		Locale locale = new Locale(languagePrefix);
		Locale.setDefault(locale);
		Configuration configLanguage = new Configuration();
		configLanguage.locale = locale;
		getResources().updateConfiguration(configLanguage,
				getResources().getDisplayMetrics());
		Intent intent = new Intent(LanguageActivity.this, MainActivity.class);
		startActivity(intent);
		finish();

	}

}
