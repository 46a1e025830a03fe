/*
 * Shows the camera preview with point-of-interest markers drawn over it. The markers are built
 * from PoiForAR.poiList and oriented from accelerometer and magnetometer readings through
 * ARMatrixCalculator. onCreate builds the markers and, only when createMarkerList returns a list,
 * wires the camera surface, adds the AugmentedView and initializes the calculator with the display
 * rotation; otherwise it finishes at once. onResume rebuilds the markers and starts the preview,
 * sensors and location updates, and onPause releases all of them. Every exit path sets result code
 * 2 with a "TabActionKey" extra naming the tab to open next.
 */
package garrerix.pattaya;

import Midetec.UnitAdapter.WebMercator;
import Midetec.UnitConverter.CoordinateConverter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.esri.core.geometry.Point;
import com.esri.core.map.FeatureSet;

import garrerix.pattaya.mixare.ARMatrixCalculator;
import garrerix.pattaya.mixare.IconMarker;
import garrerix.pattaya.mixare.MarkerCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.mixare.lib.marker.Marker;
import org.mixare.lib.render.Matrix;

/**
 * The preview methods are synchronized because surfaceChanged can call startPreview from its own
 * thread while onResume calls it on the UI thread.
 */
public class ARMapAct extends Activity implements SurfaceHolder.Callback,SensorEventListener
{
	// Camera
	private ArrayList<Poi> mPoiList;
	private SurfaceHolder mSurfaceHolder 		= null;
	private SurfaceView mSurfaceCamera 			= null;
	Context context = this;
	private int mCameraId 						= 0;
	/**
	 * Set in onPause and cleared in onResume; startPreview and surfaceChanged return early while
	 * it is true, so a late surface change cannot reopen the camera that onPause closed.
	 */
	private boolean mPausing 					= false;
	/**
	 * True only after startPreview has fully succeeded; stopPreview and closeCamera clear it.
	 */
	private boolean mPreviewing 				= false;
	private Camera mCameraDevice 				= null;

	// Sensor
	private int mRotation 						= -1;
	private SensorManager sensorManager 		= null;
	private Sensor magneticSensor 				= null;
	private Sensor gravitySensor 				= null;

	// Location
	private LocationManager mLocationManager 	= null;
	private Location loc 						= null;
	
	// Matrix Calculator
	private ArrayList<IconMarker> mMarkerList 	= null;
	private ARMatrixCalculator mMatrixCalculator= null;
    private AlertDialog mErrorDialog 			= null;
	private boolean mIsWorking 					= false;
	private AugmentedView augmentView 			= null;
	
	Config config = Config.getInstance();
	
	// Marker touch: return to the map and identify the touched point
	private MarkerCallback augmentViewTouch = new MarkerCallback(){

		@Override
		public void onMarkerTouch(IconMarker marker) {
			Intent i = new Intent();
			i.putExtra("TabActionKey", -1);	
			setResult(2, i);
			finish();
			MapAct.showMap();
			WebMercator s = CoordinateConverter.LLT2WebMercator(marker.getLatitude(), marker.getLongitude());
			Point point = new Point(s.X, s.Y);
			new IdentifyPoint(PoiForAR.mapContext,point).execute();
			Log.d("test", "callout"+marker.getInformation()+", ID"+marker.getID());
		}
	};

	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar_view);
        mSurfaceCamera = (SurfaceView)findViewById(R.id.camera);
		checkSensors();
		mMarkerList = createMarkerList();

		// createMarkerList returns null when the POI list is null or empty, or when it fails
		// before the first marker; the activity then closes with TabAction.Ar.
		if(mMarkerList != null)
		{
			SurfaceHolder holder = mSurfaceCamera.getHolder();
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			mRotation = wm.getDefaultDisplay().getRotation();
			
			maintainAugmentView();
			mMatrixCalculator = new ARMatrixCalculator();
			// The R.bool.xlarge resource decides whether the calculator treats the sensors as
			// landscape-oriented.
			boolean isLargeScreen = getResources().getBoolean(R.bool.xlarge);
			mMatrixCalculator.setIsLandscapeSensor(isLargeScreen);
			mMatrixCalculator.initialize(mRotation);
		} 					
		else 
		{
			Intent i = new Intent();
			i.putExtra("TabActionKey", TabAction.Ar);	
			setResult(2, i);
			finish();
		}
    }
	
	@Override
	public void onLowMemory() 
	{
		System.gc();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	
	@Override
	protected void onPause() 
	{
		// The flag is set before teardown so a preview thread still pending from surfaceChanged
		// returns instead of reopening the camera.
		mPausing = true;
		stopPreview();
		closeCamera();
		stopSensors();
		stopLocationListener();
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		mPausing = false;
		keepScreenOnAWhile();
		// Rebuilt on every resume to pick up the current PoiForAR list. If it is now null, the
		// preview still starts, but sensors and location updates do not.
		mMarkerList = createMarkerList();
		
		startPreview();
		
		if (mMarkerList != null)
		{
			startSensors();
			
			// MapAct.getCurrentLocation() must not be null here. The listener's callbacks are
			// empty, so marker distances and compensation are set only at this point.
			if ( myLocation()!= null) 
			{
				Location loc = myLocation();
				updateMarkers(loc);	
				mMatrixCalculator.updateCompensation(loc);
				augmentView.setMarkers(mMarkerList);
			}
			
			startLocationListener();
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
	}
	
	@Override
	public void onUserInteraction() 
	{
		super.onUserInteraction();
		keepScreenOnAWhile();
	}
	
	@Override
	public void onSensorChanged(SensorEvent e) 
	{
		// Each reading replaces one input of the calculator, and postInvalidate is used because it
		// may be called off the UI thread.
		if (e.sensor.getType() == Sensor.TYPE_ACCELEROMETER) 
		{
			mMatrixCalculator.setGravity(e.values[0], e.values[1], e.values[2]);
			augmentView.postInvalidate();
		
		}
		else if (e.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) 
		{
			mMatrixCalculator.setMagnetic(e.values[0], e.values[1], e.values[2]);
			augmentView.postInvalidate();
		}

		// The smooth matrix is recomputed after an event of either sensor type, using the rotation
		// captured in onCreate.
		Matrix sMatrix = mMatrixCalculator.calculateSmoothMatrix(mRotation);
		augmentView.setSmoothMatrix(sMatrix);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) 
	{
		if(holder.getSurface() == null) { return; }
	
		// The holder is stored before the pause check so that a later startPreview from onResume
		// has a surface to bind.
		mSurfaceHolder = holder;
		if (mPausing || isFinishing()) { return; }
	
		// With the preview already running, only the display target is rebound; otherwise the
		// preview is started on a new thread.
		if(mPreviewing) 
		{
			try 
			{
				mCameraDevice.setPreviewDisplay(holder);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		} 
		else 
		{
			Thread startPreviewThread = new Thread(new Runnable() 
			{
			     public void run() 
			     {
					  try
					  {
						  startPreview();
					  }
					  catch (Exception e)
					  {
						  e.printStackTrace();
					  }

			     }
			});

			startPreviewThread.start();		
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// Only the preview stops here; the camera stays open until onPause calls closeCamera.
		stopPreview();
		mSurfaceHolder = null;
	}
    
	/**
	 * Registers the first sensor of each type at game rate. A missing type is skipped, so
	 * onSensorChanged then receives only the other kind of reading.
	 */
	private void startSensors() 
	{
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);

		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) 
		{
			gravitySensor = sensors.get(0);
			sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
		}
		
		sensors = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
		if (sensors.size() > 0) 
		{
			magneticSensor = sensors.get(0);
			sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
    
    private void keepScreenOnAWhile() 
    {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    private void checkSensors() 
    {
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size()==0)
        {
            return;
        }
        if (sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD).size()==0)
        {
        }
    }
    
	/**
	 * distanceBetween writes the distance in meters to distance[0]. It is set after
	 * m.update(location).
	 */
	private void updateMarkers(Location location) 
	{
		for (Marker m : mMarkerList) 
		{
			float[] distance = new float[3];
			Location.distanceBetween(m.getLatitude(), m.getLongitude(),
					location.getLatitude(), location.getLongitude(), distance);
									
			m.update(location);
			m.setDistance(distance[0]);
		}
	}

	/**
	 * The dialog is built once and reused with a new message; it cannot be cancelled, and its
	 * Close button finishes the activity.
	 */
	private void displayError(String message) 
	{
		if (mErrorDialog == null) 
		{
		      AlertDialog.Builder builder = new AlertDialog.Builder(this);
		      builder.setTitle("Error");
		      builder.setCancelable(false);
		      builder.setNegativeButton("Close", closeClickListener);
		      mErrorDialog = builder.create();
		}
			
	    mErrorDialog.setMessage(message);
	     mErrorDialog.show();
	}

	private DialogInterface.OnClickListener closeClickListener = 
			new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int id) 
	    {
	    	finish();
	    }
	};
	
	/**
	 * Each Poi becomes an IconMarker whose text is its label, its distance cut to an int and the
	 * localized meter string, e.g. label "Pier" at 152.7 gives "Pier 152 " plus that string.
	 * Exceptions are swallowed, so a failure partway returns only the markers built so far.
	 */
	private ArrayList<IconMarker> createMarkerList()
	{
		ArrayList<IconMarker> markerList = null;
		try 
		{
			ArrayList<Poi> poiList = PoiForAR.poiList;
			if(poiList != null && poiList.size() > 0)
			{
				markerList = new ArrayList<IconMarker>();
	
				for(Poi poi: poiList){
					IconMarker marker = new IconMarker(poi.tag, poi.label+" "+(int)poi.distance+" "+getResources().getString(R.string.meter), poi.label, poi.label, poi.mtype, poi.lat, poi.lon, 0.0, poi.distance);
						// findMTypeIcon falls back to index 0, so a POI whose type matches no
						// layer gets the first layer's icon.
						marker.setBitmap(Config.layersSetting.get(findMTypeIcon(poi.mtype)).getIcon());
						marker.setFontSize(config.textAr);
						marker.setLabelWidth(config.labelAr);
					markerList.add(marker);
				}
			}
		} 
		catch (Exception e){
		}
		
		System.gc();
		return markerList;
	}
	
	/**
	 * The view is created only once, but addContentView runs on every call. The radar range is
	 * bufferDistance / 1000, e.g. 2500 gives 2.5, and its size is the radar bitmap's width.
	 */
	private void maintainAugmentView() 
	{		
		if (mMarkerList != null) 
		{
			if (augmentView == null) 
			{
				Bitmap radar = BitmapFactory.decodeResource(getResources(),R.drawable.radar);
				augmentView = new AugmentedView(getBaseContext());
				augmentView.setMarkerCallback(augmentViewTouch);
				augmentView.setMaxRenderMarker(50);
				augmentView.setRadarBackgroundBitmap(radar);
				augmentView.setRadarDistance(config.bufferDistance/1000f);
				augmentView.setRadarSize(radar.getWidth());
				augmentView.setRadarOriginX(0);
				augmentView.setRadarOriginY(0);
				augmentView.setShowRadarBearing(false);
				augmentView.setShowRadarDistance(false);
				augmentView.setShowRadarViewAngle(false);				
			}
			
			addContentView(augmentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * Sensors stop before mMarkerList is rebuilt in the background; onPostExecute then pushes the
	 * new list and radar range to the view and restarts the sensors on the UI thread.
	 */
	private class LoadPoiTask extends AsyncTask<Void, Void, Void>
	{
		private FeatureSet mFS = null;
		
		@Override
		protected void onPreExecute()
		{
			mIsWorking = true;
			stopSensors();
		}

		@Override
		protected void onPostExecute(Void result) 
		{	
			augmentView.setMarkers(mMarkerList);
			augmentView.setRadarDistance(config.bufferDistance/1000f);
			augmentView.invalidate();
			startSensors();
			mIsWorking = false;
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			mMarkerList = createMarkerList();

			return null;
		}
			
	};
	
	/**
	 * The network provider is preferred over gps, with updates at most every 10000 ms and 10 m. If
	 * neither is enabled, nothing is registered.
	 */
	private void startLocationListener()
	{
		if (mLocationManager == null)
			mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		
		List<String> provider = mLocationManager.getProviders(true);
		if(provider.contains("network"))
			mLocationManager.requestLocationUpdates("network", 10000, 10, locationListener);
		else if(provider.contains("gps"))
			mLocationManager.requestLocationUpdates("gps", 10000, 10, locationListener);
	}

	public Location myLocation()
	{
		return MapAct.getCurrentLocation().getLocation();
	}

	private void stopLocationListener()
	{
		if (locationListener != null && mLocationManager != null)
			mLocationManager.removeUpdates(locationListener);
	}	

	private LocationListener locationListener  = new LocationListener()
	{
		public void onLocationChanged(Location location) {
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	
	/**
	 * Shows the map and sets the Map tab as the result before finishing.
	 */
	@Override
	public void onBackPressed() 
	{
		MapAct.showMap();
		Intent i = new Intent();
		i.putExtra("TabActionKey", TabAction.Map);	
		setResult(2, i);
		finish();
		super.onBackPressed();
	}
	
	/**
	 * mCameraId is always reset to 0, and the camera is opened through CameraHolder only when none
	 * is held. Any Throwable while binding or starting closes the camera, so the next call opens
	 * it again.
	 */
	private synchronized void startPreview() 
	{
		mCameraId = 0;
		if (mPausing || isFinishing()) { return; }

		if(mPreviewing)
			mCameraDevice.stopPreview();
		
		if(mCameraDevice == null)
			mCameraDevice = CameraHolder.instance().open(mCameraId);		
		
		Throwable error = null;
		try {
			
			CameraUtil.setCameraDisplayOrientation(this, mCameraId, mCameraDevice);
			mCameraDevice.setPreviewDisplay(mSurfaceHolder);
			mCameraDevice.startPreview();
			mPreviewing = true;

		} catch (Throwable ex) {
			error = ex;
		}

		if(error != null) 
		{
			closeCamera();
			mPreviewing = false;
		}
	}
	
	private synchronized void stopPreview() 
	{
		if(mCameraDevice != null && mPreviewing) 
		{
			mCameraDevice.stopPreview();
			mPreviewing = false;
		}
	}
	
	/**
	 * The holder is released before the camera itself, and the field is nulled so that
	 * startPreview reopens a camera next time.
	 */
	private synchronized void closeCamera() 
	{
		if (mCameraDevice != null) 
		{
			CameraHolder.instance().release();
			mCameraDevice.setZoomChangeListener(null);
			mCameraDevice.release();
			mCameraDevice = null;
			mPreviewing = false;
		}
	}
	
    /**
     * Only the listener registrations are removed; the sensor manager and sensor fields are kept
     * for the next startSensors.
     */
    private void stopSensors() 
    {
		if (sensorManager != null) 
		{
			if (gravitySensor != null) 
			{
				sensorManager.unregisterListener(this, gravitySensor);
			}
			if (magneticSensor != null) 
			{
				sensorManager.unregisterListener(this, magneticSensor);
			}
		}
	}
    
    /**
     * Linear scan for the first layer with this type. For example, with layer types [3, 5, 7], an
     * mType of 5 gives 1 and an mType of 9 gives 0.
     */
    public int findMTypeIcon(int mType)
	{
		int i = 0;
		while(true)
		{
			if(i >= Config.getInstance().layersSetting.size())
			{
				i = 0;
				break;
			}
			if(Config.getInstance().layersSetting.get(i).getMType()==mType)
			{
				break;
			}
			i++;
		}
		return i;
	}
	
	
	/**
	 * Each click handler closes the activity with result code 2 and the TabAction to switch to.
	 */
	public void clickSearch(View v)
	{
		Intent i = new Intent();
		i.putExtra("TabActionKey", TabAction.Search);	
		setResult(2, i);
		finish();
	}
	
	public void clickMap(View v)
	{
		Intent i = new Intent();
		i.putExtra("TabActionKey", TabAction.Map);	
		setResult(2, i);
		finish();
	}
	
	public void clickNearBy(View v)
	{
		Intent i = new Intent();
		i.putExtra("TabActionKey", TabAction.Nearby);	
		setResult(2, i);
		finish();
	}

	public void clickSetting(View v)
	{
		Intent i = new Intent();
		i.putExtra("TabActionKey", TabAction.Setting);	
		setResult(2, i);
		finish();
	}
}
