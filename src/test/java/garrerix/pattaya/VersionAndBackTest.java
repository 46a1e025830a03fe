/*
 * Covers the version check dialog and the back button. shown() picks the first showing dialog of a
 * class among all the dialogs shown, and dialogText reads its message view. The back tests check,
 * in turn, the exit question on the bare map, closing an open panel and cancelling a running
 * identify task held in MapAct.asyn.
 */
package garrerix.pattaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.esri.core.geometry.Point;

import Midetec.UnitAdapter.WebMercator;
import Midetec.UnitConverter.CoordinateConverter;

import garrerix.pattaya.dialog.AlertVersionChecking;
import garrerix.pattaya.dialog.SystemAlertExit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VersionAndBackTest extends AppTest {
	@Test
	public void aNewerPublishedVersionOffersTheStore() {
		MapAct map = startMap();
		idleUntil("the update dialog", () -> shown(AlertVersionChecking.class) != null);
		Dialog update = shown(AlertVersionChecking.class);
		// The message is the update text followed by a blank line and the two release notes, one
		// per line.
		assertEquals(context.getString(R.string.initial_alert_new_update) + "\n\nNew places in the city\nFaster search", dialogText(update));
		// Before activities are checked, the store app's URI is started as is.
		update.findViewById(R.id.update).performClick();
		assertEquals("market://details?id=garrerix.pattaya", shadowOf(map).getNextStartedActivity().getDataString());

		// Once Robolectric checks that an activity resolves, the store URI no longer resolves, and
		// the web store address, registered with a resolver below, is started instead.
		shadowOf(map.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=garrerix.pattaya"));
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		update.findViewById(R.id.update).performClick();
		assertEquals(web.getData(), shadowOf(map).getNextStartedActivity().getData());

		update.findViewById(R.id.cancel).performClick();
		assertFalse(update.isShowing());
	}

	@Test
	public void theSameVersionAsksNothing() {
		// The installed version is set to "1.1" and Config's version cleared, so the wait below
		// can tell when the market's answer has arrived.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.1";
		Config.getInstance().version = null;
		startMap();
		idleUntil("the market's answer", () -> Config.getInstance().version != null);
		// A further idle lets any dialog that follows the answer show before asserting that none
		// did.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shown(AlertVersionChecking.class));
	}

	@Test
	public void backOnTheBareMapAsksToExitAndCancelStays() {
		MapAct map = startMap();
		// With nothing open, back asks to exit, and cancelling leaves the activity running.
		map.onBackPressed();
		Dialog exit = shown(SystemAlertExit.class);
		assertEquals(context.getString(R.string.alert_exit_message), dialogText(exit));
		exit.findViewById(R.id.cancel).performClick();
		assertFalse(exit.isShowing());
		assertFalse(map.isFinishing());
	}

	@Test
	public void backClosesAnOpenPanelInsteadOfAskingToExit() {
		MapAct map = startMap();
		map.findViewById(R.id.setting).performClick();
		assertNotNull(panel());
		// Back closes the open panel without asking to exit, and the setting button still reopens
		// it.
		map.onBackPressed();
		assertNull(panel());
		assertNull(shown(SystemAlertExit.class));
		map.findViewById(R.id.setting).performClick();
		assertNotNull(panel());
	}

	@Test
	public void backCancelsARunningIdentify() {
		MapAct map = startMap();
		int views = MapAct.mMapView.getChildCount();
		WebMercator place = CoordinateConverter.LLT2WebMercator(12.9312, 100.8827);
		Point p = MapAct.mMapView.toScreenPoint(new Point(place.X, place.Y));
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			MapAct.mMapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) p.getX(), (float) p.getY(), 0));
		// Main-looper tasks run one at a time, up to 100, until the identify task appears in
		// MapAct.asyn, so it is caught while still running.
		for (int i = 0; i < 100 && MapAct.asyn.isEmpty(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		AsyncTask identify = MapAct.asyn.get(0);
		assertEquals(View.VISIBLE, MapAct.Progresslayout.getVisibility());

		// Back cancels the task, empties MapAct.asyn and hides the progress layout without asking
		// to exit.
		map.onBackPressed();
		assertTrue(identify.isCancelled());
		assertTrue(MapAct.asyn.isEmpty());
		assertEquals(View.INVISIBLE, MapAct.Progresslayout.getVisibility());
		assertNull(shown(SystemAlertExit.class));
		idleUntil("the identify to end", () -> identify.getStatus() == AsyncTask.Status.FINISHED);
		// After the task ends, one more second passes before checking that the cancelled identify
		// added no view to the map view.
		long end = System.currentTimeMillis() + 1000;
		idleUntil("a second more", () -> System.currentTimeMillis() > end);
		assertEquals(views, MapAct.mMapView.getChildCount());
	}

	private static Dialog shown(Class<? extends Dialog> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing())
				return d;
		}
		return null;
	}

	private static String dialogText(Dialog d) {
		return ((TextView) d.findViewById(R.id.message)).getText().toString();
	}
}
