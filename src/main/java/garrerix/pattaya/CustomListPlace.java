/*
 * Shows search results in a dialog and turns a tapped result into a point for routing. The
 * constructor parses the response array into list items, and a tap starts QueryPoint. QueryPoint
 * finds the query layer's URL in Config and queries the feature by its tag in the background. It
 * then passes a PointToRoute, or null, to the listener and closes the dialog.
 */
package garrerix.pattaya;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.esri.core.geometry.Point;
import com.esri.core.map.FeatureSet;
import com.esri.core.tasks.SpatialRelationship;
import com.esri.core.tasks.ags.query.Query;
import com.esri.core.tasks.ags.query.QueryTask;

import garrerix.pattaya.custom.object.PointToRoute;
import garrerix.pattaya.custom.object.searchObject;
import garrerix.pattaya.custom.searchAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * <h4>Description</h4>
 * <p>
 * Dialog listing search results; selecting one queries its point for routing.
 * </p>
 */

public class CustomListPlace {
	Config config = Config.getInstance();
	Dialog dialog;
	ListPlaceRouteListener mlistener;

	/**
	 * If the text is not valid JSON or has no response array, the exception is printed and no
	 * dialog is created or shown; an empty array shows an empty list.
	 */
	public CustomListPlace(Context context, String result,
			ListPlaceRouteListener listener) {

		ArrayList<searchObject> list = new ArrayList<searchObject>();
		mlistener = listener;
		try {
			JSONObject json = new JSONObject(result);
			JSONArray array = json.getJSONArray("response");
			for (int i = 0; i < array.length(); i++) {
				list.add(new searchObject(array.getJSONObject(i)));
			}

			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(context).inflate(
					R.layout.custom_listview, null);

			ListView listview = (ListView) view.findViewById(R.id.search);
			searchAdapter adp = new searchAdapter(context, list);
			listview.setAdapter(adp);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					searchObject obj = (searchObject) parent
							.getItemAtPosition(position);

					QueryPoint q = new QueryPoint(obj.getTag(), obj.getMType(),
							obj.getName());
					// the query runs in the background; onPostExecute hands its point on
					q.execute();
				}

			});
			dialog.setContentView(view);
			dialog.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The constructor maps mType to a sublayer index right away, so the lookup uses the layer
	 * settings that exist at that moment.
	 */
	class QueryPoint extends AsyncTask<Void, Void, PointToRoute> {
		private String tag;
		private int index;
		String name;
		String url = null;

		public QueryPoint(String tag, int mType, String name) {
			this.tag = tag;
			index = findMTypeIndex(mType);
			this.name = name;
		}

		@Override
		protected PointToRoute doInBackground(Void... params) {
			Query queryParameters = new Query();
			queryParameters.setReturnGeometry(true);
			// Embeds the tag as a quoted literal with its quotes doubled: a tag field TAG and tag
			// O'Neil give TAG='O''Neil'.
			queryParameters.setWhere(config.queryTagFieldName + "='" + escapeLiteral(tag) + "'");
			queryParameters.setSpatialRelationship(SpatialRelationship.INTERSECTS);

			// The loop does not stop at the first match, so when several layer configs share the
			// query layer id, the last one's URL is used with the sublayer index appended.
			for (int i = 0; i < Config.layersConfig.size(); i++) {
				if (Config.layersConfig.get(i).getId()
						.equals(config.queryLayerId)) {
					url = Config.layersConfig.get(i).getUrl() + "/" + index;
				}
			}
		
			if (url != null) {
				try {
					QueryTask queryTask = new QueryTask(url, config.user);
					FeatureSet feat = queryTask.execute(queryParameters);
					// Uses only the first returned graphic and casts its geometry to Point; an
					// empty result or another geometry type falls into the catch and yields null.
					return new  PointToRoute((Point)feat.getGraphics()[0].getGeometry(),name);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
			return null;
			
		}

		@Override
		protected void onPostExecute(PointToRoute pointToRoute) {
			// Gets null when no layer URL was found or the query failed, so the listener must
			// handle null.
			mlistener.onSelect(pointToRoute);
			dialog.dismiss();
		}
		private String escapeLiteral(String value) {
			return value == null ? null : value.replace("'", "''");
		}

		/**
		 * Returns the index of the first layer setting with the given mType, or 0 when none
		 * matches.
		 */
		public int findMTypeIndex(int mType) {
			int index = 0;
			for (int i = 0; i < Config.getInstance().layersSetting.size(); i++) {
				if (Config.getInstance().layersSetting.get(i).getMType() == mType) {
					index = Config.getInstance().layersSetting.get(i).getIndex();
					break;
				}
			}
			return index;
		}
	}

	public interface ListPlaceRouteListener {
		public void onSelect(PointToRoute point);
	}

}
