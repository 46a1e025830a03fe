/*
 * Queries one layer for tagged places inside a buffer around a map point, pins them on the map and
 * lists them in a place dialog. The constructor clears the highlight and nearby layers, draws the
 * buffer, zooms to it and builds the query. onPreExecute registers the task in MapAct.asyn and
 * finds the configured buffer layer, and doInBackground runs the query against sublayer index of
 * that layer. onPostExecute builds the sorted place list, shows the dialog or an error, then hides
 * progress, unlocks the tab and unregisters the task.
 */
package garrerix.pattaya;

import Midetec.UnitAdapter.GCS;
import Midetec.UnitConverter.CoordinateConverter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.esri.android.map.Layer;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.tasks.SpatialRelationship;
import com.esri.core.tasks.ags.identify.IdentifyParameters;
import com.esri.core.tasks.ags.query.Query;
import com.esri.core.tasks.ags.query.QueryTask;
import com.esri.core.tasks.query.QueryParameters;

import garrerix.pattaya.custom.object.PlaceObject;
import garrerix.pattaya.dialog.CustomPlaceDialog;
import garrerix.pattaya.dialog.SystemErrorDialog;
import garrerix.pattaya.dialog.SystemNotFoundDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class IdentifyNearby extends AsyncTask<Void, Void, FeatureSet>
{
	QueryParameters queryParameters;
	CustomViewLayoutParams layoutParams;
	
	Config config = Config.getInstance();
	Context context;
	Layer layer;
	
	Point point;
	
	private View beforeDialog;
	
	int index;
	
	IdentifyParameters identParams;
	private AsyncTask task = this;
	
	RelativeLayout progressLayout ;
	Query query ;
	
	public IdentifyNearby(Context context,Point point,CustomViewLayoutParams layoutParams,View beforeDialog,int index,RelativeLayout progressLayout){
		this.point = point;
		this.context = context;
		this.layoutParams = layoutParams;
		this.index = index;
		this.progressLayout = progressLayout;
		
		MapAct.Graphiclayer.removeAll();
		MapAct.NearByPointlayer.removeAll();
		this.beforeDialog = beforeDialog;
		
		//Makes circle buffer
		SpatialReference sp = MapAct.mMapView.getSpatialReference();
		
		Geometry polygon = GeometryEngine.buffer(point, sp, config.bufferDistance, null);

		SimpleFillSymbol buffSymbol = new SimpleFillSymbol(Color.argb(10,  255, 255,116));
		SimpleLineSymbol buffBorderSymbol = new SimpleLineSymbol(Color.argb(100,103,103,103), 1);
		
		buffSymbol.setOutline(buffBorderSymbol);
		Graphic graphic = new Graphic(polygon,buffSymbol);
		MapAct.Graphiclayer.addGraphic(graphic);
		MapAct.Graphiclayer.setVisible(true);
		
		
		MapAct.mMapView.setAnimationCacheEnabled(true);
		MapAct.mMapView.setExtent(polygon, 50);
		
		 query = new Query(); 
		 query.setGeometry(polygon); 
		 // The query returns only features with a non-null tag field that intersect the buffer,
		 // with their geometry. It fetches only the NAME_<langkey> and tag fields, which are the
		 // two attributes addPin reads.
		 query.setWhere(config.queryTagFieldName+" is not null"); 
		 query.setSpatialRelationship(SpatialRelationship.INTERSECTS); 
		 query.setReturnGeometry(true); 
		 String[] fieldsOut = {"PATTAYAGIS.TRAVEL_POI_DETAIL.NAME_"+config.langkey, config.queryTagFieldName};
		 query.setOutFields(fieldsOut);
		 
		 
		 }
	
@Override
protected void onPostExecute(FeatureSet results)
{
	super.onPostExecute(results);
	
	// A null FeatureSet means the query threw or never ran, and leads to the contact-admin error;
	// an empty one leads to the not-found dialog. Either dialog appears only once checkOnline
	// reports a connection.
	if(results!=null){
		ArrayList<PlaceObject> placelist = getPlaceList(index,point, results.getGraphics());         
		
		if(placelist.size()>0)
		{
			MapAct.showDialog(new CustomPlaceDialog(context,index,placelist,layoutParams,beforeDialog,point).getView(),layoutParams.getPosition(),false);
			
		 }else {
			 MapAct.Graphiclayer.removeAll();
			 new checkOnline(context,new checkOnline.checkOnlineListener() {
				
				@Override
				public void isConnected() {
					new SystemNotFoundDialog(context,point);
					
				}
			});
			 
		 }
	} else {
		MapAct.Graphiclayer.removeAll();
		new checkOnline(context,new checkOnline.checkOnlineListener() {
			
			@Override
			public void isConnected() {
				new SystemErrorDialog(context, context.getString(R.string.contact_admin), 1);
				
			}
		});
	}
	// These three steps run after both branches, so the overlay, the tab lock and the task
	// registration are released whatever the result.
	progressLayout.setVisibility(RelativeLayout.INVISIBLE);
	MapAct.LockTab = false;
	MapAct.asyn.remove(task);
}
        
        /**
         * Converts the centre and each feature from Web Mercator to latitude and longitude, pins
         * each feature on NearByPointlayer and wraps it in a PlaceObject with its distance in
         * metres truncated to int, so 152.8 m becomes 152. The list is then sorted with
         * ComparatorPlaceList. Each geometry is cast to Point, so the layer must hold point
         * features.
         */
        public ArrayList<PlaceObject> getPlaceList(int index,Point local,Graphic[] iden){
        	
        	ArrayList<PlaceObject> list = new ArrayList<PlaceObject>();
        	
        	Location start = new Location("");
        	GCS web = CoordinateConverter.WebMercator2LL(local.getX(),local.getY());
			start.setLatitude(web.Latitude);
			start.setLongitude(web.Longitude);
        	
            for (Graphic result : iden) {
            	  
            	  
					Point p = (Point) result.getGeometry();
					Location des = new Location("point A");
					
					GCS web2 = CoordinateConverter.WebMercator2LL(p.getX(),p.getY());
					des.setLatitude(web2.Latitude);
					des.setLongitude(web2.Longitude);
					

					addPin(index,p,(String) result.getAttributeValue("PATTAYAGIS.TRAVEL_POI_DETAIL.NAME_"+config.langkey),(String) result.getAttributeValue(config.queryTagFieldName));
            	  
                  list.add(new PlaceObject(index, result,(int)start.distanceTo(des)));
                  
             }
             Collections.sort(list, new ComparatorPlaceList()); 
             
        	return list;
        	
        }
		
		/**
		 * Orders places by PlaceObject.compareTo; when that returns 0, the result of comparing the
		 * other way round is returned instead.
		 */
		public class ComparatorPlaceList implements Comparator<PlaceObject> {
		 	     
			    @Override
			     public int compare(PlaceObject lhs, PlaceObject rhs)
			     {
			     	int f = lhs.compareTo(rhs);
			        if (f==0)
			        {
			            return rhs.compareTo(lhs);
			        }else{
			        	return f;
			        }
			     }
		}
		
       
		private void addPin(int layerIndex, Point p, String name, String tag) {
			// The pin uses the icon of the Config.layersSetting entry at the same index as the
			// queried sublayer, and stores name and tag as graphic attributes.
			Drawable pin = new BitmapDrawable(Config.layersSetting.get(layerIndex).getIcon());
            PictureMarkerSymbol pinSymbol = new PictureMarkerSymbol(pin);
            HashMap<String, Object> attr = new HashMap<String, Object>();
			attr.put("name", name);
			attr.put("tag", tag);
			Graphic graphic = new Graphic(p, pinSymbol, attr);
            MapAct.NearByPointlayer.addGraphic(graphic);

			
		}
		
		
@Override
	protected void onPreExecute() {
		MapAct.asyn.add(task);
		for(int i=0;i<Config.layersConfig.size();i++){
			if(Config.layersConfig.get(i).getId().equals(config.bufferLayerId)){
				// Picks the map layer whose config id equals bufferLayerId, and the last match
				// wins. With no match, layer stays null and the query in doInBackground fails
				// inside its try.
				layer = MapAct.mMapView.getLayerByURL(Config.layersConfig.get(i).getUrl());
				Log.d("test", "LayerURL"+layer.getUrl());
			}
		}
		super.onPreExecute();
	}

@Override
	protected FeatureSet doInBackground(Void... params) {
		
	FeatureSet featureSet = null;
	 
	if (query != null) { 
		    try { 
		    	
		    	Log.d("test", "LayerURL"+layer.getUrl());
		    	
		    	// Queries sublayer index of the layer's service; for example, index 2 gives
		    	// "<layer url>/2". Any exception is swallowed and leaves featureSet null, which
		    	// onPostExecute reports as an error.
		    	QueryTask  queryTask = new QueryTask(layer.getUrl()+"/"+index,config.user); 
			 	
		    	featureSet = queryTask.execute(query); 
			} catch (Exception e) { 
			} 
		} 

		return featureSet;
		
	}
	
	
	/**
	 * Return  dynamic point Layer Index
	 */
	public int[] listLayer(int index){
		// Finds the map layer whose URL equals the dynamic layer's and returns its position plus
		// index as a one-element array, so position 1 and index 3 give {4}. It returns null if no
		// layer matches.
		for(int i =0;i<MapAct.mMapView.getLayers().length;i++){
			if(MapAct.mMapView.getLayers()[i].getUrl().equals(MapAct.dynamicLayer.getUrl())){
				Log.d("test", "ListLayer"+(i+index));
				int[] bufferIndex =  {i+index};
				return bufferIndex;
				
			}
		}
		return null;
	}
		

}
