/*
 * Prepares and shows the detail view for one map feature. `doInBackground` turns the JSON "images"
 * array into picture objects, and `onPostExecute` passes them to a detail dialog. With a current
 * view, it shows `CustomDetail2Dialog` and, unless the fullscreen flag is set, a callout at the
 * given point. When no point is given, the feature is first found by tag through
 * `getPointAddressTask`. Without a current view, the map is hidden while loading, then
 * `CustomDetailDialog` is shown over it and the map is shown again. The task is registered in
 * `MapAct.asyn` for its lifetime.
 */
package garrerix.pattaya;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.esri.android.map.Callout;
import com.esri.core.geometry.Point;
import com.esri.core.map.FeatureSet;
import com.esri.core.tasks.SpatialRelationship;
import com.esri.core.tasks.ags.query.Query;
import com.esri.core.tasks.ags.query.QueryTask;

import garrerix.pattaya.custom.object.PictureObject;
import garrerix.pattaya.dialog.CustomDetail2Dialog;
import garrerix.pattaya.dialog.CustomDetailDialog;
import garrerix.pattaya.dialog.SystemErrorDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowInfo extends AsyncTask<Void, Void, Void> {

	JSONObject json;
	Context context;
	String tag;
	ArrayList<PictureObject> piclist;
	CustomViewLayoutParams layoutParams;
	int index;
	View dialog,currentDialog;
	Point point;
	Config config = Config.getInstance();
	AsyncTask task = this;
	ShowInfoListener mListener;

	public interface ShowInfoListener{
		public void onFinish();
	}
	public ShowInfo(ShowInfoListener listener ,JSONObject j, String t, int i, Point p, Context c, View currentView ,CustomViewLayoutParams tmpLP) {
		json = j;
		tag = t;
		index = i;
		point = p;
		context = c;
		currentDialog = currentView;
		layoutParams = tmpLP;
		mListener = listener;
	}

	@Override
	public void onPostExecute(Void result) {
		// The listener is told before any dialog is built or shown.
		mListener.onFinish();
		
		if(currentDialog != null){
			dialog = new CustomDetail2Dialog(context, json, tag, index,point, piclist ,layoutParams ,currentDialog).getView();
			MapAct.showDialog(dialog,layoutParams.getPosition(),false);
			String name = null;
			if (!context.getResources().getBoolean(R.bool.fullscreen)) {
		        try
		        {
		            // The display name is taken from the first result, under the field whose name
		            // is given by the first entry of the "index" array.
		            name = json.getJSONArray("results").getJSONObject(0).getString(json.getJSONArray("index").getString(0));
		        }
		        catch (JSONException e)
		        {
		            e.printStackTrace();
		        }
		        if (point != null){
		            setCallout(name,point);
		        }else{
		            showLocation(tag,name,true);
		        }
		    }

		}else{
			View view = new CustomDetailDialog(context, json, tag, point ,piclist).getView();
			MapAct.showDialog(view,Position.onMap,false);
		}
		// Pairs with the `hideMap` call in `onPreExecute`, which runs only under the same
		// condition.
		if(currentDialog == null)MapAct.showMap();
		MapAct.asyn.remove(task);
		
		super.onPostExecute(result);
	}

	@Override
	public Void doInBackground(Void... params) {
		piclist = new ArrayList<PictureObject>();
		try {
			// If "images" is missing or an entry lacks a field, the list keeps the pictures added
			// so far, and may be empty.
			JSONArray imgJson = json.getJSONArray("images");
			
			
			for(int i=0;i<imgJson.length();i++){
				piclist.add(new PictureObject(imgJson.getJSONObject(i).getString("FILENAME"),imgJson.getJSONObject(i).getString("LABEL"), tag));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected void onPreExecute() {
		if(currentDialog == null)MapAct.hideMap();
		MapAct.asyn.add(task);
		
		super.onPreExecute();
	}
	public void setCallout(String name,Point point){

		Callout callout = MapAct.mMapView.getCallout();
		callout.setStyle(R.xml.callout_style);
		// The configured vertical offset is negated before use.
		callout.setOffset(config.infoTempXoffset, config.infoTempYoffset*-1);
		callout.setMaxWidth(Config.width);
		callout.setMaxHeight(Config.hight);

		callout.show(point, new CustomCallout(context, point, name, tag,json.toString()).getCallout());

	}
	public void showLocation(final String tag,final String name,Boolean toPoint){

		// Runs the layer visibility check for the layer type that matches this index; both
		// callbacks do nothing here.
		new CheckLayerIsVisible(new CheckLayerIsVisible.Listener() {
			
			@Override
			public void onClickSuccess() {
				
			}
			@Override
			public void onClickCancle() {
				
			}
		},context,findMtypeByIndex(index));
		
		Query query = new Query();
		
		// Quotes in the tag are doubled so it stays a single literal in the where clause
		query.setWhere(config.queryTagFieldName + "='" + (tag != null ? tag.replace("'", "''") : tag) + "'");

		query.setReturnGeometry(true);
		query.setSpatialRelationship(SpatialRelationship.INTERSECTS);
		new getPointAddressTask(name,toPoint).execute(query);
	}
	/**
	 * Returns the layer type of the first layer setting whose index matches, or -1 when none does.
	 */
	public int findMtypeByIndex(int index) {
		for (int i = 0; i < config.layersSetting.size(); i++) {
			if (config.layersSetting.get(i).getIndex() == index) {
				return config.layersSetting.get(i).getMType();
			}
		}
		return -1;
	}
	public class getPointAddressTask extends AsyncTask<Query, Void, FeatureSet> {

		FeatureSet feat;
		String name;
		Boolean toPoint;
		ProgressDialog progressDialog;

		public getPointAddressTask(String n,Boolean p) {
			name = n;
			toPoint = p;
		}

		@Override
		protected void onPostExecute(FeatureSet result) {
			// When `toPoint` is false the result is ignored.
			if(toPoint){
				// If features were found, the map centres on the first one at the current scale
				// and shows the callout. If the query failed or no layer matched, `feat` is null
				// and an error dialog opens; an empty result shows the layer-invisible dialog.
				if(feat != null && feat.getGraphics().length > 0){
					Point p = (Point) feat.getGraphics()[0].getGeometry();
					MapAct.mMapView.zoomToScale(p, MapAct.mMapView.getScale());
					setCallout(name,p);
				}else if(feat == null){
					new SystemErrorDialog(context, context.getString(R.string.contact_admin), 1);
				}else{
					Dialog d = new Dialog(context);
					d.setTitle("This Layer invisible");
					d.show();
				}
				
			
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected FeatureSet doInBackground(Query... query) {

			Log.d("test", query[0].toString());
			// Only the layer whose id equals `idenLayerId` is queried, at its URL plus "/" plus
			// the sublayer index. If several match, the last result wins, and a thrown exception
			// leaves `feat` as it was.
			for (int i = 0; i < config.layersConfig.size(); i++) {
				if (config.layersConfig.get(i).getId().equals(config.idenLayerId)) {
					try {
						QueryTask q = new QueryTask(config.layersConfig.get(i).getUrl() + "/" + index, config.user);
						feat = q.execute(query[0]);

					} catch (Exception e) {

						e.printStackTrace();

					}
				}
			}
			return feat;
		}

	}
}
