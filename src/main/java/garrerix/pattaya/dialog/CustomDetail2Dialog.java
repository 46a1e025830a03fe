/*
 * Shows the attributes of one identified feature and lets the user locate it on the map or route
 * to it. loadDetail turns the first object in jsonResult's "results" into rows ordered by its
 * "index" array; the first row's value becomes the title. onCreate then inflates the panel and
 * wires up the gallery and buttons. showLocation checks connectivity, runs a layer-visibility
 * check, and queries features whose tag field equals idenKey. getPointAddressTask then either
 * zooms to the point and shows a callout, or opens route options.
 */
package garrerix.pattaya.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.Callout;
import com.esri.core.geometry.Point;
import com.esri.core.map.FeatureSet;
import com.esri.core.tasks.SpatialRelationship;
import com.esri.core.tasks.ags.query.Query;
import com.esri.core.tasks.ags.query.QueryTask;

import garrerix.pattaya.CheckLayerIsVisible;
import garrerix.pattaya.Config;
import garrerix.pattaya.CustomCallout;
import garrerix.pattaya.CustomPictureFullFragment;
import garrerix.pattaya.CustomViewLayoutParams;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.Position;
import garrerix.pattaya.R;
import garrerix.pattaya.checkOnline;
import garrerix.pattaya.custom.CustomGalleyAdapter;
import garrerix.pattaya.custom.DetailAdapter;
import garrerix.pattaya.custom.object.DetailObject;
import garrerix.pattaya.custom.object.PictureObject;
import garrerix.pattaya.custom.object.PointToRoute;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomDetail2Dialog extends View {

	private View view;
	private LayoutInflater inflater;
	private ListView list;
	private ImageView back;
	private TextView done;
	String name = "";
	JSONObject jsonResult;
	TextView nameLabel;
	Config config=Config.getInstance();
	String idenKey;
	ImageView showLocation;
	DetailAdapter adapter;
	Gallery picture;
	ArrayList<PictureObject> pic;
	TextView piclabel;
	ImageView route;
	/**
	 * Never read in the shown code; the constructor's last argument goes to beforeDialog instead.
	 */
	View currentDialog=this;
	Point point;
	int indexLayer;
	Context context;
	/**
	 * Panel restored by the back button, at this panel's own position.
	 */
	View beforeDialog;
	/**
	 * Applied to the inflated view. Its position is reused when going back.
	 */
	private CustomViewLayoutParams layoutParams;

	public CustomDetail2Dialog(Context context, JSONObject jsonResult,
			String idenKey, int indexLayer, Point point,
			ArrayList<PictureObject> pic, CustomViewLayoutParams layoutParams,
			View currentDialog) {
		super(context);
		this.context=context;
		this.jsonResult = jsonResult;
		this.point = point;
		this.idenKey = idenKey;
		this.indexLayer = indexLayer;
		this.layoutParams=layoutParams;
		this.beforeDialog=currentDialog;
		this.pic = pic;
		// loadDetail must run first, because onCreate reads the name and adapter it sets.
		loadDetail();
		onCreate();
	}

	protected void onCreate() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.custom_detail2_listview, null);
		view.setLayoutParams(layoutParams);
		list = (ListView) view.findViewById(R.id.list_detail);
		back = (ImageView) view.findViewById(R.id.back);
		done = (TextView) view.findViewById(R.id.txv_done);
		showLocation = (ImageView) view.findViewById(R.id.icon_show_location);
		picture = (Gallery) view.findViewById(R.id.gallery);
		piclabel = (TextView) view.findViewById(R.id.gal_label);
		route = (ImageView) view.findViewById(R.id.icon_route);
		nameLabel = (TextView) view.findViewById(R.id.name);
		nameLabel.setText(name);
		// The show-location button only appears when the fullscreen resource flag is true.
		if(!context.getResources().getBoolean(R.bool.fullscreen)){
			showLocation.setVisibility(View.GONE);
		}
		
		//direction
		LinearLayout linearDirection=(LinearLayout) view.findViewById(R.id.layout_direction);
		if(config.routeEnable){
			linearDirection.setVisibility(View.VISIBLE);
		}else{
			linearDirection.setVisibility(View.GONE);
		}
		

		showLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String type;

				// Chooses the attribute key by language: a Thai field name for "th", otherwise
				// "NAME".
				if (config.lang.equals("th")) {
					type = "ชื่อ";
				} else {
					type = "NAME";
				}
				Log.d("test", jsonResult.toString());
				// Fallback label used when the first result lacks that field.
				String name = "not found";
				try {
					name = jsonResult.getJSONArray("results").getJSONObject(0)
							.getString(type);
					Log.d("test", "===>" + name);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (point != null) {
					showLocation(idenKey, name, true);
				} else {
					showLocation(idenKey, name, true);
				}
			}
		});

		// The gallery and its caption appear only when there is at least one picture; otherwise
		// both are removed from layout.
		if (pic.size() > 0) {
			final CustomGalleyAdapter galAdp=new CustomGalleyAdapter(context, pic);
			picture.setAdapter(galAdp);
			picture.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The caption follows the currently centred picture.
					piclabel.setText(pic.get(position).getName());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
			picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The full-screen viewer gets the tapped position plus parallel lists of image
					// URLs and labels, kept aligned by the same adapter.
					Intent i = new Intent(context, CustomPictureFullFragment.class);
					i.putExtra("currentSelect", position);
					i.putStringArrayListExtra("ImageURL", galAdp.getArrayListFullPic());
					i.putStringArrayListExtra("ImageLabel", galAdp.getArrayListLabelPic());
					context.startActivity(i);
				}
			});
		} else {
			picture.setVisibility(View.GONE);
			piclabel.setVisibility(View.GONE);
		}
		list.setAdapter(adapter);

		
		route.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the progress overlay before the query starts. The empty name is fine
				// because the route branch takes its label from nameLabel.
				RelativeLayout linear=(RelativeLayout)view.findViewById(R.id.layout_progress);
				linear.setVisibility(View.VISIBLE); 
				showLocation(idenKey, "", false);
			}
		});


		back.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					// Brings back the previous panel in this panel's position and hides any
					// callout shown by locate.
					MapAct.showDialog(beforeDialog, layoutParams.getPosition(),true);
					MapAct.mMapView.getCallout().hide();
				}
				return false;
			}
		});

		done.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_UP){
					// Closes all panels rather than stepping back.
					MapAct.clearDialog();
					MapAct.mMapView.getCallout().hide();
				}
				return false;
			}
		});
	}
	
	
	/**
	 * Runs only after checkOnline reports a connection. The query filters on idenKey; toPoint
	 * chooses between zoom-with-callout and route.
	 */
	public void showLocation(final String tag, final String name,final Boolean toPoint ){
		new checkOnline(context, new checkOnline.checkOnlineListener() {
			
			@Override
			public void isConnected() {
				
				// Both callbacks are empty, so the query below runs regardless of the user's
				// answer.
				new CheckLayerIsVisible(new CheckLayerIsVisible.Listener() {
					
					@Override
					public void onClickSuccess() {
						
						
					}
					
					@Override
					public void onClickCancle() {
						
						
					}
				},context, findMtypeByIndex(indexLayer));
				Query query = new Query();
				// Builds an equality filter. For example, field TAG and key A12 give TAG='A12'.
				query.setWhere(config.queryTagFieldName + "='"
						+ idenKey + "'");
				query.setReturnGeometry(true);
				query.setSpatialRelationship(SpatialRelationship.INTERSECTS);
				// Clears the panels before the task hides the map.
				MapAct.clearDialog();
				new getPointAddressTask(name,toPoint)
				.execute(query);
				
			}
		});
		
	}
	

	/**
	 * onPreExecute hides the map, doInBackground runs the query off the UI thread, and
	 * onPostExecute shows the map again and acts on the stored feat.
	 */
	public class getPointAddressTask extends AsyncTask<Query, Void, FeatureSet> {

		FeatureSet feat;
		String name;
		Boolean toPoint;

		public getPointAddressTask(String name,Boolean toPoint) {
			this.name=name;
			this.toPoint=toPoint;
		}

		@Override
		protected void onPostExecute(FeatureSet result) {
			MapAct.showMap();
			// feat stays null when no layer config matches idenLayerId or the query throws.
			if (feat == null) {
				new SystemErrorDialog(context, context.getString(R.string.contact_admin), 1);
			} else if(toPoint){
				Log.d("test", "len" + feat.getGraphics().length);
				if (feat.getGraphics().length > 0) {
					Point p = (Point) feat.getGraphics()[0].getGeometry();
					Log.d("test", p.getX() + ", " + p.getY());
					// Zooming to the current scale just re-centres the map on the point.
					MapAct.mMapView.zoomToScale(p, MapAct.mMapView.getScale());
					setCallout(name,p);
				} else {
					Dialog d1 = new Dialog(context);
					d1.setTitle("This Layer invisible");
					d1.show();
				}
			}else{
				
				if (feat.getGraphics().length > 0) {
					final Point p = (Point) feat.getGraphics()[0].getGeometry();
					new checkOnline(context, new checkOnline.checkOnlineListener() {
						
						@Override
						public void isConnected() {
							// Checks connectivity again before opening route options for this
							// point and the title shown in nameLabel.
							MapAct.showDialog(new CustomRouteOption(context, new PointToRoute(p, nameLabel.getText().toString())).getView(), Position.routeOption, false);
						}
					});
					
				}else{
					// No matching feature for a route, so a not-found dialog is shown using the
					// point passed to the constructor.
					new SystemNotFoundDialog(context, point);
				}
				
			}
			super.onPostExecute(result);
		}
		

		@Override
		protected void onPreExecute() {
			MapAct.hideMap();
			super.onPreExecute();
		}

		@Override
		protected FeatureSet doInBackground(Query... query) {
			// Every layer config whose id equals idenLayerId is queried at url + "/" + indexLayer;
			// for example, ".../MapServer" and 3 give ".../MapServer/3". If several configs match,
			// the last successful result is kept.
			for (int i = 0; i < Config.layersConfig.size(); i++) {
				if (Config.layersConfig.get(i).getId()
						.equals(config.idenLayerId)) {
					try {
						QueryTask q = new QueryTask(Config.layersConfig.get(i)
								.getUrl()+ "/" + indexLayer, config.user);
						// A failed query leaves feat unchanged, so an earlier result or null
						// carries on.
						feat = q.execute(query[0]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return feat;
		}
	}

	public void setCallout(String name,Point point) {
		Callout callout = MapAct.mMapView.getCallout();
		callout.setStyle(R.xml.callout_style);
		// The Y offset is negated; an offset of 20 therefore becomes -20.
		callout.setOffset(config.infoTempXoffset, config.infoTempYoffset*-1);
		callout.setMaxWidth(Config.width);
		callout.setMaxHeight(Config.hight);
		// The callout content receives the full JSON text, so it can show the same attributes.
		callout.show(point, new CustomCallout(context, point, name, idenKey, jsonResult.toString()).getCallout() );
	}

	/**
	 * For example, "index" ["NAME","TEL"] produces the rows (NAME, its value) and (TEL, its
	 * value), and name becomes the NAME value. On a JSONException, adapter stays null.
	 */
	public void loadDetail() {
		final ArrayList<DetailObject> detail = new ArrayList<DetailObject>();
		try {
			JSONObject result = jsonResult.getJSONArray("results")
					.getJSONObject(0);
			JSONArray indexlist = jsonResult.getJSONArray("index");
			String key;
			for (int i = 0; i < indexlist.length(); i++) {
				key = indexlist.getString(i);
				detail.add(new DetailObject(key, result.getString(key)));
			}
			name = detail.get(0).getDetail();
			adapter = new DetailAdapter(context, detail);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d("test", "Detail Size" + detail.size());
	}

	public View getView() {
		return view;
	}

	/**
	 * Linear search that returns the mType of the first settings entry whose getIndex() equals
	 * index, or -1 if none matches. For example, an entry with index 3 and mType 2 makes
	 * findMtypeByIndex(3) return 2.
	 */
	public int findMtypeByIndex(int index){
		int mType;
		for(int i=0;i<Config.layersSetting.size();i++){
			if(Config.layersSetting.get(i).getIndex()==index){
				mType=Config.layersSetting.get(i).getMType();
				return mType;
			}
		}
		return -1;
	}
	

}
