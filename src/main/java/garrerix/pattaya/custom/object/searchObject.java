/*
 * Parses one search entry from the JSON keys NAME, TAG and M_TYPE; if a key is missing, the fields
 * from there on keep their defaults, empty strings and 0.
 */
package garrerix.pattaya.custom.object;

import garrerix.pattaya.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class searchObject {
	String name="";
	String tag="";
	int mtype;
	Config config = Config.getInstance();
	public searchObject(JSONObject obj) {
		try {
			name = obj.getString("NAME");
			tag = obj.getString("TAG");
			mtype = obj.getInt("M_TYPE");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getName() {
		return name;
	}
	public String getTag() {
		return tag;
	}
	public int getMType() {
		return mtype;
	}	
}
