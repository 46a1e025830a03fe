/*
 * Covers start-up: the map opens centred on the device location, or on the configured point when
 * there is none, zooms on request and keeps its scale when a later layer loads. A drag on the map
 * unchecks CurrentBtn, and the splash activity shows a dialog when the config lacks a key or no
 * service answers.
 */
package garrerix.pattaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.core.geometry.Point;

import Midetec.UnitAdapter.WebMercator;
import Midetec.UnitConverter.CoordinateConverter;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
	@Test
	public void theMapOpensWithItsLayersAtTheDeviceLocation() throws Exception {
		setDeviceLocation(12.9350, 100.8830);
		MapAct map = startMap();
		// The map view is expected to hold at least four layers once started.
		assertTrue(MapAct.mMapView.getLayers().length >= 4);
		assertTrue(MapAct.CurrentBtn.isChecked());
		WebMercator device = CoordinateConverter.LLT2WebMercator(12.9350, 100.8830);
		assertEquals(device.X, MapAct.mMapView.getCenter().getX(), 1);
		assertEquals(device.Y, MapAct.mMapView.getCenter().getY(), 1);

		double scale = MapAct.mMapView.getScale();
		map.findViewById(R.id.zoom_in).performClick();
		// Zooming in lowers the map scale.
		assertTrue(MapAct.mMapView.getScale() < scale);
		// a further service layer that loads later leaves the view as the user set it
		scale = MapAct.mMapView.getScale();
		final boolean[] loaded = {false};
		// A second layer built from the first configured URL records when it has loaded, so the
		// test can wait for it.
		MapAct.mMapView.addLayer(new ArcGISTiledMapServiceLayer(Config.layersConfig.get(0).getUrl()) {
			@Override
			protected void onLoaded(JSONObject description) throws JSONException {
				super.onLoaded(description);
				loaded[0] = true;
			}
		});
		idleUntil("the further layer", () -> loaded[0]);
		// Ten rounds of a 20 ms sleep and a looper idle give background work about 200 ms to post
		// back before the scale is compared exactly.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(scale, MapAct.mMapView.getScale(), 0);

		// A drag from 100,100 to 160,140 pans the map, which stops it following the device.
		MapAct.mMapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		MapAct.mMapView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 160, 140, 0));
		MapAct.mMapView.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 160, 140, 0));
		assertFalse(MapAct.CurrentBtn.isChecked());
	}

	@Test
	public void withoutADeviceLocationTheMapOpensAtTheConfiguredPoint() {
		startMap();
		assertFalse(MapAct.CurrentBtn.isChecked());
		Config config = Config.getInstance();
		WebMercator set = CoordinateConverter.LLT2WebMercator(config.currentLat, config.currentLon);
		Point centre = MapAct.mMapView.getCenter();
		assertEquals(set.X, centre.getX(), 1);
		assertEquals(set.Y, centre.getY(), 1);
	}

	@Test
	public void aConfigThatLacksAKeyAsksToContactTheAdmin() throws Exception {
		PattayaActivity splash = Robolectric.buildActivity(PattayaActivity.class).create().get();
		// An empty rootWebSite object lacks the keys the splash expects, which leads to the
		// contact-admin dialog.
		splash.setConfigWithJson(new JSONObject("{\"rootWebSite\":{}}"));
		idleUntil("the error dialog", () -> context.getString(R.string.contact_admin).equals(dialogMessage()));
	}

	@Test
	public void noServiceShowsTheNetworkDialog() {
		withServicesDown(() -> {
			Robolectric.buildActivity(PattayaActivity.class).setup();
			idleUntil("the network dialog", () -> context.getString(R.string.no_network_connection).equals(dialogMessage()));
		});
	}
}
