/*
 * Holds one base map setting read from JSON: an id, a label under the key named by
 * Config.labelType, and a showInSetting flag, with visibility copied from the matching entry in
 * Config.layersConfig.
 */
package garrerix.pattaya.custom.object;

import garrerix.pattaya.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMapSetting  {
	private String id;
	private Boolean showInSetting;
	private String label;
	private Boolean visible;
	Config config = Config.getInstance();

	public BaseMapSetting(JSONObject obj) {
		try {
			this.id = obj.getString("id");
			this.label =  obj.getString(Config.labelType);
			this.showInSetting = obj.getBoolean("showInSetting");

			// Runs after id is set because the lookup matches on it; if no layer entry has that
			// id, visible stays null rather than false.
			visible=checkVisibleLayer();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private Boolean checkVisibleLayer(){
		for(int i=0;i<Config.layersConfig.size();i++){
			if(Config.layersConfig.get(i).getId().equals(id)){
				return Config.layersConfig.get(i).isVisible();
			}
		}
		return null;
	}
	public String getId() {
		return id;
	}

	public Boolean isShowInSetting() {
		return showInSetting;
	}
	public String getLabel() {
		return label;
	}

	public Boolean isVisible() {
		return visible;
	}
	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

}
