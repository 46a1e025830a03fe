/*
 * Checks identify on the map. A tap away from any place shows nothing, a tap on a place shows its
 * callout, and the callout's image opens a detail panel with rows and a photo gallery that leads
 * to a full-screen pager. A tap while a detail is open replaces it with the other place's detail.
 * Hidden categories are not identified, and with categories 0 to 3 hidden a dialog answers the tap
 * instead.
 */
package garrerix.pattaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IdentifyTest extends AppTest {
	@Test
	public void aTapOnAPlaceShowsItsCalloutDetailAndPhotos() {
		MapAct map = startMap();
		tap(12.9290, 100.8900);
		// An empty identify produces no callout to wait for, so the wait is for the progress
		// layout to leave.
		idleUntil("the empty identify", () -> MapAct.Progresslayout.getVisibility() != View.VISIBLE);
		assertNull(callout());
		assertNull(panel());

		tap(12.9266, 100.8727);
		idleUntil("the callout", () -> callout() != null);
		assertEquals("Walking Street", text(callout(), R.id.textView1));
		assertNull(panel());
		callout().findViewById(R.id.imageView1).performClick();
		idleUntil("the detail", () -> panel() != null);
		View detail = panel();
		assertEquals("Walking Street", text(detail, R.id.name));
		ListView rows = (ListView) detail.findViewById(R.id.list_detail);
		// The detail has five rows, and row 3 holds the website: clicking it starts a view intent
		// for that same address. Clicking row 2 starts no activity.
		assertEquals(5, rows.getAdapter().getCount());
		View website = rows.getAdapter().getView(3, null, rows);
		assertEquals("https://www.pattaya.go.th", text(website, R.id.detail));
		website.performClick();
		assertEquals("https://www.pattaya.go.th", shadowOf(map).getNextStartedActivity().getDataString());
		rows.getAdapter().getView(2, null, rows).performClick();
		assertNull(shadowOf(map).getNextStartedActivity());

		// Two photos, with the first photo's label shown under the gallery.
		Gallery gallery = (Gallery) detail.findViewById(R.id.gallery);
		assertEquals(2, gallery.getCount());
		assertEquals("Walking Street at night", text(detail, R.id.gal_label));
		// Clicking photo 1 opens the full-screen viewer with the list of full-size URLs, and the
		// pager starts on the clicked index.
		gallery.performItemClick(null, 1, 1);
		Intent photo = shadowOf(map).getNextStartedActivity();
		assertEquals(CustomPictureFullFragment.class.getName(), photo.getComponent().getClassName());
		assertTrue(photo.getStringArrayListExtra("ImageURL").get(1).endsWith("/images/P01/full/p01_2.png"));
		FragmentActivity viewer = Robolectric.buildActivity(CustomPictureFullFragment.class, photo).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.paper);
		assertEquals(1, pager.getCurrentItem());
		// The index label counts from one, so page 1 reads "2 of 2".
		assertEquals("2 of 2", text(page(viewer, 1), R.id.index));
		assertEquals("Entrance arch", text(page(viewer, 1), R.id.label));
		pager.setCurrentItem(0);
		// Idles so the pager creates the fragment for page 0 before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1 of 2", text(page(viewer, 0), R.id.index));
		assertEquals("Walking Street at night", text(page(viewer, 0), R.id.label));
	}

	@Test
	public void aTapWithADetailOpenShowsTheOtherPlacesDetail() {
		startMap();
		tap(12.9266, 100.8727);
		idleUntil("the callout", () -> callout() != null);
		callout().findViewById(R.id.imageView1).performClick();
		idleUntil("the detail", () -> panel() != null);

		tap(12.9216, 100.8685);
		idleUntil("the other detail", () -> "Bali Hai Pier".equals(text(panel(), R.id.name)));
		assertEquals("Bali Hai Pier", text(callout(), R.id.textView1));
	}

	@Test
	public void onlyVisibleCategoriesAreIdentified() {
		startMap();
		hide(1);
		// With category 1 hidden, this tap brings no callout.
		tap(12.9312, 100.8827);
		idleUntil("the identify", () -> MapAct.Progresslayout.getVisibility() != View.VISIBLE);
		assertNull(callout());

		hide(0);
		hide(2);
		hide(3);
		tap(12.9266, 100.8727);
		// The dialog shows at once, without idling, and its update button leaves the progress
		// hidden and no callout shown.
		assertEquals(context.getString(R.string.visible_least_one), dialogMessage());
		latestDialog().findViewById(R.id.update).performClick();
		assertEquals(View.INVISIBLE, MapAct.Progresslayout.getVisibility());
		assertNull(callout());
	}
	static View page(FragmentActivity viewer, int position) {
		// Finds pager pages by the fragment tag form "android:switcher:<pager id>:<position>".
		return viewer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.paper + ":" + position).getView();
	}
}
