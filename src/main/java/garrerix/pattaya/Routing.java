/*
 * Solves a two-stop route in the background and then draws it on the shared map state held in
 * `MapAct`. The stops are the start point (the current location, or one passed in) and a
 * destination. `doInBackground` projects both stops, asks the online route service, and returns
 * the first route, or null when there is no start point or any step throws. `onPostExecute` fills
 * `MapAct.routeList` with one entry per direction, places a waypoint pin per direction, and draws
 * the route line with start and end markers. It then opens the direction list, zooms to the route
 * and reports the totals; a null route opens a not-found dialog. The task adds itself to
 * `MapAct.asyn` in `onPreExecute` and removes itself in `onPostExecute` in both outcomes.
 */
package garrerix.pattaya;

import Midetec.UnitAdapter.GCS;
import Midetec.UnitConverter.CoordinateConverter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.tasks.na.NAFeaturesAsFeature;
import com.esri.core.tasks.na.Route;
import com.esri.core.tasks.na.RouteDirection;
import com.esri.core.tasks.na.RouteParameters;
import com.esri.core.tasks.na.RouteResult;
import com.esri.core.tasks.na.RouteTask;
import com.esri.core.tasks.na.StopGraphic;

import garrerix.pattaya.custom.object.RouteObject;
import garrerix.pattaya.dialog.CustomRouteListDialog;
import garrerix.pattaya.dialog.SystemNotFoundRouteDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Routing extends AsyncTask<Void, Void, Route> {
	Context context;
	Point point;
	Point currentLocation;
	GraphicsLayer routeLayer, hiddenSegmentsLayer;
	/**
	 * Keeps the whole solve result; only the first route is returned from the background step.
	 */
	RouteResult mResults = null;
	RouteParameters rp;
	Config config = Config.getInstance();
	/**
	 * The key this task adds to and removes from `MapAct.asyn`.
	 */
	AsyncTask task = this;

	/**
	 * The start point is read from the current location now, when the task is built, not later
	 * when it runs.
	 */
	public Routing(Context c, Point p) {
		point = p;
		context = c;
		hiddenSegmentsLayer = new GraphicsLayer();
		currentLocation = MapAct.getCurrentLocation().getPoint();

	}
	public Routing(Context c, Point stPoint , Point desPoint) {
		point = desPoint;
		context = c;
		currentLocation = stPoint;
		hiddenSegmentsLayer = new GraphicsLayer();
	}
	@Override
	protected Route doInBackground(Void... params) {
		try {
			// With no start point the task returns null, and `onPostExecute` shows the
			// route-not-found dialog.
			if(currentLocation != null){
				// Stops are projected from Web Mercator to UTM zone 47N for the route service
				SpatialReference wm = SpatialReference.create(102100);
				SpatialReference egs = SpatialReference.create(32647);
				NAFeaturesAsFeature rfaf = new NAFeaturesAsFeature();
				Point p = (Point) GeometryEngine.project(point, wm, egs);
				Point loc = (Point) GeometryEngine.project(currentLocation, wm, egs);
				StopGraphic point1 = new StopGraphic(loc);
				StopGraphic point2 = new StopGraphic(p);
				rfaf.setFeatures(new Graphic[] { point1, point2 });
				rfaf.setCompressedRequest(true);
				RouteTask rt = RouteTask.createOnlineRouteTask(config.routeURL, config.user);
				rp = rt.retrieveDefaultRouteTaskParameters();
				rp.setStops(rfaf);
				// Output geometry comes back in Web Mercator, the same reference the map uses and
				// the one `WebMercator2LL` expects below.
				rp.setOutSpatialReference(wm);
				rp.setDirectionsLanguage(context.getResources().getString(R.string.languageRoute));
				mResults = rt.solve(rp);
				// An empty route list throws here; the catch turns that into a null result, as
				// with any service failure.
				return mResults.getRoutes().get(0);
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Route result) {

		if (result != null) {
			SimpleLineSymbol routeSymbol = new SimpleLineSymbol(Color.argb(200, 183, 110, 196), 5);
			PictureMarkerSymbol destinationSymbol = new PictureMarkerSymbol(resizeDrawable(
					context.getResources().getInteger(R.integer.size_pin),R.drawable.ic_destination));
			PictureMarkerSymbol startSymbol = new PictureMarkerSymbol(resizeDrawable(
					context.getResources().getInteger(R.integer.size_pin),R.drawable.ic_start));
			SimpleLineSymbol hiddenSegmentsSymbol = new SimpleLineSymbol(	Color.argb(255, 144, 250, 236), 50);
			// Waypoint pins are a third of the start and destination pin size.
			PictureMarkerSymbol pointSymbol = new PictureMarkerSymbol(resizeDrawable(
					context.getResources().getInteger(R.integer.size_pin) / 3,R.drawable.ic_waypoint));
			float sumTime = 0, sumDist = 0;
			HashMapRouteManeuver hashSymbol = new HashMapRouteManeuver();
			// The list is rebuilt on every run, so the index of each entry matches the
			// `indexOfList` attribute stored on its waypoint graphic.
			MapAct.routeList = new ArrayList<RouteObject>();
			Log.d("test", "" + result.getRoutingDirections().size());
			List<RouteDirection> rds = result.getRoutingDirections();
			for (int i = 0; i < rds.size(); i++) {
				RouteDirection rd = rds.get(i);
				Log.d("test", "Message " + rd.getText() + ", Lenght" + rd.getLength());
				HashMap<String, Object> attribs = new HashMap<String, Object>();

				String text = String.valueOf(rd.getText());
				Double length = rd.getLength();
				Double time = rd.getMinutes();
				Polyline polyline = (Polyline) rd.getGeometry();
				// Each direction is anchored at the first vertex of its own geometry, converted to
				// latitude and longitude for the list entry.
				GCS gcs = CoordinateConverter.WebMercator2LL(polyline.getPoint(0).getX(), polyline.getPoint(0).getY());
				MapAct.routeList.add(new RouteObject(context, length, text,hashSymbol.get(rd.getManeuver()), gcs.Latitude, gcs.Longitude));

				attribs.put("text", text);
				attribs.put("time", time);
				
				DecimalFormat df = new DecimalFormat();
				df.setMaximumFractionDigits(2);
				// At most two fraction digits, so a length of 1.2345 becomes "1.23" followed by
				// the km string.
				attribs.put("length", df.format(length) + context.getResources().getString(R.string.km));
				attribs.put("symbolResource", hashSymbol.get(rd.getManeuver()));
				// This is the position of the `RouteObject` just added, so a tapped waypoint can
				// be mapped back to its list row.
				attribs.put("indexOfList", MapAct.routeList.size() - 1);
				// The totals add each direction's raw minutes and length before any rounding, held
				// as floats.
				sumTime += rd.getMinutes();
				sumDist += rd.getLength();
				Graphic g = new Graphic(polyline.getPoint(0), pointSymbol,attribs);
				MapAct.PointRouteLayer.addGraphic(g);
			}

			Graphic routeGraphic = new Graphic(result.getRouteGraphic().getGeometry(), routeSymbol);
			// The destination marker sits on the last vertex of the full route line and the start
			// marker on its first vertex.
			Graphic endGraphic = new Graphic(((Polyline) routeGraphic.getGeometry()).getPoint(((Polyline) routeGraphic.getGeometry()).getPointCount() - 1),destinationSymbol);

			Graphic startGraphic = new Graphic(((Polyline) routeGraphic.getGeometry()).getPoint(0), startSymbol);
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);

			MapAct.mMapView.getCallout().hide();
			// Other graphics and the open callout are cleared so that only the route remains
			// visible.
			MapAct.Graphiclayer.removeAll();
			
			// Add graphics
			MapAct.RouteLayer.addGraphics(new Graphic[] { routeGraphic,	endGraphic, startGraphic });

			MapAct.isRoute = true;

			MapAct.RouteListDialog = new CustomRouteListDialog(context,	MapAct.routeList);
			MapAct.showDialog(MapAct.RouteListDialog.getView(), Position.route,false);
			Animation anim = AnimationUtils.makeInAnimation(context, false);
			MapAct.routeLayout.startAnimation(anim);
			MapAct.routeLayout.setVisibility(View.VISIBLE);
			

			// Zooms the map to the extent of the whole route line.
			MapAct.mMapView.setExtent(routeGraphic.getGeometry());

			// The totals use the same two-digit format as the per-direction lengths.
			MapAct.setRoute(df.format(sumDist), df.format(sumTime));

		} else {
			MapAct.clearDialog();
			new SystemNotFoundRouteDialog(context,currentLocation,this.point);
		}
		// Runs for both the found and the not-found case, so the task never stays listed as
		// running.
		MapAct.asyn.remove(task);
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		MapAct.asyn.add(task);
		super.onPreExecute();
	}
	/**
	 * Scales a bitmap drawable to a square `size` by `size` with no aspect ratio kept and no
	 * filtering; the resource must be a `BitmapDrawable` or the cast fails.
	 */
	public Drawable resizeDrawable(int size , int resouce){
		Bitmap bitmapOrg = ((BitmapDrawable)context.getResources().getDrawable(resouce)).getBitmap();
		int newWidth = size;
		int newHeight =size;

		Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmapOrg, newWidth, newHeight, false);
		return new BitmapDrawable(bitmapResized);
	}
}
