/*
 * Drives the settings panel, where openSetting chooses a row of the five-row settings list and
 * returns the page shown. The rows used are the buffer (0), layer visibility (1), contact (2),
 * about (3) and team (4). Results are checked against Config fields, the map view's layers, the
 * pages' web views and the intents the activity starts, read from its Robolectric shadow.
 */
package garrerix.pattaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.core.geometry.Point;

import garrerix.pattaya.custom.object.LayersConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {
	@Test
	public void theSettingsShowTheAboutAndTeamPages() throws Exception {
		MapAct map = startMap();
		map.findViewById(R.id.setting).performClick();
		assertEquals(5, ((ListView) panel().findViewById(R.id.list_setting)).getCount());
		View about = openSetting(map, 3);
		// page() also requires that the loaded address answers with HTTP 200.
		assertEquals("/pattaya/about.html", page(about.findViewById(R.id.web_about)));
		String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		assertTrue(text(about, R.id.version).endsWith(version));
		about.findViewById(R.id.logo_layout).performClick();
		assertEquals("https://www.pattaya.go.th", shadowOf(map).getNextStartedActivity().getDataString());

		// The back control reacts to a raw ACTION_UP touch.
		touch(about, R.id.back);
		View team = openSetting(map, 4);
		assertEquals("/pattaya/team.html", page(team.findViewById(R.id.web)));
	}

	@Test
	public void theBufferStepsWithinTheConfiguredBounds() {
		MapAct map = startMap();
		Config config = Config.getInstance();
		View page = openSetting(map, 0);
		SeekBar bar = page.findViewById(R.id.seekBar1);
		// The bar's progress is the distance minus 500, so a max of 4500 spans 500 to 5000 m, and
		// a progress of 2250 shows 2750 m.
		assertEquals(4500, bar.getMax());
		assertEquals(2250, bar.getProgress());
		assertEquals("2750 m", text(page, R.id.label));

		// One step up from 2750 m is expected to land on 3200 m.
		touch(page, R.id.upper_buffer);
		assertEquals(3200, config.bufferDistance);
		// Five more steps would pass 5000 m, so the distance is held at the upper bound.
		for (int i = 0; i < 5; i++)
			touch(page, R.id.upper_buffer);
		assertEquals(5000, config.bufferDistance);
		assertEquals(4500, bar.getProgress());
		assertEquals("5000 m", text(page, R.id.label));
		// Eleven steps down from 5000 m would pass 500 m, so the distance is held at the lower
		// bound.
		for (int i = 0; i < 11; i++)
			touch(page, R.id.lowwer_buffer);
		assertEquals(500, config.bufferDistance);
		assertEquals(0, bar.getProgress());
		assertEquals("500 m", text(page, R.id.label));

		// x is the middle of the track between the left and right padding, so a tap there should
		// set about half of the maximum.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
		// the middle of the track, give or take the pixel that the bar rounds the touch to
		assertEquals(2250, bar.getProgress(), bar.getMax() / 100);
		// The distance follows the dragged progress, so a progress of 2250 would give 2750 m.
		assertEquals(500 + bar.getProgress(), config.bufferDistance);
		assertEquals(config.bufferDistance + " m", text(page, R.id.label));
	}

	@Test
	public void theBaseMapRowsSwitchBetweenStreetAerialAndHybrid() {
		MapAct map = startMap();
		ListView rows = openSetting(map, 1).findViewById(R.id.listLayerVisible);
		// The six rows hold the two base maps first, then the categories.
		assertEquals(6, rows.getCount());
		assertEquals("Street map", text(rows.getChildAt(0), R.id.label));
		assertEquals("Aerial photo", text(rows.getChildAt(1), R.id.label));
		// shownBaseMaps lists the ids of the visible tiled layers in Config.layersConfig order, so
		// a single id means that only one base map is showing.
		assertEquals("PATTAYA_BASEMAP", shownBaseMaps());
		// Turning on the aerial photo while the street map is on shows the hybrid map.
		toggle(rows, 1);
		assertEquals("PATTAYA_HYBRID", shownBaseMaps());
		// the row of a hidden category, reused for the street map's, takes its state without switching the map
		toggle(rows, 3);
		// Row 3's view is then passed back as the convert view for row 0, as a recycling list
		// would do.
		Adapter adapter = rows.getAdapter();
		adapter.getView(0, adapter.getView(3, null, rows), rows);
		assertEquals("PATTAYA_HYBRID", shownBaseMaps());
		// Turning off the street map leaves the orthophoto, turning it back on restores the
		// hybrid, and turning off the aerial photo returns to the street map.
		toggle(rows, 0);
		assertEquals("PATTAYA_ORTHO", shownBaseMaps());
		toggle(rows, 0);
		assertEquals("PATTAYA_HYBRID", shownBaseMaps());
		toggle(rows, 1);
		assertEquals("PATTAYA_BASEMAP", shownBaseMaps());
	}

	@Test
	public void hiddenCategoriesLeaveTheMapUntilNoneIsLeftToIdentify() {
		MapAct map = startMap();
		ListView rows = openSetting(map, 1).findViewById(R.id.listLayerVisible);
		assertEquals("Shopping", text(rows.getChildAt(3), R.id.label));
		// Hiding row 3 hides sublayer 1 in both the dynamic layer and Config.layersSetting while
		// sublayers 0, 2 and 3 stay visible.
		toggle(rows, 3);
		ArcGISLayerInfo[] subLayers = MapAct.dynamicLayer.getLayers();
		assertFalse(subLayers[1].isVisible());
		assertFalse(Config.layersSetting.get(1).isVisible());
		assertTrue(subLayers[0].isVisible() && subLayers[2].isVisible() && subLayers[3].isVisible());

		// Hiding the rows that remain leaves no visible category.
		for (int row : new int[] {2, 4, 5})
			toggle(rows, row);
		Point centre = MapAct.mMapView.toScreenPoint(MapAct.mMapView.getCenter());
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			MapAct.mMapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) centre.getX(), (float) centre.getY(), 0));
		// Advancing the main looper by 500 ms lets the tap at the centre be handled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// With no visible category, the tap asks for at least one to be shown instead of
		// identifying.
		Dialog alert = dialogSaying(context.getString(R.string.visible_least_one));
		alert.findViewById(R.id.update).performClick();
		assertFalse(alert.isShowing());
		// No identify ran, so the progress layout stays hidden after the alert closes.
		assertEquals(View.INVISIBLE, MapAct.Progresslayout.getVisibility());
	}

	@Test
	public void contactUsHandsOnFacebookTwitterAndAnEmail() {
		MapAct map = startMap();
		View page = openSetting(map, 2);
		page.findViewById(R.id.facebook).performClick();
		assertEquals("https://www.facebook.com/pattayacity", shadowOf(map).getNextStartedActivity().getDataString());
		page.findViewById(R.id.twitter).performClick();
		assertEquals("https://twitter.com/pattayacity", shadowOf(map).getNextStartedActivity().getDataString());
		page.findViewById(R.id.email).performClick();
		Intent mail = shadowOf(map).getNextStartedActivity();
		// The email goes out as ACTION_SENDTO with mailto data and subject and body extras.
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:pattaya-map@example.org", mail.getDataString());
		assertEquals("Pattaya map", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hello,", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Opens the settings tab if needed, chooses a row of its list and returns the page shown. */
	private static View openSetting(MapAct map, int row) {
		// The settings tab is clicked only if its list is not already in the panel, because
		// clicking it again could toggle the panel.
		if (panel() == null || panel().findViewById(R.id.list_setting) == null)
			map.findViewById(R.id.setting).performClick();
		ListView list = panel().findViewById(R.id.list_setting);
		// Idling before the click lets the list lay out its rows, since getChildAt returns only
		// laid-out children.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(row), row, row);
		// Idling after the click lets the chosen page replace the list before the panel is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return panel();
	}

	/**
	 * Sends only an ACTION_UP at 0,0, which the buffer and back controls react to.
	 */
	private static void touch(View root, int id) {
		root.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static void toggle(ListView rows, int row) {
		rows.getChildAt(row).findViewById(R.id.toggle).performClick();
	}

	/** The path of the page the web view shows, checked to be served. */
	private static String page(WebView web) throws Exception {
		// Opens a real connection to the loaded address, so the page's server must be reachable; a
		// status other than 200 fails the test.
		URL url = new URL(shadowOf(web).getLastLoadedUrl());
		assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
		return url.getPath();
	}

	/**
	 * Searches every dialog shown so far for one that is still showing with this exact message,
	 * and fails if none matches.
	 */
	private static Dialog dialogSaying(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView text = d.findViewById(R.id.message);
			if (d.isShowing() && text != null && message.equals(text.getText().toString()))
				return d;
		}
		throw new AssertionError("no dialog saying " + message);
	}

	private static String shownBaseMaps() {
		String shown = "";
		for (LayersConfig layer : Config.layersConfig) {
			// getLayerByURL must find every tiled layer in the map view, or the visibility check
			// would fail on null.
			if (layer.getType().equals("TILED") && MapAct.mMapView.getLayerByURL(layer.getUrl()).isVisible())
				shown += " " + layer.getId();
		}
		return shown.trim();
	}
}
