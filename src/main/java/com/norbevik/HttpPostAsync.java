/*
 * Posts a JSON object to a URL on a background thread and shows the server's reply message as a
 * toast. doInBackground sends the object form-encoded with basic authentication, decodes the reply
 * as UTF-8 and keeps it and its "message" value in fields. onPostExecute then shows that message
 * on the UI thread, reading the fields rather than its result argument.
 */
package com.norbevik;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpPostAsync extends AsyncTask<String, String, String>{

	private JSONObject mData = null;
	private Context context;
			
	/**
	 * Both start empty, so a failure before they are set leaves an empty reply and an empty toast
	 * message.
	 */
	String str="";
	String messageToClient="";
	
	public HttpPostAsync(JSONObject data, Context context) {
	   mData = data;
	   this.context = context;
	}


	@Override
	protected String doInBackground(String... params) {
		
		HttpClient client = new DefaultHttpClient();
		// The first execute argument is the target URL.
		HttpPost    post = new HttpPost(params[0]);

		post.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials("user", "password"), HTTP.UTF_8, false));
		
		Log.d("testt", "doInBackground");
		try
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// The whole object goes as one form field named json, e.g. {"a":1} is sent as
			// json=%7B%22a%22%3A1%7D.
			nameValuePairs.add(new BasicNameValuePair("json", mData.toString()));
			Log.d("testt", "before");
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			Log.d("testt", "after");
			HttpResponse response = client.execute(post);
			byte[] result = EntityUtils.toByteArray(response.getEntity());
			
			StatusLine statusLine = response.getStatusLine();
			Log.d("testt", "5" + new String(result, HTTP.UTF_8));
			
			str = new String(result, HTTP.UTF_8);
			// The reply must be a JSON object with a message string; otherwise the exception is
			// caught below and messageToClient keeps its earlier value.
			messageToClient = (new JSONObject(str)).getString("message");
			Log.d("messageToClient","messageToClient1 "+messageToClient);
			
			
				Toast.makeText(context, "aaa" + new String(result, HTTP.UTF_8), 5000).show();
				
			if(statusLine.getStatusCode() == HttpStatus.SC_OK){
				result = EntityUtils.toByteArray(response.getEntity());
				str = new String(result, HTTP.UTF_8); 
				Log.d("messageToClient","messageToClient2 "+str);
			}
		}
		catch(UnsupportedEncodingException e)
		{
		  e.printStackTrace();
		} 
		catch(Exception e)
		{
		}
		
		 client.getConnectionManager().shutdown();
		 return str;
	}
	
	 
	 @Override
	  protected void onPostExecute(String result) {
		 Log.d("messageToClient","messageToClient3 "+str);
		 Toast.makeText(context, messageToClient, 5000).show();
	  }
}
