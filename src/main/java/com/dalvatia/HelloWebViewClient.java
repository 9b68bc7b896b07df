/*
 * Decides where WebView links go and shows a loading view while pages load. A link whose host is
 * the site domain or one of its subdomains loads in the WebView when the device is online.
 * Offline, the link is looked up in the database and the cached copy is loaded, if there is one.
 * Any other link is handed to an external app through ACTION_VIEW. The offline path parses the
 * cached HTML with Jsoup, points its stylesheet and script paths at files under cache/zip,
 * configures the held WebView and loads the rewritten HTML string.
 */
package com.dalvatia;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.MainActivity;
import com.db.DbPagesManager;
import com.db.DbaseHelper;
import com.fenbevan.R;
import com.other.Utility;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HelloWebViewClient extends WebViewClient {
	Context context;
	ProgressDialog dialog;
	/**
	 * Progress view that is shown when a page starts and hidden when it finishes or fails.
	 */
	private ViewGroup loading;
	boolean load=true;
	private ImageView tab;
	private TextView text;
	int tabOrder=1;
	/**
	 * Database helper used for the lookup from link to page id when offline.
	 */
	private DbaseHelper dbaseHelper;
	/**
	 * WebView that loadWebFromLocal configures and fills; it is separate from the view passed into
	 * the callbacks.
	 */
	private WebView webView;
	
	public HelloWebViewClient(Context context,ViewGroup loding,int tabOrder,
							  ImageView tab,
							  TextView text,
							  DbaseHelper dbaseHelper
	  						  ,WebView webView) {
		super();
		this.context=context;
		this.loading=loding;
		this.tabOrder= tabOrder;
		this.tab= tab;
		this.text= text;
		this.dbaseHelper=dbaseHelper;
		this.webView=webView;
	}
	
	
	
	@Override
	 public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean isShareUrl=true;

		Log.d("READ_FROM_LOCAL", "shouldOverrideUrlLoading  url is "+url);
	    // A URL containing @ anywhere, such as in user info or a query, takes the external-app
	    // branch even when its host matches.
	    if (isSiteUrl(url)&&!url.contains("@")) { // link within the site: load here or from the local copy
	        	
	       	if (Utility.isOnline(context)) {
				view.loadUrl(url);
				isShareUrl=false;
			} else {
				DbPagesManager dbPagesManager = new DbPagesManager(dbaseHelper);
				// A null page id means there is no offline copy, so a toast is shown and loading
				// stops.
				String pid = dbPagesManager.getPIDbyNiceLink(url);
				if (pid != null) {
					loadWebFromLocal(pid);
				} else {
					Toast.makeText(this.context, context.getResources().getString(R.string.message), Toast.LENGTH_LONG).show();
					view.stopLoading();
				}
			}

		}else{
			// If no app can handle the URL, the exception is swallowed and the method still
			// returns true.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	    // Returning true keeps the WebView from loading the URL itself, which is the case for
	    // links handed to another app and for site links served offline; online site links return
	    // false.
	    return isShareUrl;
   
	}

	private static boolean isSiteUrl(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		return host.equals("portal.example") || host.endsWith(".portal.example");
	}
	
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) 
	{
	    loading.setVisibility(View.VISIBLE);

	    super.onPageStarted(view, url, favicon);
	}


	@Override
	public void onPageFinished(WebView webview, String msg) 
	{	
		super.onPageFinished(webview, msg);
		loading.setVisibility(View.GONE);

		webview.setBackgroundColor(Color.WHITE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
	{
	    super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            view.setBackgroundColor(Color.WHITE);
		} catch (Exception e) {
		}

		view.setBackgroundColor(Color.WHITE);
	   loading.setVisibility(View.GONE);
	}

	// loads a cached page, pointing its stylesheets and scripts at the unzipped files in the cache
	public void loadWebFromLocal(String pid) {
		// The page id is used directly as a file name inside the app cache directory.
		File file = new File(context.getCacheDir(), pid);
        String afterParsering = null;
		try {
			// If reading or parsing fails, the trace is printed and afterParsering stays null,
			// which is still passed to loadDataWithBaseURL.
			Document doc = Jsoup.parse(file, "UTF-8");
			Elements linkElements = doc.select("link[href]");

			for (Element element : linkElements) {
				if (element.attr("rel").equals("stylesheet")) {
					String combine = "file://" + context.getApplicationContext().getCacheDir().getAbsolutePath() + "/zip/" + element.attr("href");
					element.attr("href", combine);
				}
			}

			// attr sets type to text/javascript on every script element and returns the same set.
			// Only scripts with a non-empty src are repointed, so inline scripts keep their
			// content.
			Elements scripElements = doc.select("script").attr("type", "text/javascript");
			for (Element element : scripElements) {
				if (!element.attr("src").equals("")) {
					String combine = "file://" + context.getApplicationContext().getCacheDir().getAbsolutePath() + "/zip/" + element.attr("src");
					element.attr("src", combine);
				}
			}

			afterParsering = doc.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}

		WebSettings webSettings = this.webView.getSettings();

		webSettings.setAppCacheMaxSize(5 * MainActivity.MEGABYTE);
		webSettings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		this.webView.setBackgroundColor(Color.TRANSPARENT);
		webSettings.setJavaScriptEnabled(true);
		this.webView.setWebViewClient(this);

		this.webView.setBackgroundColor(Color.TRANSPARENT);

		this.webView.loadDataWithBaseURL(null, afterParsering, "text/html", "utf-8", null);
	}
	
}
