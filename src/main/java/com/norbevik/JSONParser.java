/*
 * Sends a GET to a URL with a fixed Basic Authorization header and parses the body as a JSONArray,
 * building a fresh HttpClient on each call and shutting its connections down in finally.
 */
package com.norbevik;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class JSONParser {

	/**
	 * GETs url with Basic auth and parses the body as a JSON array; null when that fails.
	 */
	public JSONArray getJSONArrayFromUrlAutentification(String url) {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		// The false flag asks for an Authorization header rather than a Proxy-Authorization one.
		get.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials("user", "password"), HTTP.UTF_8, false));
		try {
			HttpResponse response = client.execute(get);
			// The status code is not checked; a body that isn't a JSON array throws, is logged and
			// gives null.
			return new JSONArray(EntityUtils.toString(response.getEntity(), HTTP.UTF_8));
		} catch (Exception e) {
			Log.e("JSONParser", "Failed to read " + url, e);
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
