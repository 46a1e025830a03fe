/*
 * Drives the map's routing flow through the UI and reads the outcome from MapAct's static fields
 * such as isRoute, RouteLayer, routeList and Routeselect. Places are given as latitude/longitude
 * pairs, turned into screen points and tapped or double-tapped on the map view, and the callout,
 * detail panel and route option panel are then driven by clicks. Every test calls startMap itself,
 * and the tests that need a device fix call setDeviceLocation before it. Work finishes
 * asynchronously, so each step that starts a lookup or a solve is followed by idleUntil before its
 * results are asserted.
 */
package garrerix.pattaya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.esri.core.geometry.Point;

import garrerix.pattaya.custom.object.RouteObject;
import garrerix.pattaya.dialog.CustomRouteOption;
import garrerix.pattaya.dialog.SystemNotFoundRouteDialog;

import org.junit.Test;

public class RouteTest extends AppTest {
	/**
	 * Each array holds latitude at index 0 and longitude at index 1, the order in which touch and
	 * assertStops read them.
	 */
	static final double[] DEVICE = {12.9350, 100.8830}, WALKING_STREET = {12.9266, 100.8727},
			CENTRAL_FESTIVAL = {12.9348, 100.8838}, BUS_TERMINAL = {12.947, 100.8975}, BALI_HAI = {12.9216, 100.8685};
	@Test
	public void aRouteFromTheDeviceToAPlaceShowsItsLineAndDirections() {
		setDeviceLocation(DEVICE[0], DEVICE[1]);
		MapAct map = startMap();
		// A single tap selects Walking Street, and its callout appears only after the lookup ends,
		// which is why the next line waits for it.
		touch(WALKING_STREET, false);
		idleUntil("the callout", () -> callout() != null);
		callout().findViewById(R.id.imageView1).performClick();
		idleUntil("the detail", () -> panel() != null && panel().findViewById(R.id.icon_route) != null);
		panel().findViewById(R.id.icon_route).performClick();
		assertEquals(context.getString(R.string.current_location), text(panel(), R.id.start_name));
		assertEquals("Walking Street", text(panel(), R.id.des_name));
		panel().findViewById(R.id.start_route).performClick();
		idleUntil("the route", () -> MapAct.isRoute);

		// The solved route is expected to put three graphics in RouteLayer and three rows in the
		// directions list, with the first row naming the start.
		assertEquals(3, MapAct.RouteLayer.getNumberOfGraphics());
		assertStops(DEVICE, WALKING_STREET);
		assertEquals(View.VISIBLE, MapAct.routeLayout.getVisibility());
		ListView list = (ListView) panel().findViewById(R.id.list_route);
		assertEquals(3, list.getCount());
		assertEquals("Start at Location 1", text(row(list, 0), R.id.message));
		String distance = MapAct.distanceRoute.getText().toString(), time = MapAct.timeRoute.getText().toString();
		// Row 1 shows the total distance without spaces, so a total of "1.46 km" would be listed
		// as "1.46km".
		assertEquals(distance.replace(" ", ""), text(row(list, 1), R.id.distance));
		double km = Double.parseDouble(distance.replace(" km", ""));
		assertEquals(1.456, km, 0.02); // the straight line, at 30 km/h
		// At 30 km/h one kilometre takes 2 minutes, so the minutes should be the kilometres times
		// two: 1.456 km gives about 2.91 min.
		assertEquals(km * 2, Double.parseDouble(time.replace(" min", "")), 0.02);

		// The next and back buttons move Routeselect through the directions, and the callout shows
		// the message of the selected row.
		map.findViewById(R.id.btn_next_route).performClick();
		assertEquals(1, MapAct.Routeselect);
		assertEquals(text(row(list, 1), R.id.message), text(callout(), R.id.message));
		map.findViewById(R.id.btn_back_route).performClick();
		assertEquals(0, MapAct.Routeselect);
		assertEquals("Start at Location 1", text(callout(), R.id.message));
		// In this state the list button closes the panel rather than opening it.
		map.findViewById(R.id.btn_show_list_route).performClick();
		assertNull(panel());

		// Hiding the route empties both route layers, hides routeLayout and closes the callout and
		// the panel, leaving isRoute false.
		map.findViewById(R.id.gone_route).performClick();
		assertFalse(MapAct.isRoute);
		assertEquals(View.INVISIBLE, MapAct.routeLayout.getVisibility());
		assertEquals(0, MapAct.RouteLayer.getNumberOfGraphics() + MapAct.PointRouteLayer.getNumberOfGraphics());
		assertTrue(callout() == null && panel() == null);
	}

	@Test
	public void doubleTapsPickTwoDifferentPlacesAndOpenTheRouteOption() {
		startMap();
		// The first double-tap sets the start pin; the same place double-tapped again must not add
		// a second pin.
		touch(CENTRAL_FESTIVAL, true);
		idleUntil("the start pin", () -> MapAct.routeOptionLayer.getNumberOfGraphics() == 1);
		touch(CENTRAL_FESTIVAL, true);
		// Waiting for the progress layout to hide makes sure the second identify has finished
		// before the pins are counted.
		idleUntil("the identify", () -> MapAct.Progresslayout.getVisibility() != View.VISIBLE);
		assertEquals(1, MapAct.routeOptionLayer.getNumberOfGraphics());

		// A second, different place becomes the destination and opens the route option panel with
		// both names.
		touch(BUS_TERMINAL, true);
		idleUntil("the route option", () -> panel() != null);
		assertEquals("Central Festival Pattaya Beach", text(panel(), R.id.start_name));
		assertEquals("Pattaya Bus Terminal", text(panel(), R.id.des_name));
		assertEquals(2, MapAct.routeOptionLayer.getNumberOfGraphics());
		// A third place is refused with a dialog, because the route option holds two points at
		// most.
		touch(WALKING_STREET, true);
		assertEquals("Max Point = 2", dialogMessage());
	}

	@Test
	public void theRouteOptionSwapsClearsAndSearchesItsStops() {
		setDeviceLocation(DEVICE[0], DEVICE[1]);
		MapAct map = startMap();
		View option = routeOption();
		// Swapping exchanges the start and destination names shown in the fields.
		option.findViewById(R.id.swap_route).performClick();
		assertEquals("Pattaya Bus Terminal", text(option, R.id.start_name));
		assertEquals("Central Festival Pattaya Beach", text(option, R.id.des_name));
		option.findViewById(R.id.del_des).performClick();
		assertEquals(context.getString(R.string.current_location), text(option, R.id.des_name));
		option.findViewById(R.id.del_start).performClick();
		assertEquals("Pattaya Bus Terminal", text(option, R.id.start_name));

		EditText start = (EditText) option.findViewById(R.id.start_name);
		// The field gets a touch-down before the text is typed, as it would from a user focusing
		// it.
		start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		start.setText("Bali");
		start.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Submitting the word opens a dialog that lists the places found.
		idleUntil("the places found", () -> latestDialog() != null && latestDialog().isShowing());
		ListView found = (ListView) latestDialog().findViewById(R.id.search);
		// Picking row 0 chooses the first place found, which is expected to be Bali Hai Pier.
		found.performItemClick(row(found, 0), 0, 0);
		assertTrue("the choice waits for its place off the main thread", latestDialog().isShowing());
		idleUntil("the chosen start", () -> "Bali Hai Pier".equals(text(option, R.id.start_name)));
		assertFalse(latestDialog().isShowing());

		option.findViewById(R.id.start_route).performClick();
		idleUntil("the route", () -> MapAct.isRoute);
		// The destination was reset to the current location, so the route runs from Bali Hai to
		// the device.
		assertStops(BALI_HAI, DEVICE);
		// Hiding the route resets the static route state that MapAct keeps.
		map.findViewById(R.id.gone_route).performClick();
	}

	@Test
	public void withoutStopsTheRouteOptionStartsAtTheDeviceLocation() {
		setDeviceLocation(DEVICE[0], DEVICE[1]);
		MapAct map = startMap();
		// Built with no stops, the route option shows the current location in both fields.
		View option = new CustomRouteOption(map).getView();
		String here = context.getString(R.string.current_location);
		assertEquals(here, text(option, R.id.start_name));
		assertEquals(here, text(option, R.id.des_name));

		Config config = Config.getInstance();
		// Pointing the search service at a static page makes the search return no usable places,
		// so the start field is expected to go back to its earlier text.
		config.serviceSearchURL = config.rootWebURL + "/" + config.apppath + "/about.html";
		EditText start = (EditText) option.findViewById(R.id.start_name);
		start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		start.setText("Bali");
		start.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idleUntil("the earlier start back", () -> here.equals(text(option, R.id.start_name)));
	}

	@Test
	public void aRouteThatCannotBeSolvedShowsWhy() {
		MapAct map = startMap();
		// There is no device location yet, so a route that starts at the current location cannot
		// be solved and a dialog says so.
		routeOption().findViewById(R.id.del_start).performClick();
		panel().findViewById(R.id.start_route).performClick();
		idleUntil("no location", () -> context.getString(R.string.current_location_disable).equals(dialogMessage()));
		latestDialog().findViewById(R.id.cancel).performClick();

		// A device location is set here at which no route can be solved, so the dialog says that a
		// route is not possible.
		setDeviceLocation(13.05, 100.88);
		routeOption().findViewById(R.id.del_start).performClick();
		panel().findViewById(R.id.start_route).performClick();
		idleUntil("no route", () -> context.getString(R.string.can_not_route).equals(dialogMessage()));
		assertFalse(MapAct.isRoute);

		// the boundary is asked off the main thread; unanswered, it claims no place is outside
		withServicesDown(() -> {
			// With the services down, the dialog first opens with an empty message and only later
			// shows the can-not-route text.
			new SystemNotFoundRouteDialog(map, MapAct.getCurrentLocation().getPoint(), null);
			assertEquals("", dialogMessage());
			idleUntil("no route", () -> context.getString(R.string.can_not_route).equals(dialogMessage()));
		});
	}

	/** Double-taps Central Festival, then the bus terminal. */
	private static View routeOption() {
		// The start pin must be in place before the second double-tap, or the bus terminal would
		// become the start instead.
		touch(CENTRAL_FESTIVAL, true);
		idleUntil("the start pin", () -> MapAct.routeOptionLayer.getNumberOfGraphics() == 1);
		touch(BUS_TERMINAL, true);
		idleUntil("the route option", () -> panel() != null && panel().findViewById(R.id.swap_route) != null);
		return panel();
	}

	/** Taps a place once, or twice in a row. */
	private static void touch(double[] place, boolean twice) {
		// The place is converted to a screen point of the map view, so taps land on it whatever
		// the current extent.
		Point p = screenPoint(place[0], place[1]);
		if (!twice) {
			tapScreen((float) p.getX(), (float) p.getY());
			return;
		}
		// For a double-tap, four events are sent: down at t, up at t+100, down at t+200 and up at
		// t+300, with the second pair given a down time of t+200 so it counts as a new tap.
		long t = SystemClock.uptimeMillis();
		// i / 2 * 200 gives 0 for the first pair and 200 for the second, and i % 2 alternates down
		// and up.
		for (int i = 0; i < 4; i++)
			MapAct.mMapView.dispatchTouchEvent(MotionEvent.obtain(t + i / 2 * 200, t + i * 100,
					i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, (float) p.getX(), (float) p.getY(), 0));
	}

	/**
	 * Compares the first and last entries of routeList with the expected endpoints to within 1e-5
	 * degrees; routeList must not be empty, or get throws.
	 */
	private static void assertStops(double[] from, double[] to) {
		RouteObject first = MapAct.routeList.get(0), last = MapAct.routeList.get(MapAct.routeList.size() - 1);
		assertArrayEquals(new double[] {from[0], from[1], to[0], to[1]}, new double[] {first.getLat(), first.getLon(), last.getLat(), last.getLon()}, 1e-5);
	}
}
