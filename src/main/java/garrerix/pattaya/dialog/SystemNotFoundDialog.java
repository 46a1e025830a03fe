/*
 * Explains why a search found nothing by choosing one of three messages. With no point it says at
 * once that location is disabled. Otherwise it queries a basemap layer on the GIS server in the
 * background. When the answer arrives it shows not found if a feature covers the point or the
 * query failed, and out of area if none does. Closing dismisses the dialog and clears the shared
 * graphics layer, and queryBoundary is static and package-visible so the route dialog reuses it.
 */
package garrerix.pattaya.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.esri.core.geometry.Point;
import com.esri.core.map.FeatureSet;
import com.esri.core.tasks.ags.query.Query;
import com.esri.core.tasks.ags.query.QueryTask;

import garrerix.pattaya.Config;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.R;

public class SystemNotFoundDialog extends Dialog {
	Context context;
	public int type;

	public SystemNotFoundDialog(final Context context, Point point) {
		super(context, R.style.DialogAlert);
	
		
		setContentView(R.layout.no_result_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT) );
		
		
		final TextView message = (TextView) findViewById(R.id.message);	
		Button close = (Button) findViewById(R.id.cancel);

		final Query query = new Query();
		query.setGeometry(point);
		// Results are requested in the map view's spatial reference so they line up with what is
		// drawn.
		query.setOutSpatialReference(MapAct.mMapView.getSpatialReference());
		
		if(point!=null){
		// the query runs off the main thread; the message follows its answer
		new AsyncTask<Void, Void, FeatureSet>() {
			@Override
			protected FeatureSet doInBackground(Void... params) {
				return queryBoundary(context, query);
			}

			@Override
			protected void onPostExecute(FeatureSet result) {
				// A failed query returns null and is treated like a hit, so a server error shows
				// the not-found message rather than the out-of-area one.
				if(result == null || result.getGraphics().length > 0) {
					message.setText(R.string.not_found);
				}
				else{
					message.setText(R.string.out_of_pattaya);
				}
			}
		}.execute();
	}
	else{
		message.setText(R.string.current_location_disable);
	}
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					dismiss();
					// This empties the whole shared graphics layer on the map, not just graphics
					// tied to this dialog.
					MapAct.Graphiclayer.removeAll();
			
			}
		});
		this.show();
	}

	// a hit on the basemap layer means the point lies inside the covered area; null when the query fails
	static FeatureSet queryBoundary(Context context, Query query) {
		// The result stays null if building or running the task throws; the exception is printed
		// and swallowed, so the background task still completes.
		FeatureSet result = null;
		try {
			// The layer address is the server base URL from resources plus a fixed service path,
			// and the request carries the user field from Config.
			QueryTask queryTask = new QueryTask(context.getString(R.string.gis_server_url)+"/ArcGIS/rest/services/city_basemap/MapServer/2",Config.getInstance().user);
			result = queryTask.execute(query);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
