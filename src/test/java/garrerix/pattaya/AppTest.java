package garrerix.pattaya;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
		CityServices.start(Uri.parse(context.getString(R.string.json_service_url)).getPort());
	}

	/** Idles the main looper until the condition holds, failing after ten seconds. */
	protected static void idleUntil(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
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
		l.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).simulateLocation(l);
	}

	/** Launches the splash and returns the map screen it opens, with its layers loaded. */
	protected MapAct startMap() {
		final PattayaActivity splash = Robolectric.buildActivity(PattayaActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		idleUntil("the map to be started", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		MapAct map = Robolectric.buildActivity(MapAct.class, next[0]).setup().visible().get();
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
		return layout.getChildCount() == 0 ? null : layout.getChildAt(0);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
