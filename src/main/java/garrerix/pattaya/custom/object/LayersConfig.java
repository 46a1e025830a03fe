/*
 * Reads one layer's settings from a JSON object. All six keys are required, and a missing key or a
 * value of the wrong type makes the constructor throw JSONException; transparent is read as a
 * double and narrowed to float.
 */
package garrerix.pattaya.custom.object;

import org.json.JSONException;
import org.json.JSONObject;

public class LayersConfig {
	private String id;
	public String type;
	public String url;
	public boolean useCdt;
	public float transparent;
	private boolean visible;

	public LayersConfig(JSONObject obj) throws JSONException {
		id = obj.getString("id");
		type = obj.getString("type");
		url = obj.getString("url");
		useCdt = obj.getBoolean("useCdt");
		transparent = (float) obj.getDouble("transparent");
		visible = obj.getBoolean("visible");
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public boolean isVisible() {
		return visible;
	}
}
