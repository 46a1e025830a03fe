/*
 * Drives the augmented-reality screen opened from the map, with simulated accelerometer,
 * magnetometer and back camera. It checks which places become markers, that rotating the magnetic
 * field moves a marker across the screen, and that touching a marker or a tab finishes the AR
 * activity with a result the map acts on. It also covers the no-result path and a Poi crossing a
 * parcel. openAr must run before sense, since it registers the sensors that sense looks up, and
 * backToMap hands the AR result to the map through receiveResult.
 */
package garrerix.pattaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import garrerix.pattaya.mixare.IconMarker;

import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

public class ArTest extends AppTest {
	/**
	 * Holds the intent the map started, so backToMap can pass the same request intent to
	 * receiveResult.
	 */
	private Intent arIntent;

	@Test
	public void placesAroundBecomeMarkersThatTurnWithTheDeviceAndOpenOnTheMap() {
		setDeviceLocation(12.933, 100.883);
		MapAct map = startMap();
		ARMapAct ar = openAr(map);
		ViewGroup content = ar.findViewById(android.R.id.content);
		AugmentedView view = (AugmentedView) content.getChildAt(content.getChildCount() - 1);
		TreeSet<String> tags = new TreeSet<String>();
		IconMarker beach = null;
		for (IconMarker m : view.markerList) {
			tags.add(m.getID());
			if (m.getID().equals("P02"))
				beach = m;
		}
		// The TreeSet sorts the ids, so the check does not depend on marker order.
		assertEquals("[P01, P02, P04, P06, P07, P08, P09, P10, P11]", tags.toString());

		// Gravity along +y holds the device upright. The field's horizontal part lies along -z,
		// the direction the back camera faces, so the camera faces magnetic north.
		sense(Sensor.TYPE_ACCELEROMETER, 0, 9.81f, 0);
		// Ten equal readings, so any averaging over recent readings settles on this field.
		for (int i = 0; i < 10; i++)
			sense(Sensor.TYPE_MAGNETIC_FIELD, 0, -10, -35);
		// P02 lies almost due north of the device, so it must sit within 20 px of the screen
		// centre.
		int north = screenX(view, beach);
		double turn = Math.toRadians(15);
		for (int i = 0; i < 10; i++)
			sense(Sensor.TYPE_MAGNETIC_FIELD, (float) (-35 * Math.sin(turn)), -10, (float) (-35 * Math.cos(turn)));
		int turned = screenX(view, beach);
		assertEquals(view.getWidth() / 2, north, 20);
		assertTrue("moved from " + north + " to " + turned, turned >= 0 && turned < north - 50);

		int[] at = new int[2];
		view.getLocationInWindow(at);
		View window = ar.getWindow().getDecorView();
		// Window coordinates are the view's location in the window plus the marker's x on the
		// horizon row.
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + turned, at[1] + view.getHeight() / 2f, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + turned, at[1] + view.getHeight() / 2f, 0));
		// The touch alone must have finished the AR activity. Its result then reaches the map,
		// which must show P02's callout.
		backToMap(map, ar);
		idleUntil("the place's callout", () -> {
			TextView name = MapAct.mMapView.findViewById(R.id.textView1);
			return name != null && name.getText().toString().equals("Pattaya Beach");
		});
	}

	@Test
	public void noPlacesAroundShowsTheNoResultDialog() {
		// This location is far from every place, so the AR button ends in the not-found dialog: no
		// activity starts and the progress layout is hidden.
		setDeviceLocation(12.89, 100.925);
		MapAct map = startMap();
		map.findViewById(R.id.ar).performClick();
		idleUntil("the no-result dialog", () -> context.getString(R.string.not_found).equals(dialogMessage()));
		assertNull(shadowOf(map).getNextStartedActivity());
		assertEquals(View.INVISIBLE, MapAct.Progresslayout.getVisibility());
	}

	@Test
	public void aPlaceCrossesAParcelWhole() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("poi", new Poi("P02", "Pattaya Beach", 12.9405, 100.8832, 712.5, 3));
		Parcel parcel = Parcel.obtain();
		// The parcel is rewound to 0 before reading. The bundle is read with Poi's class loader so
		// getParcelable can rebuild the Poi, and all six fields must match.
		bundle.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Poi poi = parcel.readBundle(Poi.class.getClassLoader()).getParcelable("poi");
		assertEquals("P02 Pattaya Beach 12.9405 100.8832 712.5 3", poi.tag + " " + poi.label + " " + poi.lat + " " + poi.lon + " " + poi.distance + " " + poi.mtype);
	}

	@Test
	public void aTabInTheArViewOpensThatTabOfTheMap() {
		setDeviceLocation(12.933, 100.883);
		MapAct map = startMap();
		ARMapAct ar = openAr(map);
		ar.findViewById(R.id.nearby).performClick();
		backToMap(map, ar);
		assertNotNull(panel().findViewById(R.id.listCat));
	}

	private ARMapAct openAr(MapAct map) {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		Camera.CameraInfo back = new Camera.CameraInfo();
		// CameraInfo.facing defaults to the back camera, and an orientation of 90 is registered as
		// camera id 0.
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		map.findViewById(R.id.ar).performClick();
		idleUntil("the AR view", () -> (arIntent = shadowOf(map).getNextStartedActivity()) != null);
		// The activity is made visible so the view has a size to draw markers in.
		return Robolectric.buildActivity(ARMapAct.class, arIntent).setup().visible().get();
	}

	private void backToMap(MapAct map, ARMapAct ar) {
		assertTrue(ar.isFinishing());
		shadowOf(map).receiveResult(arIntent, shadowOf(ar).getResultCode(), shadowOf(ar).getResultIntent());
	}

	private SensorManager sensors() {
		return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	private void sense(int type, float x, float y, float z) {
		Sensor sensor = sensors().getSensorList(type).get(0);
		// Delivers one event from the first sensor of the type to every registered listener.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {x, y, z}).build());
	}

	/** Draws the view and returns the x of the marker's icon on the horizon row, or -1 when it is not on the screen. */
	private static int screenX(AugmentedView view, IconMarker marker) {
		// Drawing onto an offscreen bitmap updates the markers' screen positions. The scan's first
		// hit is the icon's left edge, so half the bitmap width is added to give its centre.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		for (int x = 0; x < view.getWidth(); x++) {
			if (marker.fClick(x, view.getHeight() / 2f, null, null))
				return x + marker.getBitmap().getWidth() / 2;
		}
		return -1;
	}
}
