/*
 * Wraps either a base map setting or a layer setting, chosen by which constructor ran, so callers
 * read and change label and visibility the same way.
 */
package garrerix.pattaya.custom.object;

public class LayerVisibleObject {
	boolean isBaseMapLayer;
	BaseMapSetting baseMap;
	LayersSetting layer;

	public LayerVisibleObject(LayersSetting obj) {
		layer = obj;
		isBaseMapLayer=false;
	}

	public LayerVisibleObject(BaseMapSetting obj) {
		baseMap = obj;
		isBaseMapLayer=true;
	}

	public String getLabel() {
		return isBaseMapLayer?baseMap.getLabel():layer.getLabel();
	}

	public Boolean isVisible() {
		return isBaseMapLayer?baseMap.isVisible():layer.isVisible();
	}
	public void setVisible(Boolean b) {
		if(isBaseMapLayer){baseMap.setVisible(b);}
		else{layer.setVisible(b); }
	}
	
	public Boolean isBaseMapLayer(){
		return isBaseMapLayer;
	}
	
	/**
	 * Only base maps report an id; layers give null, and base maps give index -1 instead.
	 */
	public String getId(){
		return isBaseMapLayer?baseMap.getId():null;
	}
	
	public int getIndex(){
		return isBaseMapLayer?-1:layer.getIndex();
	}
}
