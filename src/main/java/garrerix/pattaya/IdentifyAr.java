/*
 * Identifies points of interest around a tapped map point and hands them to ARMapAct. The
 * constructor hides the map, draws a buffer circle around the point, zooms to it and prepares
 * identify parameters for every visible layer. onPreExecute registers the task in MapAct.asyn and
 * picks the configured buffer layer. doInBackground identifies against that layer once online and
 * turns the hits into Poi objects. onPostExecute unregisters the task and either starts ARMapAct
 * or shows a not-found dialog.
 */
package garrerix.pattaya;

import Midetec.UnitAdapter.GCS;
import Midetec.UnitConverter.CoordinateConverter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.esri.android.map.Layer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.tasks.ags.identify.IdentifyParameters;
import com.esri.core.tasks.ags.identify.IdentifyResult;
import com.esri.core.tasks.ags.identify.IdentifyTask;

import garrerix.pattaya.dialog.SystemNotFoundDialog;
import garrerix.pattaya.dialog.SystemNotLayerVisibleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentifyAr extends AsyncTask<Void, Void, ArrayList<Poi>>
{
	WindowManager.LayoutParams layoutParams;
	
	Config  config = Config.getInstance();
	AsyncTask task = this;
	
	Context context;
	Layer layer;
	Point point;
	
	IdentifyParameters identParams;
	
	public IdentifyAr(Context context,Point point){
		this.point = point;
		this.context = context;
		
		MapAct.hideMap();
		MapAct.Graphiclayer.removeAll();
		
		//Makes circle buffer
		SpatialReference sp = MapAct.mMapView.getSpatialReference();
		
		// The buffer radius is config.bufferDistance in the map's own spatial reference; the same
		// polygon is drawn, zoomed to and used as the identify geometry.
		Geometry polygon = GeometryEngine.buffer(point, sp, config.bufferDistance, null);

		SimpleFillSymbol buffSymbol = new SimpleFillSymbol(Color.argb(25,  255, 255,116));
		SimpleLineSymbol buffBorderSymbol = new SimpleLineSymbol(Color.rgb(103,103,103), 1);
		
		buffSymbol.setOutline(buffBorderSymbol);
		Graphic graphic = new Graphic(polygon,buffSymbol);
		MapAct.Graphiclayer.addGraphic(graphic);
		MapAct.Graphiclayer.setVisible(true);
		
		MapAct.mMapView.setAnimationCacheEnabled(true);
		MapAct.mMapView.setExtent(polygon, 50);
		
		 identParams = new IdentifyParameters();
		 identParams.setGeometry(polygon);

	    //Envelop for map extent
		 Envelope env = new Envelope();
		 MapAct.mMapView.getExtent().queryEnvelope(env);
		 identParams.setMapExtent(env);
		 identParams.setSpatialReference(MapAct.mMapView.getSpatialReference());

	    int[] listlayer = getListLayer();
	    Map<String, String> layerDefs = new HashMap<String, String>();
		identParams.setLayers(listlayer);
	    // With no visible layer there is nothing to identify, so the task is taken out of
	    // MapAct.asyn, the progress overlay is hidden, isAR is cleared and the task is cancelled.
	    // AsyncTask then calls onCancelled instead of onPostExecute, though the constructor still
	    // finishes the parameters.
	    if(listlayer.length<1){   	
	    	MapAct.asyn.remove(this);
	    	new SystemNotLayerVisibleDialog(context);
	    	MapAct.Progresslayout.setVisibility(RelativeLayout.INVISIBLE);
			MapAct.isAR = false;
	    	cancel(true);
	    }
		for(int i=0;i<listlayer.length;i++){
			// Each visible layer id gets a definition that drops features whose tag field contains
			// the text Null; for example, layer 3 maps to "<tag field> not like '%Null%'".
			layerDefs.put(listlayer[i]+"", config.queryTagFieldName+" not like '%Null%'");
			
		} 
		identParams.setLayerDefs(layerDefs);
	    identParams.setMapWidth(MapAct.mMapView.getWidth());
	    identParams.setMapHeight(MapAct.mMapView.getHeight());
		identParams.setDPI(69);
		identParams.setTolerance(1);
	
	}
	
@Override
protected void onPostExecute(ArrayList<Poi> results)
{
	super.onPostExecute(results);
	MapAct.asyn.remove(task);
	Intent intent = new Intent(context, ARMapAct.class);
    // The list is published through the static PoiForAR.poiList before the branch, so an empty
    // result still replaces the previous list.
    PoiForAR.poiList = results;
    
    Log.d("test", "REsult cout =>"+results.size());
    // An empty list clears isAR and LockTab so the map UI is usable again. Otherwise ARMapAct is
    // started for a result under request code 2.
    if(results.size()<1){
    	new SystemNotFoundDialog(context,point); 
    	MapAct.Progresslayout.setVisibility(RelativeLayout.INVISIBLE);    	
		MapAct.isAR = false;
		MapAct.LockTab = false;
    } else {
    	PoiForAR.mapContext = context;
    	((Activity)context).startActivityForResult(intent, 2);
    }
}
	
	/**
	 * Collects getIndex of each visible entry of Config.layersSetting, in list order, and copies
	 * the values into an int array; for example, visible entries with indexes 0 and 3 give {0, 3}.
	 */
	private int[] getListLayer(){

		List<Integer> index = new ArrayList<Integer>();
		
		for(int i=0;i<Config.layersSetting.size();i++){
			if(Config.layersSetting.get(i).isVisible()){
				index.add(Config.layersSetting.get(i).getIndex());
			}
		}
		
	    int[] layerIds = new int[index.size()];
	    for (int i=0; i<index.size(); i++) {
	        layerIds[i] = index.get(i);
	    }
		return layerIds;
		
	}
	
@Override
	protected void onPreExecute() {
		super.onPreExecute();
		MapAct.asyn.add(task);
		
		// Sets layer to the map layer whose config id equals bufferLayerId, and the last match
		// wins. With no match, layer stays null and the identify in doInBackground fails inside
		// its try.
		for(int i=0;i<Config.layersConfig.size();i++){
			
			if(Config.layersConfig.get(i).getId().equals(config.bufferLayerId)){
				layer = MapAct.mMapView.getLayerByURL(Config.layersConfig.get(i).getUrl());
				Log.d("test", "LayerURL"+layer.getUrl());
				new IdentifyTask(layer.getUrl());
			}
		}
			
	}

@Override
	protected ArrayList<Poi> doInBackground(Void... params) {
	
	final ArrayList<Poi> poi = new ArrayList<Poi>();
	// The identify runs inside the online-check callback, which fills the final poi list that this
	// method returns.
	new checkOnline(context,new checkOnline.checkOnlineListener() {
		
		@Override
		public void isConnected() {

			IdentifyResult mResult[] = null;
			if(identParams!=null){
				IdentifyParameters mParams = identParams;
					try {
						Log.d("test", "LayerURL"+layer.getUrl());
						IdentifyTask mIdentifyTask = new IdentifyTask(layer.getUrl(),config.user);
						mResult = mIdentifyTask.execute(mParams);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			
			// The tapped point is in Web Mercator, so it is converted to latitude and longitude;
			// Location.distanceTo then gives each result's distance from it in metres.
			GCS startWeb = CoordinateConverter.WebMercator2LL(point.getX(),point.getY());
	    	Location start = new Location("");
			start.setLatitude(startWeb.Latitude);
			start.setLongitude(startWeb.Longitude);
			
			if(mResult == null){
				return;
			}
			
			for(IdentifyResult result: mResult){
				// Skips results whose ONAME_<langkey> attribute is the text NULL, and those whose
				// type value has four or more characters; for example, "12" is parsed to mtype 12
				// while "1234" is dropped.
				if(!result.getAttributes().get("ONAME_"+config.langkey).equals("NULL")){
					Log.d("test", result.getAttributes().get(config.idenMTypeFieldName).toString());
					
					if(result.getAttributes().get(config.idenMTypeFieldName).toString().length() < 4){
						int mtype = Integer.parseInt((String)result.getAttributes().get(config.idenMTypeFieldName));
						Point p = (Point) result.getGeometry();
						
						GCS web = CoordinateConverter.WebMercator2LL(p.getX(),p.getY());
						Location des = new Location("point A");
						des.setLatitude(web.Latitude);
						des.setLongitude(web.Longitude);
						poi.add(new Poi((String) result.getAttributes().get(config.idenTagFieldName),(String) result.getAttributes().get("ONAME_"+config.langkey),web.Latitude, web.Longitude,start.distanceTo(des),mtype));
						Log.d("test", "mtype"+mtype);
					}
				}
			}
			
			
		}
	});
	
		return poi;
	}

}
