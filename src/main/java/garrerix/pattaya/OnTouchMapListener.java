/*
 * Sends map taps to behaviour chosen by MapAct's mode. A single tap in route mode selects the
 * route-step graphic under the finger; in nearby mode it fetches info for the nearby point and
 * shows a callout; otherwise it checks connectivity, clears Graphiclayer and starts an
 * IdentifyPoint. A double tap sets route endpoints: the first identified feature becomes the start
 * pin, and a second, differently named one becomes the destination pin and opens the route options
 * dialog. A third is refused.
 */
package garrerix.pattaya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.esri.android.map.Callout;
import com.esri.android.map.MapOnTouchListener;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;

import garrerix.pattaya.custom.object.PointToRoute;
import garrerix.pattaya.dialog.CustomRouteListDialog;
import garrerix.pattaya.dialog.CustomRouteOption;
import garrerix.pattaya.dialog.SystemErrorDialog;
import garrerix.pattaya.service.CallServicePost;

import org.json.JSONException;
import org.json.JSONObject;

public class OnTouchMapListener extends MapOnTouchListener {
	Config config = Config.getInstance();
	MapView map;
	Context context;
	Callout callout;

	public OnTouchMapListener(Context c, MapView mapview,
			RelativeLayout progresslayout) {
		super(c, mapview);
		map = mapview;
		context = c;
		callout = map.getCallout();
	}

	@Override
	public boolean onSingleTap(final MotionEvent point) {
		// isRoute is tested before isNearby, so route mode wins when both are set.
		if(MapAct.isRoute){
			// Finds route graphics within 30 screen pixels of the tap; only the first id is used.
			int[] index = MapAct.PointRouteLayer.getGraphicIDs(point.getX(),point.getY(), 30);

				if(index.length > 0){
							Graphic graphic = MapAct.PointRouteLayer.getGraphic(index[0]);
									String textAndVoice = (String)graphic.getAttributeValue("text");
									String lenght = (String)graphic.getAttributeValue("length");
									// indexOfList and symbolResource are unboxed from Integer
									// attributes, so a graphic lacking them throws here.
									int indexOflist = (Integer)graphic.getAttributeValue("indexOfList");
									int symbolResource = (Integer)graphic.getAttributeValue("symbolResource");
									// Keeps the route list selection in step with the tapped
									// graphic before moving the callout to it.
									CustomRouteListDialog.setSelect(indexOflist);
									MapAct.RouteListDialog.setCallout(lenght, textAndVoice, symbolResource, (Point) 
											graphic.getGeometry(),indexOflist);
							
						}
		}else if(MapAct.isNearby){
			int[] index = MapAct.NearByPointlayer.getGraphicIDs(point.getX(),
					point.getY(), 30);
			if (index.length > 0) {
				Graphic graphic = MapAct.NearByPointlayer.getGraphic(index[0]);
				String name = (String)graphic.getAttributeValue("name");
				String tag = (String)graphic.getAttributeValue("tag");

				Log.d("test", "name,tag" + name + tag);
				Point p = (Point) graphic.getGeometry();
				// The shared callout is styled now but shown only when getInfoJson's request
				// succeeds; on error, nothing appears.
				final Callout callout = map.getCallout();
				callout.setStyle(R.xml.callout_style);
				callout.setOffset(config.infoTempXoffset, config.infoTempYoffset * -1);
				callout.setMaxWidth(Config.width);
				callout.setMaxHeight(Config.hight);
				getInfoJson(tag, name, p);
			}
		
		} else {
			// The identify starts only once connectivity is confirmed; the screen position is
			// converted to map coordinates at that moment.
			new checkOnline(context, new checkOnline.checkOnlineListener() {
				@Override
				public void isConnected() {
					MapAct.Graphiclayer.removeAll();
					Point p = map.toMapPoint(point.getX(), point.getY());
					new IdentifyPoint(context, p).execute();
				}
			});
		}

		// Default single-tap handling always continues after this.
		return super.onSingleTap(point);
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent point) {
		Point p = map.toMapPoint(point.getX(), point.getY());
		// The number of pins on routeOptionLayer decides the role of this tap: 0 sets the start, 1
		// sets the destination, and 2 or more shows an error.
		int count = MapAct.routeOptionLayer.getNumberOfGraphics();
		if(count == 0){
			new IdentifyPointToRoute(new IdentifyPointToRoute.RouteListener() {
					@Override
					public void onSuccess(String name,Point point) {
						MapAct.clearDialog();
						// The start pin is scaled to a size_pin by size_pin square.
						PictureMarkerSymbol symbol = new PictureMarkerSymbol(resizeDrawable(context.getResources().getInteger(R.integer.size_pin), R.drawable.ic_start));
						Graphic item = new Graphic(point, symbol);
						// The start is stored so that its name can be compared when a destination
						// is chosen.
						MapAct.stPoint = new PointToRoute(point, name);
						MapAct.routeOptionLayer.addGraphic(item);
						}
					
					@Override
					public void onError() {
						
					}
					
				},context, p).execute();
		}else if(count == 1){
			new IdentifyPointToRoute(new IdentifyPointToRoute.RouteListener() {
				@Override
				public void onSuccess(String name,Point point) {
					// A destination with the same name as the start is silently ignored, leaving
					// only the start pin.
					if(!MapAct.stPoint.name.equals(name)){
						PictureMarkerSymbol symbol = new PictureMarkerSymbol(resizeDrawable(context.getResources().getInteger(R.integer.size_pin), R.drawable.ic_destination));
						Graphic item = new Graphic(point, symbol);
						MapAct.routeOptionLayer.addGraphic(item);
						MapAct.desPoint = new PointToRoute(point, name);
						MapAct.showDialog(new CustomRouteOption(context).getView(), Position.routeOption,false);
					}
					}
				
				@Override
				public void onError() {
					
				}
				
			},context, p).execute();
		}else{
			new SystemErrorDialog(context, "Max Point = 2", 1);
		}
		return super.onDoubleTap(point);
	}

	/**
	 * Scales the drawable's bitmap to a width by width square without filtering. For example,
	 * width 48 gives 48×48 whatever the source aspect ratio. The resource must be a
	 * BitmapDrawable, or the cast throws.
	 */
	public Drawable resizeDrawable(int width,int img) {
		Bitmap b = ((BitmapDrawable) context.getResources().getDrawable(img)).getBitmap();
		Bitmap bitmapResized = Bitmap.createScaledBitmap(b, width, width, false);
		return new BitmapDrawable(bitmapResized);
	}

	/**
	 * Posts the tag and language to the info service and, on success, shows the callout at p with
	 * content built from the response; errors show nothing.
	 */
	private void getInfoJson(final String tag, final String name,
			final Point p) {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("tag", tag);
			jsonParam.put("lang", config.lang);
			new CallServicePost(new CallServicePost.CallServicePostListener() {
				@Override
				public void onSuccess(String results) {
					callout.show(p,
							new CustomCallout(context, p, name, tag, results)
									.getCallout());
				}

				@Override
				public void onError(String error) {

				}
			}, context, jsonParam).execute(config.serviceInfoURL);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
