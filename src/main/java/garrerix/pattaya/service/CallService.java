/*
 * Runs an HTTP GET off the UI thread and reports the response body through CallServiceListener.
 * doInBackground leaves the body or an error message in the shared result field and returns a
 * flag. onPostExecute runs afterwards on the UI thread and uses that flag to pick onSuccess or
 * onError.
 */
package garrerix.pattaya.service;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class CallService extends AsyncTask<String, Void, Boolean> {
	private CallServiceListener mListener = null;
	private String result = "";
	private Activity mContext = null;
	
	public CallService(CallServiceListener callServiceListener, Activity context){
		mListener 	= callServiceListener;
		result		= "";
		mContext	= context;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		
		if(result){
			if(mListener != null){
				// The Boolean parameter shadows the field, so the field has to be reached as
				// CallService.this.result.
				mListener.onSuccess(CallService.this.result);
			}
		}else if(mListener != null){
			// This is the exception message, which may be null, or an empty string when the
			// response had no entity.
			mListener.onError(CallService.this.result);
		}
	}

	@Override
	protected Boolean doInBackground(String... url) {
		boolean bReturn = true;
		try{
			
			HttpClient hClient 	= HttpHelper.getHttpClient(0);
			HttpGet getUrl 		= new HttpGet(url[0]);
			HttpResponse hResp 	= hClient.execute(getUrl);
			HttpEntity entity 	= hResp.getEntity();
			if (entity != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
		        entity.writeTo(bos);
		        entity.consumeContent();
		        
		        byte[] responseByte = bos.toByteArray();
		        bos.close();
		        // Decoded with the platform default charset.
		        result = new String(responseByte);
			}else{
				bReturn = false;
			}
		}catch(Exception e){
			bReturn	= false;
			result	= e.getMessage();
		}
		return bReturn;
	}

	public interface CallServiceListener{
		void onSuccess(String result);
		void onError(String error);
	}
	
	
}
