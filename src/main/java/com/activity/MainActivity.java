/*
 * Runs a four-tab screen that shows every page in one WebView. On each tab press it either loads
 * the tab's URL from the network or renders a copy of the page stored in the cache directory.
 * Utility.isOnline makes that choice. When offline, DbPagesManager maps the tab URL to a page ID,
 * and loadWebFromLocal reads the file of that name, points its stylesheet and script paths at the
 * cache's zip folder and hands the HTML to the WebView. Field activeTab records the highlighted
 * tab, so a click can reset the previous tab's look, and onBackPressed can decide between going
 * back in the WebView and leaving the activity.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.DbPagesManager;
import com.db.DbaseHelper;
import com.fenbevan.R;
import com.other.Utility;
import com.dalvatia.HelloWebViewClient;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends OrmLiteBaseFragmentActivity<DbaseHelper> {
	/**
	 * Bytes in one mebibyte, 1024 * 1024 = 1048576; both loaders multiply it by 5, giving an app
	 * cache limit of 5242880 bytes.
	 */
	public static final long MEGABYTE = 1024L * 1024L;
	ImageView tab1Img, tab2Img, tab3Img, tab4Img, languageImg;
	TextView tab1Text, tab2Text, tab3Text, tab4Text;
	/**
	 * Number of the highlighted tab, from 1 to 4; it starts at 1 because onCreate opens the home
	 * tab.
	 */
	private int activeTab = 1;
	private Context context;
	private WebView web;
	private HelloWebViewClient webViewClient;
	private ViewGroup loading;
	private ViewGroup tab1, tab2, tab3, tab4;
	/**
	 * Turns a tab's URL string into the page ID that names its stored copy in the cache directory.
	 */
	private DbPagesManager dbPagesManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		

		/* init */
		context = this;
		dbPagesManager=new DbPagesManager(getHelper());
		ViewGroup splashTemprary = (ViewGroup) findViewById(R.id.splashTemprary);
		// The splash view is hidden as soon as the layout is set.
		splashTemprary.setVisibility(View.GONE);
		tab1 = (ViewGroup) findViewById(R.id.tab1);
		tab2 = (ViewGroup) findViewById(R.id.tab2);
		tab3 = (ViewGroup) findViewById(R.id.tab3);
		tab4 = (ViewGroup) findViewById(R.id.tab4);
		tab1Img = (ImageView) findViewById(R.id.homeImg);
		tab2Img = (ImageView) findViewById(R.id.addressImg);
		tab3Img = (ImageView) findViewById(R.id.infoImg);
		tab4Img = (ImageView) findViewById(R.id.searchImg);
		tab1Text = (TextView) findViewById(R.id.homeText);
		tab2Text = (TextView) findViewById(R.id.addresText);
		tab3Text = (TextView) findViewById(R.id.infoText);
		tab4Text = (TextView) findViewById(R.id.searchText);
		languageImg = (ImageView) findViewById(R.id.language_btn);
		loading = (ViewGroup) findViewById(R.id.loading);
		web = (WebView) findViewById(R.id.webView);

		/* loadWeb */
		if (Utility.isOnline(this)) {
			loadWeb(getResources().getString(R.string.home), 1, tab1Img,tab1Text);
		}
		else{
			String urlHome=getResources().getString(R.string.home);
			String PIDHome=dbPagesManager.getPIDbyNiceLink(urlHome);
			loadWebFromLocal(PIDHome, 1, tab1Img, tab1Text);
	
		}


		/* Listener */
		tab1.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// Only the home tab shows the language button; tabs 2 to 4 hide it.
			languageImg.setVisibility(View.VISIBLE);
			if (Utility.isOnline(getBaseContext())) {
				loadWeb(getResources().getString(R.string.home), 1, tab1Img, tab1Text);
			}
			else{
				String urlHome=getResources().getString(R.string.home);
				String PIDHome=dbPagesManager.getPIDbyNiceLink(urlHome);
				loadWebFromLocal(PIDHome, 1, tab1Img, tab1Text);
			}
	
				tab1Img.setImageResource(R.drawable.tab1_select);
	
				tab1Text.setTextColor(getResources().getColor(R.color.orange_select_text));
	
				// The old tab is reset before activeTab is overwritten, because deactiveActivTab
				// needs the old number. Clicking the tab that is already active still reloads its
				// page but skips the reset, so its selected look stays.
				if (activeTab != 1)
					deactiveActivTab(activeTab);
				activeTab = 1;
			}
		});

		tab2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				languageImg.setVisibility(View.GONE);
				if (Utility.isOnline(getBaseContext())) {
					loadWeb(getResources().getString(R.string.address), 2, tab2Img, tab2Text);
				}
				else{
					String urlAddress=getResources().getString(R.string.address);
					String PIDAddress=dbPagesManager.getPIDbyNiceLink(urlAddress);
					loadWebFromLocal(PIDAddress, 2, tab2Img, tab2Text);
				}
	
				tab2Img.setImageResource(R.drawable.tab2_select);
				tab2Text.setTextColor(getResources().getColor(R.color.orange_select_text));
	
				if (activeTab != 2)
					deactiveActivTab(activeTab);
				activeTab = 2;
			}
		});
		tab3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				languageImg.setVisibility(View.GONE);
				if (Utility.isOnline(getBaseContext())) {
					loadWeb(getResources().getString(R.string.info), 3, tab3Img, tab3Text);
				}
				else{
					String urlInfo=getResources().getString(R.string.info);
					String PIDInfo=dbPagesManager.getPIDbyNiceLink(urlInfo);
					loadWebFromLocal(PIDInfo, 3, tab3Img, tab3Text);
				}
	
				tab3Img.setImageResource(R.drawable.tab3_select);
				tab3Text.setTextColor(getResources().getColor(R.color.orange_select_text));
				if (activeTab != 3)
					deactiveActivTab(activeTab);
				activeTab = 3;
			}
		});

		tab4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				languageImg.setVisibility(View.GONE);
				if (Utility.isOnline(getBaseContext())) {
					loadWeb(getResources().getString(R.string.search), 4, tab4Img, tab4Text);
				}
				else{
					String urlSearch=getResources().getString(R.string.search);
					String PIDSearch=dbPagesManager.getPIDbyNiceLink(urlSearch);
					loadWebFromLocal(PIDSearch, 4, tab4Img, tab4Text);
				}
	
				tab4Img.setImageResource(R.drawable.tab4_select);
				tab4Text.setTextColor(getResources().getColor(R.color.orange_select_text));
				if (activeTab != 4)
					deactiveActivTab(activeTab);
				activeTab = 4;
			}
		});
		
		languageImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			Intent intent=new Intent(getBaseContext(), LanguageActivity.class);
			startActivity(intent);
			// finish removes this activity, so the user does not return to it from
			// LanguageActivity.
			finish();
			}
		});
	}

	/**
	 * Puts back the unselected icon and the silver text colour for tab number activTab; any number
	 * outside 1 to 4 changes nothing.
	 */
	private void deactiveActivTab(int activTab) {
		switch (activTab) {
		case 1:
			tab1Img.setImageResource(R.drawable.tab1);
			tab1Text.setTextColor(getResources().getColor(R.color.silverText));
			break;
		case 2:
			tab2Img.setImageResource(R.drawable.tab2);
			tab2Text.setTextColor(getResources().getColor(R.color.silverText));
			break;
		case 3:
			tab3Img.setImageResource(R.drawable.tab3);
			tab3Text.setTextColor(getResources().getColor(R.color.silverText));
			break;
		case 4:
			tab4Img.setImageResource(R.drawable.tab4);
			tab4Text.setTextColor(getResources().getColor(R.color.silverText));
			break;
		default:
			break;
		}
	}

	/**
	 * WebView.saveState writes the WebView's back/forward list into the same bundle;
	 * onRestoreInstanceState reads it back through restoreState.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		web.saveState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		web.restoreState(savedInstanceState);
	}

	/**
	 * When online, the activity's default back handling runs only if the WebView shows exactly the
	 * active tab's start URL; on any other page, goBack steps back in WebView history. If the
	 * WebView has no URL, the press does nothing. When offline, the press always goes to the
	 * default handling.
	 */
	public void onBackPressed() {
		if (Utility.isOnline(context)) {
			if (web.getUrl() != null) {
				switch (activeTab) {
				case 1:
					Log.d("noffClick is ", "1 tab ");
					// For example, with tab 1 active and the WebView on the home string, the
					// default handling runs. After following one link from home, goBack returns to
					// home instead. The match is exact string equality with the resource value.
					if (web.getUrl().equals(
							getResources().getString(R.string.home))) {
						super.onBackPressed();
						Log.d("noffClick is ", "exit");
					} else {
						web.goBack();
						Log.d("noffClick is ", "back ");
					}
					break;
				case 2:
					Log.d("noffClick is ", "2 tab ");
					if (web.getUrl().equals(
							getResources().getString(R.string.address))) {
						super.onBackPressed();
					} else {
						web.goBack();
					}
					break;
				case 3:
					Log.d("noffClick is ", "3 tab ");
					if (web.getUrl().equals(
							getResources().getString(R.string.info))) {
						super.onBackPressed();
					} else {
						web.goBack();
					}
					break;
				case 4:
					Log.d("noffClick is ", "4 tab ");
					if (web.getUrl().equals(
							getResources().getString(R.string.search))) {
						super.onBackPressed();
					} else {
						web.goBack();
					}
					break;
				default:
					super.onBackPressed();
					break;
				}
			}
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Each call reconfigures the shared WebView and attaches a new HelloWebViewClient bound to
	 * this tab's number, icon and label, which replaces the client from the previous load. Only
	 * then is link requested.
	 */
	public void loadWeb(String link, int tabOrder, ImageView tab, TextView text) {
  
		WebSettings webSettings = web.getSettings();
		// The app cache lives in the app's cache directory with a limit of 5 MEGABYTE, and
		// LOAD_DEFAULT lets the WebView choose between cache and network.
		webSettings.setAppCacheMaxSize(5 * MEGABYTE);
		webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		web.setBackgroundColor(Color.TRANSPARENT);
		webSettings.setJavaScriptEnabled(true);
		// The client is set before loadUrl so that it receives this page's events; it also gets
		// the loading view, the database helper and the WebView itself.
		webViewClient = new HelloWebViewClient(this, loading, tabOrder, tab,text,getHelper(),web);
		web.setWebViewClient(webViewClient);
		web.loadUrl(link);
		web.setBackgroundColor(Color.TRANSPARENT);
	}
	
	
	
	/**
	 * Offline counterpart of loadWeb. It applies the same WebView settings and a new client, but
	 * the HTML comes from the cached file named PID, rewritten so that its stylesheet and script
	 * references point into the cache's zip folder.
	 */
	public void loadWebFromLocal(String PID, int tabOrder, ImageView tab, TextView text) {
		// The cached page file is named by its PID inside the cache directory. If reading or
		// parsing fails, afterParsering stays null.
		File file=new File(getCacheDir(), PID);
		String afterParsering = null;
		Document doc;
		try {
			doc = Jsoup.parse(file, "UTF-8");	
			
			// styles 
			Elements linkElements = doc.select("link[href]"); 
			for (Element element : linkElements) {
				String valueOfRelAttr=element.attr("rel");
				if(valueOfRelAttr.equals("stylesheet")){
				element.attr("href", "file://"+getApplicationContext().getCacheDir().getAbsolutePath()+"/zip/"+element.attr("href"));
				}
			}
	
			// script
			Elements scripElements = doc.select("script").attr("type", "text/javascript");
			for (Element element : scripElements) {		
					if (!element.attr("src").equals("")) {
						element.attr("src", "file://"+getApplicationContext().getCacheDir().getAbsolutePath()+"/zip/"+element.attr("src"));
					}
			}
	
			// The edited document is turned back into one HTML string for loadDataWithBaseURL.
			afterParsering=doc.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	

		
		WebSettings webSettings = web.getSettings();
		webSettings.setAppCacheMaxSize(5 * MEGABYTE);
		webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		web.setBackgroundColor(Color.TRANSPARENT);
		webSettings.setJavaScriptEnabled(true);
		webViewClient = new HelloWebViewClient(this, loading, tabOrder, tab,text,getHelper(),web);
		web.setWebViewClient(webViewClient);
		web.setBackgroundColor(Color.TRANSPARENT);
		String mime = "text/html";
		String encoding = "utf-8";
		web.loadDataWithBaseURL(null, afterParsering, mime, encoding, null);
	}
	
	
}
