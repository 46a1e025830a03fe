/*
 * Same flow as the not-found dialog, but for a failed route. With no point it shows the
 * location-disabled message. Otherwise it runs the boundary query from SystemNotFoundDialog in the
 * background and sets the text when the answer returns. Closing dismisses the dialog and empties
 * the map's graphics layer.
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

import garrerix.pattaya.MapAct;
import garrerix.pattaya.R;

public class SystemNotFoundRouteDialog extends Dialog {
	Context context;
	public int type;

	public SystemNotFoundRouteDialog(final Context context, Point point, final Point desPoint) {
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
		query.setOutSpatialReference(MapAct.mMapView.getSpatialReference());
		
		if(point!=null){
		// the query runs off the main thread; the message follows its answer
		new AsyncTask<Void, Void, FeatureSet>() {
			@Override
			protected FeatureSet doInBackground(Void... params) {
				return SystemNotFoundDialog.queryBoundary(context, query);
			}

			@Override
			protected void onPostExecute(FeatureSet result) {
				// The out-of-area message appears only when the query succeeds with no feature and
				// no destination was given. A non-null desPoint always forces the cannot-route
				// message, so an empty result with a destination still reads cannot route.
				if(result == null || result.getGraphics().length > 0 || desPoint != null) {
					message.setText(R.string.can_not_route);
				}
				else{
					message.setText(R.string.out_of_pattaya);
				}
			}
		}.execute();
	}
	else{
		// No query runs in this branch, so the message is set immediately.
		message.setText(R.string.current_location_disable);
	}
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					dismiss();
					MapAct.Graphiclayer.removeAll();
			
			}
		});
		this.show();
	}
	
	
}
