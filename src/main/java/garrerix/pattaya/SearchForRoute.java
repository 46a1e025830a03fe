/*
 * Posts the search text and the configured language as JSON to the search service. It calls
 * `onSuccess` with the raw response only when its "total" is above zero. A zero total, an
 * unparsable reply or a service error all call `onError`.
 */
package garrerix.pattaya;

import android.content.Context;

import garrerix.pattaya.service.CallServicePost;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchForRoute {

	Config config = Config.getInstance();

	public SearchForRoute(Context c , String text , final SearchForRouteListener mlistener) {
		// Empty text sends no request and calls neither listener method; a failure to build the
		// JSON is only printed.
		if (text.length() > 0) {
			JSONObject json = new JSONObject();
			try {
				json.put("txtWord", text);
				json.put("lang", config.lang);
				new CallServicePost(new CallServicePost.CallServicePostListener() {
							
							@Override
							public void onSuccess(String resultAsJson) {
								JSONObject js;
								try {
									js = new JSONObject(resultAsJson);
									
									if(js.getInt("total") > 0){
										mlistener.onSuccess(resultAsJson);
									}else{
										mlistener.onError();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									mlistener.onError();
								}
								
							}
							
							@Override
							public void onError(String error) {
								mlistener.onError();
							}
						},c, json).execute(config.serviceSearchURL);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	public interface SearchForRouteListener{
		public void onSuccess(String resultAsJson);
		public void onError();
	}
	
	
}
