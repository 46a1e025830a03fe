/*
 * Wraps one query result graphic with its name, read from the NAME_ attribute for the current
 * Config.langkey, its tag, its layer index and a distance.
 */
package garrerix.pattaya.custom.object;

import com.esri.core.map.Graphic;

import garrerix.pattaya.Config;

public class PlaceObject {
	String placeName;
	public int dist;
	String tag;
	int indexLayer;
	Graphic result;
	Config config = Config.getInstance();
	public PlaceObject(int index, Graphic gResult, int dis) {
		placeName = (String) gResult.getAttributeValue("PATTAYAGIS.TRAVEL_POI_DETAIL.NAME_"
				+ config.langkey);
		tag = (String) gResult.getAttributeValue(config.queryTagFieldName);
		dist = dis;
		indexLayer = index;
		result = gResult;
	}
	
	public String getPlaceName() {
		return placeName;
	}

	public int getDist() {
		return dist;
	}

	public int getIndexLayer() {
		return indexLayer;
	}
	
	public Graphic getResult() {
		return result;
	}
	
	/**
	 * The result is negative when this place is closer; e.g. 120 against 300 gives -180.
	 */
	public int compareTo(PlaceObject obj1){
        return (dist - obj1.dist);
    }
	
}
