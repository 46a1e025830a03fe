/*
 * Describes one map sublayer from a JSON entry: its label read under the key Config.labelType, its
 * sublayer index, its type and a pin icon loaded from assets and scaled square to the size_pin
 * integer resource. Items start visible, and setVisible keeps the flag only in this object.
 */
package garrerix.pattaya.custom.object;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import garrerix.pattaya.Config;
import garrerix.pattaya.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LayersSetting  {

	public int index;
	public String label;
	public Bitmap icon;
	private int mtype;
	Boolean visibel;
	Config config = Config.getInstance();
	public LayersSetting(JSONObject obj, Context context) {
		// If a key is missing, the JSONException skips the rest, so later fields keep defaults
		// such as a null label or index 0.
		try {
			this.label =  obj.getString(Config.labelType);
			this.index = obj.getInt("layerIndex");
			this.mtype = obj.getInt("mType");
			this.visibel=true;

			// The lowercased name forms the asset file name, while the log shows the name as
			// given.
			String imgName = obj.getString("imageSymbol").toLowerCase();
			Log.d("test", obj.getString("imageSymbol"));
			Bitmap bitmapImg =  LoadBitmap(context, imgName);
			icon = Bitmap.createScaledBitmap(bitmapImg, context.getResources()
					.getInteger(R.integer.size_pin), context.getResources()
					.getInteger(R.integer.size_pin), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	
	public static Bitmap LoadBitmap(Context context, String filename) {
		AssetManager assetManager = context.getResources().getAssets();
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			// The path is pintype- plus the resol string resource, a slash and the file name; if
			// the open fails, the result stays null.
			inputStream = new BufferedInputStream(
					assetManager.open("pintype-"
							+ context.getResources().getString(R.string.resol)
							+ "/" + filename));
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public String getLabel() {
		return label;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public Boolean isVisible() {
		return visibel;
	}
	public void setVisible(Boolean b) {
		visibel = b;
	}
	public int getMType() {
		return mtype;
	}
	
	public int getIndex() {
		return index;
	}
}
