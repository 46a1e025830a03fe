/*
 * Opens the map at a set device location, prints its layer count, centre and scale, and draws the
 * window's decor view into an ARGB bitmap that is saved as a PNG under target.
 */
package garrerix.pattaya;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;

/** The start command: runs the app in Robolectric against the stand-in services. */
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		setDeviceLocation(12.9350, 100.8830);
		MapAct map = startMap();
		System.out.println("Opened " + map.getClass().getSimpleName() + " with " + MapAct.mMapView.getLayers().length
				+ " layers, centre " + MapAct.mMapView.getCenter().getX() + ", " + MapAct.mMapView.getCenter().getY()
				+ ", scale " + MapAct.mMapView.getScale());
		View root = map.getWindow().getDecorView();
		// The bitmap takes the decor view's size, which must already be laid out, since a zero
		// width or height is rejected.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The stream is closed by try-with-resources; the target directory must already exist.
		try (FileOutputStream out = new FileOutputStream("target/map.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/map.png");
	}
}
