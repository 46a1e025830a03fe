/*
 * Runs the ArcGIS map screen, with a tab bar for search, nearby, settings and AR, plus a panel for
 * stepping through a route. onCreate binds views into static fields, creates the graphics layers,
 * disables the tabs and shows the progress overlay, then MapSetting adds the configured service
 * layers. When the dynamic layer reports loaded, the graphics layers are stacked above it,
 * location tracking starts, the map zooms in and the tabs are enabled. Tab content goes into
 * mapLayout one child at a time. The static flags LockTab, isAR, isRoute and isNearby, together
 * with arrowVisible, form shared state that clearDialog resets together.
 */
package garrerix.pattaya;

import Midetec.UnitAdapter.WebMercator;
import Midetec.UnitConverter.CoordinateConverter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.LocationService;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.runtime.ArcGISRuntime;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import garrerix.pattaya.custom.object.LayerVisibleObject;
import garrerix.pattaya.custom.object.LayersConfig;
import garrerix.pattaya.custom.object.PointToRoute;
import garrerix.pattaya.custom.object.RouteObject;
import garrerix.pattaya.dialog.AlertVersionChecking;
import garrerix.pattaya.dialog.CustomNearbyDialog;
import garrerix.pattaya.dialog.CustomRouteListDialog;
import garrerix.pattaya.dialog.CustomSearchDialog;
import garrerix.pattaya.dialog.CustomSettingDialog;
import garrerix.pattaya.dialog.SystemAlertExit;
import garrerix.pattaya.dialog.SystemErrorDialog;
import garrerix.pattaya.service.CallService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MapAct extends Activity {
	/**
	 * Unit labels read from resources in onCreate and appended by setRoute.
	 */
	static String km;
	static String min;
	/**
	 * Holds the most recently created activity. The static helpers load animations, build layout
	 * params and open dialogs with it, so they must not run before onCreate.
	 */
	public static Context context;
	public static  MapView mMapView;
	public static GraphicsLayer Graphiclayer;
	public static GraphicsLayer NearByPointlayer;
	public static ArcGISDynamicMapServiceLayer dynamicLayer;
	static LocationService locSer;
	public static CheckBox CurrentBtn;
	public static RelativeLayout Progresslayout;
	public static RelativeLayout mapLayout;

	public static ImageView arrowSearch;
	public static ImageView arrowNearBy;
	public static ImageView arrowSetting;
	public static ImageView arrowVisible;

	/**
	 * Pending background tasks. onBackPressed cancels every one and empties the list, and clickAR
	 * refuses to start while it is non-empty.
	 */
	public static ArrayList<AsyncTask> asyn;

	/**
	 * Read from a boolean resource; it selects which container becomes mapLayout.
	 */
	public static Boolean isFullScreen;

	ArrayList<LayerVisibleObject> layervisible;
	
	public LinearLayout linearArrow;
	
	Config config = Config.getInstance();

	public static PointToRoute stPoint = null;
	public static PointToRoute desPoint = null;

	ImageView zoomin;
	ImageView zoomout;
	/**
	 * True while a tab dialog or an AR lookup is open, so the click handlers skip opening another.
	 * clearDialog and onActivityResult set it back to false.
	 */
	public static Boolean LockTab = false;
	
	public static GraphicsLayer routeOptionLayer;
	public static GraphicsLayer RouteLayer;
	public static GraphicsLayer PointRouteLayer;

	public static LinearLayout routeLayout;
	public ImageView exitRoute;
	public static TextView distanceRoute;
	public static TextView timeRoute;

	public ImageView listRoute;
	public ImageView backRoute;
	public ImageView nextRoute;

	/**
	 * When true, each tab click first calls clickExitRoute, which removes the route graphics and
	 * hides the route panel.
	 */
	public static Boolean isRoute = false;
	public static Boolean  isNearby = false;
	public static Boolean  isAR = false;
	public static ArrayList<RouteObject> routeList;
	/**
	 * Index in routeList of the route step shown now; the back and next handlers and
	 * getGraphicRoute step relative to it.
	 */
	public static int Routeselect = 0;
	public static Animation animRouteOut;
	public static Animation animRouteIn;
	public static CustomRouteListDialog RouteListDialog;

	ListView list;

	public static boolean isOnMap = false;

	/**
	 * Pauses the map view together with the activity; onResume below unpauses it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.unpause();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		// The client id is set before MapSetting creates any service layer.
		ArcGISRuntime.setClientId(getString(R.string.client_id));

		isFullScreen = getResources().getBoolean(R.bool.fullscreen);

		mMapView = (MapView) findViewById(R.id.map);
		mMapView.setEnabled(true);
		zoomin = (ImageView)findViewById(R.id.zoom_in);
		zoomout = (ImageView)findViewById(R.id.zoom_out);

		CurrentBtn = (CheckBox)findViewById(R.id.btn_current);

		context = this;

		asyn = new ArrayList<AsyncTask>();
		// Full-screen mode hosts tab dialogs in a different container, which every later use of
		// mapLayout then targets.
		if(isFullScreen)
			mapLayout = (RelativeLayout)findViewById(R.id.full_map_layout);
		else
			mapLayout = (RelativeLayout)findViewById(R.id.map_layout);
		Progresslayout = (RelativeLayout)findViewById(R.id.layout_progress);

		// Created here but added to the map only after the dynamic layer loads, so it draws above
		// the service layers.
		NearByPointlayer = new GraphicsLayer();

		linearArrow = (LinearLayout)findViewById(R.id.linear_group_arrow);
		// In full-screen mode the row of tab arrows is hidden.
		if(getResources().getBoolean(R.bool.fullscreen))
			linearArrow.setVisibility(View.INVISIBLE);
		
		arrowSearch = (ImageView) findViewById(R.id.arrow_search);
		arrowNearBy = (ImageView) findViewById(R.id.arrow_nearby);
		arrowSetting = (ImageView) findViewById(R.id.arrow_setting);

		// Route Layout
		routeLayout = (LinearLayout)findViewById(R.id.routeLayout);
		routeLayout.setAnimationCacheEnabled(true);
		exitRoute = (ImageView)findViewById(R.id.gone_route);
		backRoute = (ImageView)findViewById(R.id.btn_back_route);
		nextRoute = (ImageView)findViewById(R.id.btn_next_route);
		listRoute = (ImageView)findViewById(R.id.btn_show_list_route);
		distanceRoute = (TextView)findViewById(R.id.distance_route);
		timeRoute = (TextView)findViewById(R.id.time_route);

		// Kept hidden until showRoute slides it in.
		routeLayout.setVisibility(View.INVISIBLE);

		km = getResources().getString(R.string.km);
		min = getResources().getString(R.string.min);

		// makeInAnimation with false enters from the right edge, and makeOutAnimation with true
		// leaves toward the right edge.
		animRouteIn = AnimationUtils.makeInAnimation(context, false);
		animRouteOut = AnimationUtils.makeOutAnimation(context, true);


		Graphiclayer = new GraphicsLayer();
		RouteLayer = new GraphicsLayer();
		PointRouteLayer = new GraphicsLayer();
		routeOptionLayer = new GraphicsLayer();

		// Tabs are disabled and the progress overlay is shown before layers load; the LAYER_LOADED
		// branch in MapSetting reverses both.
		setVisibleToTab(false);
		hideMap();
		MapSetting();
		checkVersionUpToDate();
		mMapView.setAnimationCacheEnabled(true);
		
		// onTouch fires for the down, every move and the up event, so each event landing inside
		// the button multiplies the scale by 0.95 (10000 becomes 9500, then 9025). Returning false
		// leaves the event unconsumed.
		zoomin.setOnTouchListener(new View.OnTouchListener() {
			public boolean isTouchInsideView(MotionEvent ev, View currentFocus) {
				int[] loc = new int[2];
				currentFocus.getLocationOnScreen(loc);

				// Raw screen coordinates are compared with the view's on-screen origin, and the
				// strict inequalities exclude touches exactly on the border.
				return ev.getRawX() > loc[0] && ev.getRawY() > loc[1] && ev.getRawX() < (loc[0] + currentFocus.getWidth()) && ev.getRawY() < (loc[1] + currentFocus.getHeight());
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isTouchInsideView(event,v))
				{
					mMapView.zoomToScale(mMapView.getCenter(), mMapView.getScale()*.95); 
				}
				return false;
			}
		});
		
		// Same scheme as zoom in with a factor of 1.05, so a scale of 10000 becomes 10500 per
		// event inside the button.
		zoomout.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean isTouchInsideView(MotionEvent ev, View currentFocus) {
				int[] loc = new int[2];
				currentFocus.getLocationOnScreen(loc);

				return ev.getRawX() > loc[0] && ev.getRawY() > loc[1] && ev.getRawX() < (loc[0] + currentFocus.getWidth()) && ev.getRawY() < (loc[1] + currentFocus.getHeight());
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isTouchInsideView(event,v))
					mMapView.zoomToScale(mMapView.getCenter(), mMapView.getScale()*1.05); 
				return false;
			}
		});

		mMapView.setOnTouchListener(new OnTouchMapListener(context,mMapView, Progresslayout));

	}

	/**
	 * Compares the installed versionName with the version reported by the market API and offers an
	 * update dialog. It only runs when config.appUpdate is set. The remote version and publish
	 * time are stored in config.
	 */
	private void checkVersionUpToDate(){

		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

			final String code = versionName;

			if(config.appUpdate){
				new CallService(new CallService.CallServiceListener() {

					@Override
					public void onSuccess(String resultAsJson) {
						JSONObject json = null;

						try {
							json = new JSONObject(resultAsJson);

							config.version = json.getString("version");
							JSONObject mJson = json.getJSONObject("dialog");
							// The dialog body arrives with <br/> breaks, which become newlines for
							// display.
							String whatnews = mJson.getString("wbody").replaceAll("<br/>", "\n");
							config.timeupdate = json.getString("published");

							// This is a case-insensitive inequality, not an ordering test: any
							// difference from the installed name prompts, except the literal text
							// null.
							if(!config.version.equalsIgnoreCase(code) && !config.version.equalsIgnoreCase("null")){		
								new AlertVersionChecking(context, whatnews,new AlertVersionChecking.AlertVersionCheckingListener(){

									@Override
									public void onUpdate() {
										try {
											// Tries the Play Store app link first and falls back
											// to the web page when no activity handles the market
											// scheme.
											startActivity(new Intent(Intent.ACTION_VIEW , Uri.parse("market://details?id=garrerix.pattaya")));
										} catch (ActivityNotFoundException anfe) {
											startActivity(new Intent(Intent.ACTION_VIEW , Uri.parse("http://play.google.com/store/apps/details?id=garrerix.pattaya")));
										}
									}

									@Override
									public void onCancle() {
										// Cancelling installs a fresh map touch listener.
										mMapView.setOnTouchListener(new OnTouchMapListener(context,mMapView, Progresslayout));
									}

								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String error) {
						// Service failures are only logged; the map keeps working without the
						// check.
						Log.d("test", "=======>"+error);
					}
				}, this).execute(getString(R.string.market_api_url)+"/api/market?app=garrerix.pattaya&locale="+ getResources().getString(R.string.lang_for_query_app));
			}


		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Request code 2 returns a TabActionKey extra. LockTab is cleared first so the requested tab
	 * can reopen, graphics and the progress overlay are cleared, and then the matching tab is
	 * opened. AR only shows a no-result dialog.
	 */
	protected void onActivityResult(int Code, int Result, Intent data) {
		LockTab = false;
		if(2 == Code){
			int key = (Integer)data.getExtras().get("TabActionKey");
			Graphiclayer.removeAll();
			showMap();
			switch (key) {
			case TabAction.Search:
				MapAct.this.clickSearch(null);
				break;
			case TabAction.Nearby:
				MapAct.this.clickNearBy(null);
				break;
			case TabAction.Setting:
				MapAct.this.clickSetting(null);
				break;
			case TabAction.Ar:
				new SystemErrorDialog(context, getResources().getString(R.string.no_result), 1);
				break;

			default:
				break;
			}

			isAR = false;
		}
		super.onActivityResult(Code, Result, data);
	}
	@Override
	public void onBackPressed() {
		// The first back press while tasks run or the overlay is up cancels them and clears the
		// graphics. Otherwise an empty dialog container means exit is offered, and an open dialog
		// is closed.
		if(!asyn.isEmpty() || Progresslayout.getVisibility() == View.VISIBLE){
			Progresslayout.setVisibility(View.INVISIBLE);
			int i;
			for ( i = 0; i < asyn.size(); i++)
				asyn.get(i).cancel(true);
			asyn.clear();
			Graphiclayer.removeAll();
			isAR = false;
			isNearby = false;
		} else{
			if(mapLayout.getChildCount() <= 0){
				new SystemAlertExit(new SystemAlertExit.ResultListener() {

					@Override
					public void onClickYes() {
						// Brings up the home screen and then ends the process outright.
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						android.os.Process.killProcess(android.os.Process.myPid());
					}

					@Override
					public void onClickNo() {

					}
				},context);
			}else{
				MapAct.clearDialog();
			}
		}

	}
	/**
	 * Both methods only toggle the progress overlay that covers the map.
	 */
	public static void showMap()
	{
		Progresslayout.setVisibility(View.INVISIBLE);
	}

	public static void hideMap()
	{
		Progresslayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The animation is started before the visibility change so the panel visibly slides in;
	 * hideRoute does the same in reverse.
	 */
	public static void showRoute(){
		routeLayout.startAnimation(animRouteIn);
		routeLayout.setVisibility(View.VISIBLE);
	}

	public static void hideRoute(){
		routeLayout.startAnimation(animRouteOut);
		routeLayout.setVisibility(View.INVISIBLE);

	}

	/**
	 * Adds each configured layer in list order, then registers listeners for panning and layer
	 * status.
	 */
	public void MapSetting(){
		for(int i = 0; i < Config.layersConfig.size(); i++){
			addLayer(Config.layersConfig.get(i));
		}

		mMapView.setOnPanListener(new OnPanListener() {

			@Override
			public void prePointerUp(float fromx, float fromy, float tox,
					float toy) {

			}

			@Override
			public void prePointerMove(float fromx, float fromy, float tox,
					float toy) {

			}

			@Override
			public void postPointerUp(float fromx, float fromy, float tox,
					float toy) {

			}

			@Override
			public void postPointerMove(float fromx, float fromy, float tox,
					float toy) {
				// Any pan movement unchecks the current-location box, so clickCurrentLocation
				// treats it as unchecked until it is pressed again.
				CurrentBtn.setChecked(false);
			}
		});

		mMapView.setOnStatusChangedListener(new OnStatusChangedListener() {

			@Override
			public void onStatusChanged(Object source, STATUS status) {

				// the map is set up once, when the places layer, added last, has loaded
				if(status == OnStatusChangedListener.STATUS.LAYER_LOADED && source == dynamicLayer){

					mMapView.setVisibility(View.VISIBLE);
					mMapView.addLayer(Graphiclayer);
					mMapView.addLayer(NearByPointlayer);
					mMapView.addLayer(RouteLayer);
					mMapView.addLayer(PointRouteLayer);
					mMapView.addLayer(routeOptionLayer);
					try{
						// Copies each setting's visibility from the service sublayer at its index.
						// An out-of-range index throws and that entry is skipped, and a failure
						// from getLayers skips the whole copy.
						ArcGISLayerInfo[] serviceLayerInfos = dynamicLayer.getLayers();
						for (int i = 0; i < Config.layersSetting.size(); i++) {
							try {
								if (serviceLayerInfos[Config.layersSetting.get(i).getIndex()] != null) {
									Config.layersSetting.get(i).setVisible(serviceLayerInfos[Config.layersSetting.get(i).getIndex()].isVisible());
								}
							} catch (Exception e) {
								continue;
							}
						}
					}
					catch(Exception e ){
					}
					// locSer is assigned only here, so getCurrentLocation and the location clicks
					// need this branch to have run.
					locSer = mMapView.getLocationService();
					locSer.setLocationListener(new MyLocationListener(CurrentBtn));
					locSer.start();
					locSer.setAutoPan(false);
					locSer.setAccuracyCircleOn(true);

					// Zooms to scale 4000 on the fix if there is one; otherwise
					// config.currentLat/currentLon are converted to Web Mercator and used as the
					// centre.
					if(locSer.getLocation() != null){
						CurrentBtn.setChecked(true);			

						mMapView.zoomToScale(locSer.getPoint(), 4000);
					}else{
						CurrentBtn.setChecked(false);

						WebMercator web = CoordinateConverter.LLT2WebMercator(config.currentLat, config.currentLon);
						mMapView.zoomToScale(new Point(web.X,web.Y), 4000);
					}

					MapAct.showMap();
					setVisibleToTab(true);
				}else if(status == OnStatusChangedListener.STATUS.LAYER_LOADING_FAILED){
					// On a load failure the overlay stays up and the tabs stay disabled, since
					// setVisibleToTab(true) runs only on success.
					new SystemErrorDialog(context, getResources().getString(R.string.contact_admin), 0);
				}
			}
		});
	}
	/**
	 * Type TILED builds a tiled layer and any other value builds a dynamic one. useCdt passes
	 * config.user as credentials. Opacity is 1 minus transparent, so 0.3 gives 0.7.
	 */
	private void addLayer(LayersConfig layer){	
		if(layer.type.equals("TILED")){
			try {
				ArcGISTiledMapServiceLayer tileLayer;
				if(layer.useCdt)
					tileLayer = new ArcGISTiledMapServiceLayer(layer.url,config.user);
				else
					tileLayer = new ArcGISTiledMapServiceLayer(layer.url);
				tileLayer.setVisible(layer.isVisible());
				tileLayer.setOpacity((1 - layer.transparent));
				mMapView.addLayer(tileLayer);

			} catch (Exception e) {
				new SystemErrorDialog(context, getResources().getString(R.string.contact_admin), 0);
			}
		}else{
			try {
				ArcGISDynamicMapServiceLayer dl;
				if(layer.useCdt)
					dl = new ArcGISDynamicMapServiceLayer(layer.url,null,config.user);
				else
					dl = new ArcGISDynamicMapServiceLayer(layer.url,null);
				dl.setVisible(layer.isVisible());
				dl.setOpacity((1 - layer.transparent));
				// Each dynamic layer overwrites dynamicLayer, so with several only the last one
				// triggers the setup in MapSetting.
				dynamicLayer = dl;	
				Handler handler = new Handler();
				// The dynamic layer joins the map after initialViewDelay seconds, so a value of 2
				// waits 2000 ms.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mMapView.addLayer(dl);
					}
				}, config.initialViewDelay*1000);


			} catch (Exception e) {
				new SystemErrorDialog(context, getResources().getString(R.string.contact_admin), 0);
			}
		}
	}


	/**
	 * Zooms by the map's own step, unlike the continuous touch zoom on the same buttons.
	 */
	public void clickZoomIn(View v){
		mMapView.zoomin();
	}

	public void clickZoomOut(View v){
		mMapView.zoomout();
	}

	/**
	 * UnlockTab closes any other tab's dialog. Pressing the tab whose dialog is open leaves
	 * LockTab true, so nothing reopens. After clearDialog, LockTab is false and the dialog opens
	 * again.
	 */
	public void clickSearch(View v){
		if(isRoute)
			clickExitRoute(null);
		UnlockTab(arrowSearch);
		if(!LockTab && !isAR){
			LockTab = true;
			mMapView.getCallout().hide();
			CustomSearchDialog customDialog = new CustomSearchDialog(this);
			showDialog(customDialog.getView(), Position.search,false);
		}
	}

	public void clickSetting(View v){
		if(isRoute)
			clickExitRoute(null);
		UnlockTab(arrowSetting);
		if(!LockTab  && !isAR){
			LockTab = true;
			CustomSettingDialog customDialog = new CustomSettingDialog(this);
			showDialog(customDialog.getView(), Position.setting,false);
		}
	}

	public void clickNearBy(View v){
		if(isRoute)
			clickExitRoute(null);
		UnlockTab(arrowNearBy);
		if(!LockTab  && !isAR){
			// Nearby needs a location fix. Without one, an error is shown and LockTab stays false.
			Point currentPoint = locSer.getPoint();
			if(currentPoint != null){
				LockTab = true;
				CustomNearbyDialog customDialog = new CustomNearbyDialog(context, currentPoint,new CustomViewLayoutParams(context, Position.nearby),null);
				showDialog(customDialog.getView(), Position.nearby,false);
			}else{
				new SystemErrorDialog(context, getResources().getString(R.string.current_location_disable), 1);
			}
		}
	}

	public void clickCurrentLocation(View v){
		mMapView.getCallout().hide();
		// Checked restarts tracking and centres on the fix, or reports that location is off.
		// Unchecked stops tracking.
		if(CurrentBtn.isChecked()){
			locSer.start();
			if(locSer.getPoint() == null)
				new SystemErrorDialog(context, getResources().getString(R.string.current_location_disable), 1);
			else
				mMapView.centerAt(locSer.getPoint(), true);
		}else{
			locSer.stop();
		}
	}

	public void clickMap(View v){
		clearDialog();
	}

	public void clickAR(View v){
		// The lookup starts only from the connected callback. UnlockTab(null) always clears any
		// open dialog first.
		new checkOnline(context, new checkOnline.checkOnlineListener() {
			@Override
			public void isConnected() {
						if(isRoute)
							clickExitRoute(null);
						UnlockTab(null);
						// Runs only when no other task is pending. isAR is set before the lookup
						// so other tabs stay blocked while IdentifyAr runs.
						if(!LockTab  && !isAR && asyn.isEmpty()){
							isAR = true;
							Point currentPoint = locSer.getPoint();
							mMapView.getCallout().hide();
							if(currentPoint != null){
								LockTab = true;
								IdentifyAr nearby = new IdentifyAr(context, currentPoint);
								nearby.execute();
							}else{
								// Without a fix, isAR and the overlay are reset so the tabs are
								// usable again.
								Progresslayout.setVisibility(View.INVISIBLE);
								isAR = false;
								new SystemErrorDialog(context, getResources().getString(R.string.current_location_disable), 1);
							}
						}
			}
		});

	}

	/**
	 * Enables or disables each direct child of the tab bar; nested views are not touched.
	 */
	public void setVisibleToTab(Boolean visible){
		LinearLayout mLinearLayout = (LinearLayout)findViewById(R.id.layout_tab);
		for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
			View child = mLinearLayout.getChildAt(i);
			child.setEnabled(visible);
		}
	}
	
	
	/**
	 * Returns the location service after a getLocation call whose result is discarded. It is null
	 * until the dynamic layer has loaded.
	 */
	public static LocationService getCurrentLocation(){
		locSer.getLocation();
		return locSer;
	}

	/**
	 * Appends the unit labels, so "12.5" and "20" show as 12.5 and 20 followed by km and min.
	 */
	public static void setRoute(String Dist, String Time){
		distanceRoute.setText(Dist + " "+km);
		timeRoute.setText(Time	+ " "+min);

	}

	/**
	 * Route graphics are removed here, because clearDialog leaves RouteLayer and PointRouteLayer
	 * untouched.
	 */
	public void clickExitRoute(View v){
		hideRoute();
		clearDialog();
		RouteLayer.removeAll();
		PointRouteLayer.removeAll();
		isRoute = false;
		mMapView.getCallout().hide();
	}

	/**
	 * Toggles by the container's visibility. Hiding removes all its views, including any tab
	 * dialog present.
	 */
	public void clickShowListRoute(View v){
		if(mapLayout.getVisibility() == View.INVISIBLE ){
			mapLayout.setVisibility(View.VISIBLE);
			mapLayout.addView(RouteListDialog.getView());
		}else{
			mapLayout.setVisibility(View.INVISIBLE);
			mapLayout.removeAllViews();
		}
	}

	/**
	 * This guard passes whenever Routeselect is at most the list size, so the bound that stops
	 * before index 0 is the check inside getGraphicRoute: Routeselect 0 gives newIndex -1 and
	 * nothing happens.
	 */
	public void clickBackShowRoute(View v){
		if(Routeselect - 1 < routeList.size())
			getGraphicRoute(-1);

	}

	public void clickNextShowRoute(View v){
		if(Routeselect + 1 < routeList.size())
			getGraphicRoute(1);
	}

	/**
	 * Projects the target step's lat/lon to Web Mercator and then to screen pixels, and queries
	 * PointRouteLayer within a 2-pixel tolerance. The first graphic whose text and length
	 * attributes match the step is selected in the list and opened as a callout. Routeselect is
	 * not changed here.
	 */
	public void getGraphicRoute(int positionJump){
		int index = Routeselect;
		int newIndex = index + positionJump;
		if(newIndex >=0 && newIndex<routeList.size()){	
			Log.d("test", "new Index => " + newIndex);
			RouteObject ob = routeList.get(newIndex);
			WebMercator web = CoordinateConverter.LLT2WebMercator(ob.getLat(), ob.getLon());
			Point p = mMapView.toScreenPoint(new Point(web.X, web.Y));
			int[] uid = PointRouteLayer.getGraphicIDs((float)p.getX(), (float)p.getY(), 2);
			if(uid.length > 0){
				for(int i = 0; i < uid.length; i++)
				{
					Graphic gs = PointRouteLayer.getGraphic(uid[i]);
					String t = (String) gs.getAttributeValue("text");
					String l = (String) gs.getAttributeValue("length");

					// The attributes are cast to String and dereferenced, so each candidate
					// graphic must carry non-null text and length.
					if(t.equals(ob.getText()) && l.equals(ob.getDistance())){
						int road = (Integer) gs.getAttributeValue("symbolResource");
						Point pt = (Point)gs.getGeometry();
						CustomRouteListDialog.setSelect(newIndex);
						RouteListDialog.setCallout(l,t,road,pt,newIndex);
						return;
					}
				}
			}
		}
	}

	/**
	 * Keeps at most one child in mapLayout. An existing view is removed with slide-down and the
	 * new one gets slide-up; isBack picks the reverse animation pair. The view is placed by
	 * CustomViewLayoutParams for the position, and the arrow above the tab follows.
	 */
	public static void showDialog(View view, int index,Boolean isBack){
		Animation slide_up = null;
		Animation slide_down = null;
		if(isBack){
			slide_up =  AnimationUtils.loadAnimation(context, R.anim.slide_back_up);
			slide_down =  AnimationUtils.loadAnimation(context, R.anim.slide_back_down);
		}else{
			slide_up =  AnimationUtils.loadAnimation(context, R.anim.slide_up);
			slide_down =  AnimationUtils.loadAnimation(context, R.anim.slide_down);
		}
		
		
		LockTab = true;
		mapLayout.setVisibility(View.VISIBLE);
		if( mapLayout.getChildCount()>0){
			View oldView =mapLayout.getChildAt(0);
			oldView.setAnimation(slide_down);
			view.setAnimation(slide_up);		
			mapLayout.removeView(oldView);
		}
			mapLayout.addView(view,new CustomViewLayoutParams(context,index));
		setArrowByPosition(index);

	}

	/**
	 * Clears dialogs when no arrow is recorded, when v is null, or when v differs from the
	 * recorded arrow, and then records v. The same tab pressed twice therefore keeps its dialog
	 * and its lock.
	 */
	private static void UnlockTab(ImageView v){
		if(arrowVisible == null || v == null){
			clearDialog();
		}else if(!v.equals(arrowVisible)){
			clearDialog();
		}
		arrowVisible = v;
	}

	/**
	 * Ensures at most one arrow is visible: the search, nearby and setting positions show their
	 * own arrow and hide the previous one, while route and any other position hide the arrow and
	 * forget it.
	 */
	private static void setArrowByPosition(int index){
		switch (index) {
		case Position.search:
			if(arrowVisible != null){
				if(!arrowSearch.equals(arrowVisible))
					arrowVisible.setVisibility(View.INVISIBLE);
			}
			arrowVisible = arrowSearch;
			arrowVisible.setVisibility(View.VISIBLE);
			break;
		case Position.nearby:
			if(arrowVisible != null ){
				if(!arrowNearBy.equals(arrowVisible))
					arrowVisible.setVisibility(View.INVISIBLE);
			}
			arrowVisible = arrowNearBy;
			arrowVisible.setVisibility(View.VISIBLE);
			break;
		case Position.setting:
			if(arrowVisible != null ){
				if(!arrowSetting.equals(arrowVisible))
					arrowVisible.setVisibility(View.INVISIBLE);
			}
			arrowVisible = arrowSetting;
			arrowVisible.setVisibility(View.VISIBLE);
			break;
		case Position.route:
			if(arrowVisible != null)
				arrowVisible.setVisibility(View.INVISIBLE);
			arrowVisible = null;
			break;
		default:
			if(arrowVisible != null)
				arrowVisible.setVisibility(View.INVISIBLE);
			arrowVisible = null;
			break;
		}
	}
	
	/**
	 * Resets every tab flag, empties and hides the dialog container, hides the overlay and clears
	 * the search, nearby and route-option graphics. The arrow is hidden but arrowVisible still
	 * refers to it, which UnlockTab compares against.
	 */
	public static void clearDialog(){
		isNearby = false;
		isOnMap = false;
		isAR = false;
		LockTab = false;
		if(mapLayout.getChildCount()>0){
			mapLayout.removeAllViews();
		}
		mapLayout.setVisibility(View.INVISIBLE);
		Progresslayout.setVisibility(View.INVISIBLE);
		Graphiclayer.removeAll();
		NearByPointlayer.removeAll();
		routeOptionLayer.removeAll();
		Log.d("test", "clearDialog"+mapLayout.getChildCount());
		if(arrowVisible != null){ 
			arrowVisible.setVisibility(View.INVISIBLE);
			if(arrowVisible.equals(arrowNearBy)){
				isNearby = false;
			}
		}
	}
	
}
