package garrerix.pattaya;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.core.geometry.Point;

import Midetec.UnitAdapter.WebMercator;
import Midetec.UnitConverter.CoordinateConverter;

import java.time.Duration;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import services.CityServices;

/** Starts the stand-in services and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	protected Context context;

	@Before
	public void startServices() {
		context = RuntimeEnvironment.getApplication();
		// The port comes from the app's own service URL, so the app's requests reach these
		// services.
		CityServices.start(Uri.parse(context.getString(R.string.json_service_url)).getPort());
		// the app's static state starts afresh, as in a new process
		MapAct.isRoute = MapAct.isNearby = MapAct.isAR = MapAct.LockTab = false;
		MapAct.isOnMap = false;
		MapAct.stPoint = MapAct.desPoint = null;
		MapAct.Routeselect = 0;
	}

	/** Runs the body while the city's services are down, as when their server fails. */
	protected void withServicesDown(Runnable body) {
		int port = Uri.parse(context.getString(R.string.json_service_url)).getPort();
		// The finally starts the services again even if the body throws, so later tests find them
		// up.
		CityServices.start(port).stop();
		try {
			body.run();
		} finally {
			CityServices.start(port);
		}
	}

	/** Idles the main looper until the condition holds, failing after ten seconds. */
	protected static void idleUntil(String what, BooleanSupplier condition) {
		// Wall-clock time, not looper time: background work runs in real time, and the 20 ms sleep
		// gives it time between idles.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper is idled before the first check, so a condition that is already true
			// returns after one pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > deadline)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void setDeviceLocation(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// A current time makes the fix read as fresh, not as an old one.
		l.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Both providers are enabled, so whichever one the app asks for is on.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).simulateLocation(l);
	}

	/** Launches the splash and returns the map screen it opens, with its layers loaded. */
	protected MapAct startMap() {
		final PattayaActivity splash = Robolectric.buildActivity(PattayaActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		// A lambda cannot assign a local, so the array carries the started intent out.
		idleUntil("the map to be started", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		// Built from the splash's intent so that any extras reach the map.
		MapAct map = Robolectric.buildActivity(MapAct.class, next[0]).setup().visible().get();
		// The search button stays disabled until the layers have loaded.
		idleUntil("the layers to load", () -> map.findViewById(R.id.search).isEnabled());
		return map;
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String dialogMessage() {
		Dialog d = latestDialog();
		return d == null ? null : ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	/** The panel shown inside the map, or null. */
	protected static View panel() {
		ViewGroup layout = MapAct.mapLayout;
		// Only the first child of the map layout counts as the panel.
		return layout.getChildCount() == 0 ? null : layout.getChildAt(0);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static View row(ListView list, int position) {
		// Builds a fresh row from the adapter, not the one on screen; clicks go to that row's own
		// listeners.
		return list.getAdapter().getView(position, null, list);
	}

	/** The callout shown on the map, or null. */
	protected static View callout() {
		int n = MapAct.mMapView.getChildCount();
		// Takes the most recently added child of the map view.
		return n == 0 ? null : MapAct.mMapView.getChildAt(n - 1);
	}

	protected static Point screenPoint(double lat, double lon) {
		WebMercator w = CoordinateConverter.LLT2WebMercator(lat, lon);
		// The map works in Web Mercator, so the latitude and longitude are converted before asking
		// for the screen point.
		return MapAct.mMapView.toScreenPoint(new Point(w.X, w.Y));
	}

	/** A single tap on the map, confirmed once the double-tap timeout has passed. */
	protected static void tapScreen(float x, float y) {
		long t = SystemClock.uptimeMillis();
		MapAct.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		MapAct.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling 500 ms passes the 300 ms double-tap timeout, so the tap is handled as a single
		// one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	protected static void tap(double lat, double lon) {
		Point p = screenPoint(lat, lon);
		tapScreen((float) p.getX(), (float) p.getY());
	}

	/** Hides a category, in the settings and on the map. */
	protected static void hide(int category) {
		// Both the settings and the map layer are changed, so the two agree.
		Config.layersSetting.get(category).setVisible(false);
		MapAct.dynamicLayer.getLayers()[category].setVisible(false);
	}
}
