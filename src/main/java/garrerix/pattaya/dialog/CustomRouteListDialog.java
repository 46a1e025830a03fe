/*
 * Builds a panel that lists route entries and, when one is tapped, marks it as the selected row
 * and opens a map callout on the matching route graphic. The constructor hands the list to a
 * RouteAdapter, inflates the layout and wires the listeners. A tap converts the entry's lat/lon to
 * Web Mercator, projects it to screen pixels and hit-tests MapAct.PointRouteLayer there, matching
 * a graphic by its "text" and "length" attributes before calling setCallout. The list and route
 * data are static fields, so the most recently built instance is the one setSelect refreshes.
 */
package garrerix.pattaya.dialog;

import Midetec.UnitAdapter.WebMercator;
import Midetec.UnitConverter.CoordinateConverter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.android.map.Callout;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import garrerix.pattaya.Config;
import garrerix.pattaya.CustomViewLayoutParams;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.Position;
import garrerix.pattaya.R;
import garrerix.pattaya.custom.RouteAdapter;
import garrerix.pattaya.custom.object.RouteObject;

import java.util.ArrayList;

public class CustomRouteListDialog extends View {
	private View view;
	private LayoutInflater inflater;
	Context context;
	RouteAdapter adp;
	/**
	 * Static so the static setSelect can reach the adapter; each new dialog replaces it.
	 */
	static ListView list;
	static ArrayList<RouteObject> routeList;
	ImageView done;


	public CustomRouteListDialog(Context context, ArrayList<RouteObject> routeList) {
		super(context);
		this.adp = new RouteAdapter(context, routeList);
		this.context = context;
		// Writes the static field, so building a second dialog overwrites the data every instance
		// sees.
		this.routeList = routeList;
		onCreate();
	}

	protected void onCreate(){
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.custom_route_listview, null);
		
		CustomViewLayoutParams layoutParams = new CustomViewLayoutParams(context, Position.route);
		view.setLayoutParams(layoutParams);
		
		list = (ListView) view.findViewById(R.id.list_route);
		done = (ImageView) view.findViewById(R.id.done);
		

		 list.setAdapter(adp);
		 
		 // getChildAt returns null for a row that has not been laid out yet, which is usual right
		 // after setAdapter; the resulting exception is swallowed and no row is greyed here.
		 try {
			 list.getChildAt(MapAct.Routeselect).setBackgroundColor(Color.GRAY);
		 } catch (Exception e) {
		 }
		
		done.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Closing empties and hides the shared map layout rather than detaching only this
				// panel; returning false leaves the touch unconsumed.
				MapAct.mapLayout.removeAllViews();
				MapAct.mapLayout.setVisibility(View.INVISIBLE);
				return false;
			}
		});
		
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CustomRouteListDialog.setSelect(position);
				
				RouteAdapter routeAdapter = (RouteAdapter)list.getAdapter();
				routeAdapter.notifyDataSetChanged();

				// The tapped entry supplies only a location and two strings; the graphic found at
				// that location supplies the callout point and icon.
				RouteObject selectedRoute = (RouteObject) parent.getItemAtPosition(position);

				WebMercator clickPointWeb = CoordinateConverter.LLT2WebMercator(selectedRoute.getLat(), selectedRoute.getLon());	
				Point pWeb = new Point(clickPointWeb.X, clickPointWeb.Y);
				
				Point pPixel = MapAct.mMapView.toScreenPoint(pWeb);
		     	 // Hit-tests with a 1-pixel tolerance, so only graphics drawn at the entry's own
		     	 // position are candidates.
		     	 int [] uid = MapAct.PointRouteLayer.getGraphicIDs((float) pPixel.getX(), (float) pPixel.getY(), 1);
		     	 
		     	 if (uid.length > 0) {
					
		     		 // find the route graphic matching the selected list entry
		     		 for (int i = 0; i < uid.length; i++) {
						
						 Graphic graphic = MapAct.PointRouteLayer.getGraphic(uid[i]);
						 // A graphic missing any of the three attributes throws (null title, or
						 // null unboxed to int) and is skipped.
						 try {
							 String title = (String) graphic.getAttributeValue("text");
							 String distance_text = (String) graphic.getAttributeValue("length");
							 int res_id = (Integer) graphic.getAttributeValue("symbolResource");
							 
							 // Both the title and the distance text must match; the first match
							 // opens the callout and ends the search.
							 if (title.equals(selectedRoute.getText()) && distance_text.equals(selectedRoute.getDistance())) {
								Point clickPoint = (Point)graphic.getGeometry();
								 setCallout(distance_text, title, res_id, clickPoint, position);
								return;
							}
							 
						} catch (Exception e) {
						}
						 
						 
					}
		     		 
				}
				
			}


		});
		
		
	}

	/**
	 * Stores the index in MapAct.Routeselect and redraws the rows; if no list has been built yet,
	 * the null failure is ignored.
	 */
	public static void setSelect(int itmselect) {
		try {
			MapAct.Routeselect = itmselect;
			RouteAdapter routeAdapter = (RouteAdapter)list.getAdapter();
			routeAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	/**
	 * Hides any open callout, inflates a fresh content view, fills it, centres the map on the
	 * point and then shows the callout there.
	 */
	public void setCallout(String disText, String topic, int res_id, Point clickPoint, int position) {
		Callout mCallout = MapAct.mMapView.getCallout();
		mCallout.setStyle(R.xml.callout_style);
		mCallout.hide();

		inflater = LayoutInflater.from(context);
		
		View detailInfo = inflater.inflate(R.layout.route_callout_view, null);
		TextView mesg = (TextView) detailInfo.findViewById(R.id.message);
		TextView distance = (TextView) detailInfo.findViewById(R.id.distance);
		ImageView iconRoute = (ImageView) detailInfo.findViewById(R.id.icon_route);
		ImageView showMore = (ImageView) detailInfo.findViewById(R.id.imageView1);
		
		
		Log.d("test", "direction"+ topic+ disText);
		showMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("test", "clickMore");
				// The "more" icon reopens the route list held by MapAct.RouteListDialog in the
				// route position.
				MapAct.showDialog(MapAct.RouteListDialog.getView(), Position.route, false);
			}
		});

		mesg.setText(topic);
		distance.setText(disText);
		iconRoute.setImageResource(res_id);
		
		// The callout size is capped by the configured screen values.
		mCallout.setMaxWidth(Config.width);
		mCallout.setMaxHeight(Config.hight);
		
		MapAct.mMapView.centerAt(clickPoint, true);
		mCallout.show(clickPoint, detailInfo);
		
	}

	/**
	 * Returns the inflated layout, not this View; callers place that layout on screen.
	 */
	public View getView(){
		return view;
	}


}
