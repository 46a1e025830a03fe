/*
 * Sends an HTTP POST on a background thread and hands the response body to a listener. The form
 * fields come from the top-level keys of a JSON object. doInBackground stores the body, or the
 * exception message, in the shared result field and returns a success flag. onPostExecute then
 * runs on the UI thread and picks the callback from that flag.
 */
package garrerix.pattaya.service;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import garrerix.pattaya.Config;
import garrerix.pattaya.checkOnline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CallServicePost extends AsyncTask<String, Void, Boolean> {
	Config config = Config.getInstance();
	private CallServicePostListener mListener = null;
	private String result = "";
	private Activity mContext = null;
	private JSONObject jsonParam;
	
	public CallServicePost(CallServicePostListener callServicePostListener, Context context,JSONObject jsonObject){
		mListener 	= callServicePostListener;
		result		= "";
		// The cast throws ClassCastException unless the caller passes an Activity.
		mContext	= (Activity) context;
		jsonParam	= jsonObject;
	}
	
	@Override
	protected Boolean doInBackground(String... urls) {
	  // Create a new HttpClient and Post Header
	  try {
		  
		  // Only the first URL is used; calling execute with none throws inside the try, so the
		  // task reports failure.
		  HttpPost httppost = new HttpPost(urls[0]);
		  Log.d("test", urls[0]);
		  List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		  String currentDynamicKey 		= null;
		  String currentDynamicValue 	= null;
		  Iterator<String> jsonIterator = jsonParam.keys();
		  while(jsonIterator.hasNext()){
			  	currentDynamicKey		= jsonIterator.next();
	        	// getString turns non-string values into text, so {"id":5} is sent as id=5.
	        	currentDynamicValue 	= jsonParam.getString(currentDynamicKey);
	        	Log.d("test", currentDynamicKey);
	        	nameValuePairs.add(new BasicNameValuePair(currentDynamicKey, currentDynamicValue));
		  }
	        
	        // With UTF-8 form encoding, a value "a b" goes out as a+b.
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	        
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpResponse response = httpclient.execute(httppost);
	        
	        HttpEntity entity = response.getEntity();
	        result = EntityUtils.toString(entity);
	        Log.d("test",result);
	      
	  } catch (Exception e) {
		  e.printStackTrace();
		  // getMessage can be null, so onError may receive null.
		  result = e.getMessage();
		  return false;
	  }
	  return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(result){
			if(mListener != null){
				// The outer field is qualified because the Boolean parameter shadows it.
				mListener.onSuccess(CallServicePost.this.result);
			}
		}else{
			// onError is only called from the checkOnline listener's isConnected callback.
			new checkOnline(mContext, new checkOnline.checkOnlineListener() {
				@Override
				public void isConnected() {
					if(mListener != null){
						mListener.onError(CallServicePost.this.result);
					}
				}
			});
			
		}
	}
	
	public interface CallServicePostListener{
		void onSuccess(String result);
		void onError(String error);
	}
	
}
