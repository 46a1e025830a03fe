/*
 * Drives the place search panel, where search() types a word, submits it with the editor's done
 * action and returns the result list, which fills asynchronously. Tests wait for that list's
 * adapter, then choose rows, which opens the detail panel and callout and centres the map on the
 * place, compared in Web Mercator units. Further tests cover an empty word, a word with no match,
 * failing services taking the progress layout away, a place in a hidden category and Thai
 * resources.
 */
package garrerix.pattaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import Midetec.UnitAdapter.WebMercator;
import Midetec.UnitConverter.CoordinateConverter;

import org.junit.Test;

public class SearchTest extends AppTest {
	@Test
	public void aWordListsPlacesAndAChoiceShowsItsDetailAndCallout() {
		MapAct map = startMap();
		map.findViewById(R.id.search).performClick();
		View search = panel();
		// The word "beach" is expected to match exactly two places, in the order asserted below.
		ListView list = search(search, "beach");
		idleUntil("the places", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Pattaya Beach", text(row(list, 0), R.id.name));
		assertEquals("Central Festival Pattaya Beach", text(row(list, 1), R.id.name));

		// Choosing row 1 opens the detail panel for that place and its callout on the map.
		list.performItemClick(row(list, 1), 1, 1);
		idleUntil("the callout", () -> callout() != null);
		View detail = panel();
		assertEquals("Central Festival Pattaya Beach", text(detail, R.id.name));
		assertEquals(5, ((ListView) detail.findViewById(R.id.list_detail)).getAdapter().getCount());
		assertEquals("Central Festival Pattaya Beach", text(callout(), R.id.textView1));
		// The expected centre is the place converted from latitude/longitude to Web Mercator, with
		// a tolerance of 1 unit.
		WebMercator place = CoordinateConverter.LLT2WebMercator(12.9348, 100.8838);
		assertEquals(place.X, MapAct.mMapView.getCenter().getX(), 1);
		assertEquals(place.Y, MapAct.mMapView.getCenter().getY(), 1);

		long t = SystemClock.uptimeMillis();
		// The back control reacts to a raw ACTION_UP touch, which returns to the same search panel
		// and closes the callout.
		detail.findViewById(R.id.back).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(search, panel());
		assertNull(callout());
	}

	@Test
	public void anEmptyWordDoesNothingAndAWordWithoutMatchSaysSo() {
		MapAct map = startMap();
		map.findViewById(R.id.search).performClick();
		View search = panel();
		// An empty word never starts a request, so the progress layout stays invisible.
		ListView list = search(search, "");
		assertEquals(View.INVISIBLE, search.findViewById(R.id.layout_progress).getVisibility());
		search(search, "beach");
		idleUntil("the places", () -> list.getAdapter() != null);
		// A word with no match shows the no-result text and clears the adapter of the earlier
		// result to null.
		search(search, "zzz");
		idleUntil("the no result text", () -> search.findViewById(R.id.show_no_result).getVisibility() == View.VISIBLE);
		assertNull(list.getAdapter());
	}

	@Test
	public void aFailedRequestTakesTheProgressAway() {
		MapAct map = startMap();
		map.findViewById(R.id.search).performClick();
		View search = panel();
		ListView list = search(search, "beach");
		idleUntil("the places", () -> list.getAdapter() != null);
		View progress = search.findViewById(R.id.layout_progress);
		withServicesDown(() -> {
			// With the services down, the progress shows at once and must be hidden again when the
			// detail request fails, and likewise for the search request.
			list.performItemClick(row(list, 0), 0, 0);
			assertEquals(View.VISIBLE, progress.getVisibility());
			idleUntil("the failed detail", () -> progress.getVisibility() == View.INVISIBLE);
			search(search, "walking");
			assertEquals(View.VISIBLE, progress.getVisibility());
			idleUntil("the failed search", () -> progress.getVisibility() == View.INVISIBLE);
		});
	}

	@Test
	public void choosingAPlaceOfAHiddenCategoryAsksToShowIt() {
		MapAct map = startMap();
		// Category 1 is hidden before searching, so the chosen mall lies in a hidden category.
		hide(1);
		map.findViewById(R.id.search).performClick();
		ListView list = search(panel(), "mall");
		idleUntil("the places", () -> list.getAdapter() != null);
		list.performItemClick(row(list, 0), 0, 0);
		idleUntil("the question", () -> context.getString(R.string.layer_is_visible_msg).equals(dialogMessage()));
		// Agreeing makes the category visible in both Config.layersSetting and the map's dynamic
		// sublayer at the same index, and only then does the callout open.
		latestDialog().findViewById(R.id.update).performClick();
		assertTrue(Config.layersSetting.get(1).isVisible());
		assertTrue(MapAct.dynamicLayer.getLayers()[1].isVisible());
		idleUntil("the callout", () -> callout() != null);
		assertEquals("Mike Shopping Mall", text(callout(), R.id.textView1));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "th")
	public void inThaiAThaiWordFindsThePlaceWithThaiDetailAndLinks() {
		MapAct map = startMap();
		map.findViewById(R.id.search).performClick();
		ListView list = search(panel(), "หาดพัทยา");
		idleUntil("the places", () -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(row(list, 0), 0, 0);
		idleUntil("the callout", () -> callout() != null);
		assertEquals("หาดพัทยา", text(panel(), R.id.name));
		ListView rows = (ListView) panel().findViewById(R.id.list_detail);
		// Row 3 is built straight from the adapter, and clicking it starts a view intent for the
		// place's website.
		View website = rows.getAdapter().getView(3, null, rows);
		assertEquals("เว็บไซต์", text(website, R.id.label));
		website.performClick();
		assertEquals("https://www.pattaya.go.th", shadowOf(map).getNextStartedActivity().getDataString());
	}

	/**
	 * Returns the result list at once; it is filled off the main thread, so callers wait for its
	 * adapter before reading rows.
	 */
	static ListView search(View search, String word) {
		EditText field = (EditText) search.findViewById(R.id.search_edittext);
		field.setText(word);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		return (ListView) search.findViewById(R.id.searchlist);
	}
}
