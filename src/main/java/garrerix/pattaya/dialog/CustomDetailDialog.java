/*
 * Builds the detail panel shown on the map for one identified feature. The constructor turns the
 * JSON reply into rows. onCreate then inflates the layout and wires its controls: nearby opens a
 * nearby dialog that returns to this panel, route checks connectivity before opening route
 * options, the gallery opens a full-screen picture activity, and done clears the dialogs.
 * Constructing the panel clears MapAct.isNearby, and every getView call sets MapAct.isOnMap.
 */
package garrerix.pattaya.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.core.geometry.Point;

import garrerix.pattaya.Config;
import garrerix.pattaya.CustomPictureFullFragment;
import garrerix.pattaya.CustomViewLayoutParams;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.Position;
import garrerix.pattaya.R;
import garrerix.pattaya.checkOnline;
import garrerix.pattaya.custom.CustomGalleyAdapter;
import garrerix.pattaya.custom.DetailAdapter;
import garrerix.pattaya.custom.object.DetailObject;
import garrerix.pattaya.custom.object.PictureObject;
import garrerix.pattaya.custom.object.PointToRoute;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomDetailDialog extends View {
	Config config = Config.getInstance();
	private LayoutInflater inflater;
	private ListView list;
	private ImageView done;
	ImageView nearby;
	public View view;
	Context context;
	JSONObject jsonResult;
	String idenKey;
	Point point;
	ArrayList<PictureObject> pic;
	DetailAdapter detailAdp;
	Gallery picture;
	TextView piclabel;
	private ImageView route;
    TextView nameLabel;
	/**
	 * Expects o to hold a "results" array whose first object holds the values, and an "index"
	 * array naming which keys to show and in what order; for example, index ["name","tel"] yields
	 * two rows with name first.
	 */
	public CustomDetailDialog(Context context, JSONObject o, String key, Point point, ArrayList<PictureObject> pic){
		super(context);
		this.context = context;
		this.jsonResult = o;
		this.idenKey = key;
		this.point = point;
		this.pic = pic;
		// Cleared on every construction, while CustomPlaceDialog.getView sets it again.
		MapAct.isNearby = false;
		ArrayList<DetailObject> detail = new ArrayList<DetailObject>();
		try {
			JSONObject result = jsonResult.getJSONArray("results").getJSONObject(0);
			JSONArray indexlist = jsonResult.getJSONArray("index");
			for(int i=0;i<indexlist.length();i++){
				String key2 = indexlist.getString(i);
				detail.add(new DetailObject(key2, result.getString(key2)));
			}
			detailAdp = new DetailAdapter(context, detail) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("test", "Detail Size" + detail.size());

		onCreate();
	}
	
	protected void onCreate() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.custom_detail_listview, null);
	    view.setLayoutParams(new CustomViewLayoutParams(context, Position.onMap));
		list = (ListView) view.findViewById(R.id.list_detail);
		done = (ImageView) view.findViewById(R.id.done);
		nearby = (ImageView) view.findViewById(R.id.icon_nearby);
	    picture = (Gallery) view.findViewById(R.id.gallery);
	    piclabel = (TextView) view.findViewById(R.id.gal_label);
	    route = (ImageView) view.findViewById(R.id.icon_route);
	    nameLabel = (TextView) view.findViewById(R.id.name);
	    LinearLayout linearDirection = (LinearLayout) view.findViewById(R.id.layout_direction);
	    // The first row in index order supplies the title, so the first index key decides the
	    // panel's heading.
	    nameLabel.setText(detailAdp.getItem(0).getDetail());
	    // The directions row is shown only when routing is enabled in Config.
	    if(config.routeEnable){
	    	linearDirection.setVisibility(View.VISIBLE);
	    }else{
	    	linearDirection.setVisibility(View.GONE);
	    }
	    
	    nearby.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes this panel's view as the dialog to return to; calling getView here also
				// sets MapAct.isOnMap.
				MapAct.showDialog(new CustomNearbyDialog(context, point,new CustomViewLayoutParams(context, Position.onMap),getView()).getView(), Position.onMap,false);
				
			}
		});
	    
	    route.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				// Shows the progress overlay while the connectivity check runs.
				RelativeLayout progressBar = (RelativeLayout) view.findViewById(R.id.layout_progress);
				progressBar.setVisibility(View.VISIBLE);
				new checkOnline(context, new checkOnline.checkOnlineListener() {
					
					@Override
				public void isConnected() {
	
						// Only once connected are the open dialogs cleared and the route options
						// shown, with the stored point and the name label's current text as the
						// route target.
						MapAct.clearDialog();
						MapAct.showDialog(new CustomRouteOption(context, new PointToRoute(point, nameLabel.getText().toString())).getView(), Position.routeOption,false);
					}
				});
			}
		});
	    
		list.setAdapter(detailAdp);
		
		// With no pictures, both the gallery and its caption are hidden.
		if(pic.size()>0){
			final CustomGalleyAdapter galAdp = new CustomGalleyAdapter(context, pic);
			picture.setAdapter(galAdp);
		    picture.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		        	// The caption follows the selected picture by position, which lines up because
		        	// the adapter was built from the same pic list.
		        	piclabel.setText(pic.get(position).getName());
		        }
		        public void onNothingSelected(AdapterView<?> parent) {
		        }
		    });
		    picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        	Intent i = new Intent(context, CustomPictureFullFragment.class);
					// The activity receives the tapped position plus the full-size URLs and labels
					// in adapter order, so it can open on the same picture.
					i.putExtra("currentSelect", position);
					i.putStringArrayListExtra("ImageURL", galAdp.getArrayListFullPic());
					i.putStringArrayListExtra("ImageLabel", galAdp.getArrayListLabelPic());
					context.startActivity(i);
		        }
		    });
		}else{
			picture.setVisibility(View.GONE);
			piclabel.setVisibility(View.GONE);
		}
	    
	    done.setOnTouchListener(new View.OnTouchListener() {
	    	 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
 
                // Only the finger lifting closes the panels; returning false leaves the touch
                // unconsumed, so other handlers still receive it.
                if(event.getAction() == MotionEvent.ACTION_UP){
                	MapAct.clearDialog();
                }
                return false;
            }
        }); 
	}
	
	/**
	 * Each call marks the map as showing this panel, so every caller that fetches the view
	 * triggers that side effect.
	 */
	public View getView() {
		MapAct.isOnMap = true;
        return view;
    }
	
	
}
