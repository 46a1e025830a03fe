/*
 * Holds static, globally shared state: a Context, an ArcGIS Point and a list of Poi.
 */
package garrerix.pattaya;

import android.content.Context;

import com.esri.core.geometry.Point;

import java.util.ArrayList;

public class PoiForAR {

	public static Context mapContext;
	public static Point point;
	/**
	 * Starts empty at class load; any caller can add to it or replace it.
	 */
	public static ArrayList<Poi> poiList = new ArrayList<Poi>();

}
