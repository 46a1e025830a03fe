/*
 * Runs a map identify at a tapped point and turns the first hit into an info callout. The
 * constructor builds IdentifyParameters from the current MapView extent, size and spatial
 * reference, limited to the layer indices marked visible in Config.layersSetting. onPreExecute
 * registers the task in MapAct.asyn, hides the map and finds the query layer. doInBackground
 * identifies against that layer's URL. onPostExecute unregisters the task, posts the hit's tag and
 * language to the info service and shows the callout, plus ShowInfo when MapAct.isOnMap. The layer
 * field is set in onPreExecute and read in doInBackground, so that order is required.
 */
package garrerix.pattaya;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.esri.android.map.Callout;
import com.esri.android.map.Layer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.tasks.ags.identify.IdentifyParameters;
import com.esri.core.tasks.ags.identify.IdentifyResult;
import com.esri.core.tasks.ags.identify.IdentifyTask;

import garrerix.pattaya.dialog.SystemNotLayerVisibleDialog;
import garrerix.pattaya.service.CallServicePost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyPoint extends AsyncTask<Void, Void, IdentifyResult[]> {
	Config config = Config.getInstance();
	/**
	 * Refers to this instance; it is the key added to and removed from MapAct.asyn.
	 */
	AsyncTask Task = this;
	Point point =null;
	IdentifyParameters identParams = null;
	Context context;
	Callout callout;
	Layer layer;

	public IdentifyPoint(Context context, Point point) {
		this.point = point;
		this.context = context;
		callout = MapAct.mMapView.getCallout();
		// Create identify parameters
		identParams = new IdentifyParameters();
		// Set the geometry to identify
		identParams.setGeometry(this.point);
		// Set the mapview extent
		Envelope env = new Envelope();
		// Copies the bounds of the currently visible extent into env; together with the width,
		// height and DPI set below, this lets the identify relate the screen-pixel tolerance to
		// map distance.
		MapAct.mMapView.getExtent().queryEnvelope(env);
		identParams.setMapExtent(env);
		identParams.setSpatialReference(MapAct.mMapView.getSpatialReference());
		// Ids come only from layers marked visible, so hidden layers are never identified.
		int[] listlayer = getListLayer();
		// Set the layers to perform the identify operation on
		identParams.setLayers(listlayer);
		
		// With no visible layers, the task is dropped from MapAct.asyn, a dialog tells the user,
		// and cancel(true) is requested, so onPostExecute will not run for this task; the
		// remaining parameters are still filled in.
		if (listlayer.length < 1) {
			MapAct.asyn.remove(this);
			new SystemNotLayerVisibleDialog(context);
			this.cancel(true);
		}
		identParams.setMapWidth(MapAct.mMapView.getWidth());
		identParams.setMapHeight(MapAct.mMapView.getHeight());

		identParams.setDPI(96);
		// Set the tolerance
		identParams.setTolerance(config.idenTolenrance);
		// Each visible layer id gets the same definition expression, so features whose tag field
		// contains the text Null are excluded on the server. For example, layer 3 maps the key "3"
		// to "<queryTagFieldName> not like '%Null%'".
		Map<String, String> layerDefs = new HashMap<String, String>();
		for (int i = 0; i < listlayer.length; i++) {
			layerDefs.put("" + listlayer[i], "" + config.queryTagFieldName
					+ " not like '%Null%'");
		}
		identParams.setLayerDefs(layerDefs);
	}

	/**
	 * Collects getIndex() of each visible entry of Config.layersSetting, in list order, into an
	 * int array. For example, entries with indices 0, 1 and 2, where only 1 is hidden, give {0,
	 * 2}. It returns an empty array when nothing is visible.
	 */
	private int[] getListLayer() {
		List<Integer> index = new ArrayList<Integer>();
		for (int i = 0; i < Config.layersSetting.size(); i++) {
			if (Config.layersSetting.get(i).isVisible())
				index.add(Config.layersSetting.get(i).getIndex());
		}
		int[] layerIds = new int[index.size()];
		for (int i = 0; i < index.size(); i++) {
			layerIds[i] = index.get(i);
		}
		return layerIds;
	}

	@Override
	protected void onPostExecute(IdentifyResult[] result) {
		super.onPostExecute(result);
		// The task is unregistered whatever the result.
		MapAct.asyn.remove(Task);
		if (result != null && result.length > 0) {
			// Only the first result is used; other features at the point are ignored.
			final IdentifyResult idenResult = result[0];
			if (idenResult.getAttributes().get(config.idenTagFieldName) != null || (((String) idenResult.getAttributes().get(config.idenTagFieldName)).startsWith("P"))) {
				final String tag = (String) idenResult.getAttributes().get(config.idenTagFieldName);
				// The type attribute is read as a String and parsed, so a non-numeric value throws
				// NumberFormatException here.
				final int mtype = Integer.parseInt((String) idenResult.getAttributes().get(config.idenMTypeFieldName));
				// Passes the feature type to CheckLayerIsVisible; both of its callbacks do nothing
				// here.
				new CheckLayerIsVisible(new CheckLayerIsVisible.Listener() {
					@Override
					public void onClickSuccess() {
						
					}
					
					@Override
					public void onClickCancle() {
						
					}
				},context,mtype);
				// The request body is {"tag": tag, "lang": config.lang}, posted to
				// config.serviceInfoURL.
				JSONObject jsonParam = new JSONObject();
				try {
					jsonParam.put("tag", tag);
					jsonParam.put("lang", config.lang);
					new CallServicePost(new CallServicePost.CallServicePostListener() {
						@Override
						public void onSuccess(String results) {
							try {
								JSONObject jsonResult = new JSONObject(results);
								// The response must carry success true, a results array and an
								// index array; the first index entry names the key in the first
								// result that holds the display name. For example,
								// {"success":true,"index":["name_en"],"results":[{"name_en":"Pier"}]}
								// gives the name Pier.
								if(jsonResult.getBoolean("success")){
									JSONObject objResult = jsonResult.getJSONArray("results").getJSONObject(0);
									String nameIndex =  jsonResult.getJSONArray("index").getString(0);
									String name = objResult.getString(nameIndex);
									callout.setStyle(R.xml.callout_style);
									callout.setMaxWidth(Config.width);
									callout.setMaxHeight(Config.hight);
									// The Y offset is negated before it is applied.
									callout.setOffset(config.infoTempXoffset, config.infoTempYoffset *-1);										
									// The callout is anchored at the feature's own geometry, not
									// at the tapped point; the cast requires that geometry to be a
									// Point.
									callout.show((Point)idenResult.getGeometry(), new CustomCallout(context,point,name,tag,results).getCallout());
									// In on-map mode, the full response also goes to ShowInfo with
									// the tag, type and tapped point. Otherwise the map that
									// onPreExecute hid is shown again.
									if(MapAct.isOnMap){
										int type = Integer.parseInt((String) idenResult.getAttributes().get(config.idenMTypeFieldName));
										new ShowInfo(new ShowInfo.ShowInfoListener() {		
											@Override
											public void onFinish() {
												
											}
										}, new JSONObject(results),tag,type,
										point,context,null,new CustomViewLayoutParams(context,Position.onMap)).execute();
									}else{
										MapAct.showMap();
									}
								}
							} catch (JSONException e) {
								// A malformed response only hides the progress overlay; no callout
								// appears.
								MapAct.Progresslayout.setVisibility(View.INVISIBLE);
								e.printStackTrace();
							}
						}
						@Override
						public void onError(String error) {
							MapAct.Progresslayout.setVisibility(View.INVISIBLE);

						}
					},context,jsonParam).execute(config.serviceInfoURL);
					
				} catch (JSONException e) {	MapAct.Progresslayout.setVisibility(View.INVISIBLE);	e.printStackTrace();	}
			}
			
		} else {
			// With no hits, only the progress overlay is hidden.
			MapAct.Progresslayout.setVisibility(View.INVISIBLE);

		}
	}

	@Override
	protected void onPreExecute() {
		MapAct.asyn.add(Task);
		super.onPreExecute();
		MapAct.hideMap();
		// Picks the map layer whose URL belongs to the Config.layersConfig entry with id
		// queryLayerId. If several entries match, the last one wins; if none match, layer stays
		// null.
		for (int i = 0; i < Config.layersConfig.size(); i++) {
			if (Config.layersConfig.get(i).getId()
					.equals(config.queryLayerId)) {
				layer = MapAct.mMapView.getLayerByURL(Config.layersConfig.get(i).getUrl());
				IdentifyTask identifyTask = new IdentifyTask(layer.getUrl());
			}
		}
	}

	@Override
	protected IdentifyResult[] doInBackground(Void... params) {
		IdentifyResult[] mResult = null;
		if (identParams != null) {
			try {
				Log.d("test","LayerID" + layer.getUrl());
				// The identify is sent with config.user as credentials.
				mResult = new IdentifyTask(layer.getUrl(),config.user).execute(identParams);
			} catch (Exception e) {

			}

			if (mResult != null) {
				for (int i = 0; i < mResult.length; i++) {
					Log.d("test", mResult[i].getDisplayFieldName());
				}

			}
		}
		Log.d("test", String.valueOf(mResult));
		return mResult;

	}

}
