/*
 * Loads map-service login settings from JSON into static fields and builds Esri UserCredentials
 * from them, so the constructor must run before setUser.
 */
package garrerix.pattaya;

import android.util.Log;

import com.esri.core.io.UserCredentials;

import org.json.JSONException;
import org.json.JSONObject;

public class MapServiceSecurity {
	public static boolean enable = false;
	public static String username;
	public static String password;
	public static String urlGetToken;
	public MapServiceSecurity(JSONObject securityObj){
		try {
			// A missing key stops reading at that point; the later fields keep their previous
			// values, which all instances share.
			enable = securityObj.getBoolean("enable");
			username = securityObj.getString("username");
			password = securityObj.getString("password");
			urlGetToken = securityObj.getString("urlGetToken");
			Log.d("test", "username "+username);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public UserCredentials setUser(){
		UserCredentials user = new UserCredentials();
		user.setUserAccount(username, password);
		user.setTokenServiceUrl(urlGetToken);
		return user;
	}
}
