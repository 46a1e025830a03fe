/*
 * Exercises the nearby tab. Opening it lists the categories, and choosing one replaces the panel
 * with a place list and spinner and puts the places as pins on NearByPointlayer. Config's buffer
 * distance decides which places are listed, nearest first. Other tests cover the no-result dialogs
 * inside and outside the city, a detail request whose reply cannot be read, the tab without a
 * device location, and hidden categories, which the app asks to show before listing them. The
 * helpers read the panel that AppTest exposes, rendering adapter rows to read their text and
 * idling the looper to wait.
 */
package garrerix.pattaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.esri.core.geometry.Point;

import garrerix.pattaya.dialog.SystemNotFoundDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NearbyTest extends AppTest {
	private static ListView list() {
		return (ListView) panel().findViewById(R.id.listCat);
	}

	private static void choose(int position) {
		ListView list = list();
		// Passes a freshly built row as the clicked view, with the position serving as both
		// position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Waits until the place list replaces the panel shown before. */
	private static void waitForPlaces(View before) {
		// The panel must differ from the one before, or a list already showing would pass at once.
		idleUntil("the place list", () -> panel() != before && panel().findViewById(R.id.categories_spinner) != null);
	}

	private static List<String> rows(int id) {
		ListView list = list();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(text(list.getAdapter().getView(i, null, list), id));
		return rows;
	}

	private static void chooseCategory(MapAct map, int category) {
		map.findViewById(R.id.nearby).performClick();
		View categories = panel();
		choose(category);
		waitForPlaces(categories);
	}

	/** Taps the map 20 pixels beside a place: near its pin, beyond the identify tolerance. */
	private static void tapBeside(double lat, double lon) {
		Point s = screenPoint(lat, lon);
		tapScreen((float) s.getX() + 20, (float) s.getY());
	}

	/** Chooses as on a device: the spinner tells its listener once, after its layout. */
	private static void select(Spinner spinner, int position) {
		// The property makes Robolectric's spinner report selection as a device does. Clearing it
		// in finally keeps later spinners unaffected even if setSelection throws.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			spinner.setSelection(position);
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
		// Idles so the listener's call after layout runs.
		shadowOf(Looper.getMainLooper()).idle();
	}
	private static void waitForNotFound(String message) {
		idleUntil("the no result dialog", () -> message.equals(dialogMessage()));
		// Dismisses the dialog with its cancel button once its message matches.
		latestDialog().findViewById(R.id.cancel).performClick();
	}

	@Test
	public void aCategoryListsItsPlacesNearbyWithPinsThatOpenThem() {
		setDeviceLocation(12.9350, 100.8830);
		MapAct map = startMap();
		map.findViewById(R.id.nearby).performClick();
		// The four categories appear in this order, so their positions 0 to 3 are used by the
		// tests below.
		assertEquals(Arrays.asList("Attractions", "Shopping", "Transport", "Government offices"), rows(R.id.labelCatLayer));
		View categories = panel();
		choose(1);
		waitForPlaces(categories);
		assertEquals("Central Festival Pattaya Beach", rows(R.id.placeName).get(0));
		// Shopping has three places in range, each with a pin.
		assertEquals(3, MapAct.NearByPointlayer.getNumberOfGraphics());

		View shopping = panel();
		// Switching the spinner to position 0 (Attractions) rebuilds the panel, with two places
		// and two pins.
		select((Spinner) shopping.findViewById(R.id.categories_spinner), 0);
		waitForPlaces(shopping);
		assertEquals(Arrays.asList("Pattaya Beach", "Walking Street"), rows(R.id.placeName));
		assertEquals(2, MapAct.NearByPointlayer.getNumberOfGraphics());

		tapBeside(12.9405, 100.8832);
		idleUntil("the pin's callout", () -> MapAct.mMapView.findViewById(R.id.textView1) != null);
		assertEquals("Pattaya Beach", text(MapAct.mMapView, R.id.textView1));

		// With the pin's callout open, row 1 of the list opens the Walking Street detail.
		choose(1);
		idleUntil("the detail", () -> panel().findViewById(R.id.name) != null);
		assertEquals("Walking Street", text(panel(), R.id.name));
	}

	@Test
	public void thePlacesWithinTheBufferAreListedNearestFirst() {
		setDeviceLocation(12.9350, 100.8830);
		MapAct map = startMap();
		chooseCategory(map, 0);
		assertEquals(Arrays.asList("Pattaya Beach", "Walking Street"), rows(R.id.placeName));

		// clickMap(null) closes the panel so the tab opens afresh, and the maximum buffer then
		// brings in four places.
		map.clickMap(null);
		Config.getInstance().bufferDistance = Config.getInstance().bufferSettingDistanceMax;
		chooseCategory(map, 0);
		assertEquals(Arrays.asList("Pattaya Beach", "Walking Street", "Big Buddha (Wat Phra Yai)", "Sanctuary of Truth"), rows(R.id.placeName));
		int last = 0;
		for (String dist : rows(R.id.dist)) {
			// Each distance text starts with an integer, and each must be strictly larger than the
			// one before.
			int d = Integer.parseInt(dist.split(" ")[0]);
			assertTrue(dist, d > last);
			last = d;
		}
		float[] beach = new float[1];
		Location.distanceBetween(12.9350, 100.8830, 12.9405, 100.8832, beach);
		// The first distance must match Location.distanceBetween for the beach within 5 m.
		assertEquals(beach[0], Integer.parseInt(rows(R.id.dist).get(0).split(" ")[0]), 5);
	}

	@Test
	public void noPlacesNearbySaysNotFoundInTheCityAndOutOfPattayaOutsideIt() {
		setDeviceLocation(12.8700, 100.9000);
		MapAct map = startMap();
		map.findViewById(R.id.nearby).performClick();
		View categories = panel();
		choose(3);
		// No government office is in range, so not_found shows, the category panel stays, and no
		// pins are added.
		waitForNotFound(context.getString(R.string.not_found));
		assertSame(categories, panel());
		assertEquals(0, MapAct.NearByPointlayer.getNumberOfGraphics());

		// This point lies north of the city, so the answer becomes out_of_pattaya instead.
		setDeviceLocation(13.0500, 100.9000);
		map.clickMap(null);
		map.findViewById(R.id.nearby).performClick();
		choose(0);
		waitForNotFound(context.getString(R.string.out_of_pattaya));

		// the boundary is asked off the main thread; unanswered, it claims no place is outside
		withServicesDown(() -> {
			new SystemNotFoundDialog(map, MapAct.getCurrentLocation().getPoint());
			// The message is empty until the background request ends. With the service down, it
			// falls back to not_found.
			assertEquals("", dialogMessage());
			waitForNotFound(context.getString(R.string.not_found));
		});
	}

	@Test
	public void aPlaceWhoseDetailCannotBeReadTakesTheProgressAway() {
		setDeviceLocation(12.9350, 100.8830);
		MapAct map = startMap();
		chooseCategory(map, 0);
		Config config = Config.getInstance();
		View progress = panel().findViewById(R.id.progress_layout);
		for (String reply : new String[] {"about.html", "no-such-page"}) {
			// Points the detail request first at a page that is not the expected reply and then at
			// a missing path. Each time the progress must show and then be hidden.
			config.serviceInfoURL = config.rootWebURL + "/" + config.apppath + "/" + reply;
			choose(0);
			assertEquals(View.VISIBLE, progress.getVisibility());
			idleUntil("the progress to go for " + reply, () -> progress.getVisibility() == View.INVISIBLE);
		}
	}

	@Test
	public void withoutADeviceLocationTheTabSaysSo() {
		MapAct map = startMap();
		map.findViewById(R.id.nearby).performClick();
		// With no location set, the tab shows current_location_disable and opens no panel.
		assertEquals(context.getString(R.string.current_location_disable), dialogMessage());
		assertNull(panel());
	}

	@Test
	public void aHiddenCategoryIsListedOnlyOnceShown() {
		setDeviceLocation(12.9350, 100.8830);
		MapAct map = startMap();
		hide(1);
		map.findViewById(R.id.nearby).performClick();
		View categories = panel();
		choose(1);
		assertEquals(context.getString(R.string.layer_is_visible_msg), dialogMessage());
		// Cancelling keeps the category panel and leaves layer 1 hidden. Choosing again and
		// answering update shows the layer, both in the settings and on the map, and lists its
		// three places.
		latestDialog().findViewById(R.id.cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(categories, panel());
		assertFalse(MapAct.dynamicLayer.getLayers()[1].isVisible());

		choose(1);
		latestDialog().findViewById(R.id.update).performClick();
		waitForPlaces(categories);
		assertTrue(MapAct.dynamicLayer.getLayers()[1].isVisible());
		assertTrue(Config.layersSetting.get(1).isVisible());
		assertEquals(3, rows(R.id.placeName).size());

		hide(2);
		Spinner spinner = (Spinner) panel().findViewById(R.id.categories_spinner);
		select(spinner, 2);
		idleUntil("the question", () -> latestDialog().isShowing());
		assertEquals(context.getString(R.string.layer_is_visible_msg), dialogMessage());
		latestDialog().findViewById(R.id.cancel).performClick();
		// After cancelling, the spinner goes back to position 1, the category still listed.
		assertEquals(1, spinner.getSelectedItemPosition());
	}
}
