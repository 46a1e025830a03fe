/*
 * Builds a category list panel for a map point from an inflated layout, and callers take the panel
 * from getView() rather than drawing this view itself. Choosing a row starts a nearby search on
 * the matching entry of Config.layersSetting at the stored point. The control with id back closes
 * the dialogs when there is no previous dialog. Otherwise it redisplays that previous dialog. A
 * layer that is not visible must first be confirmed before its search runs.
 */
package garrerix.pattaya.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.esri.core.geometry.Point;

import garrerix.pattaya.CheckLayerIsVisible;
import garrerix.pattaya.Config;
import garrerix.pattaya.CustomViewLayoutParams;
import garrerix.pattaya.IdentifyNearby;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.R;
import garrerix.pattaya.custom.CustomCatAdapter;
import garrerix.pattaya.custom.object.LayersSetting;

import java.util.ArrayList;

public class CustomNearbyDialog extends View {
	Config config = Config.getInstance();
	private LayoutInflater inflater;
	private ListView list;
	private ImageView done;
	private ImageView back;
	View view, beforeDialog;
	Context context;
	Point point;
	CustomViewLayoutParams layoutParams;
	public CustomNearbyDialog(Context context, Point point, CustomViewLayoutParams customLayoutParams, View beforeDialog){
		super(context);
		this.context = context;
		this.point = point;
		layoutParams = customLayoutParams;
		this.beforeDialog = beforeDialog;
		// onCreate reads context, point, layoutParams and beforeDialog, so it has to run after
		// they are all assigned.
		onCreate();
	}
	
	protected void onCreate() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.custom_cat_listview, null);
	    view.setLayoutParams(layoutParams);
		list = (ListView) view.findViewById(R.id.listCat);
		
		// The same R.id.back image fills one of two roles: done when beforeDialog is null, back
		// when it is not.
		if(beforeDialog==null){
			done = (ImageView) view.findViewById(R.id.back);
		}else{
			back = (ImageView) view.findViewById(R.id.back);
			back.setOnTouchListener(new View.OnTouchListener() {
		    	 
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	 
	                if(event.getAction() == MotionEvent.ACTION_UP && beforeDialog != null){
	                	MapAct.showDialog(beforeDialog,layoutParams.getPosition(),true);
	                }
	                // Returning false leaves the touch unconsumed, so other handling of the event
	                // still goes ahead.
	                return false;
	            }
	        });
		}
		// The adapter and getPlaceList both index Config.layersSetting, so a row's position
		// selects the same layer entry in both.
		ArrayList<LayersSetting> arlist = Config.layersSetting;
		CustomCatAdapter adapter = new CustomCatAdapter(context, arlist);
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	getPlaceList(position, point);
		    }

		});
		if(beforeDialog==null){
		done.setOnTouchListener(new View.OnTouchListener() {
	    	 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
 
                if(event.getAction() == MotionEvent.ACTION_UP){
                	MapAct.clearDialog();
                }
                return false;
            }
        });
	}
	}
	public Point getPoint() {
		return point;
	}

	//search for places near a point
	public void getPlaceList(final int index, final Point local){
		final RelativeLayout progressBar = (RelativeLayout) view.findViewById(R.id.progress_layout);
    	// A visible layer is searched at once. For a hidden layer the search waits for
    	// confirmation, and cancelling leaves the progress layout hidden with no search started.
    	if(Config.layersSetting.get(index).isVisible()){
        	progressBar.setVisibility(View.VISIBLE);
	    	IdentifyNearby iden = new IdentifyNearby(context, local,layoutParams,getView(), index, progressBar);
	    	iden.execute();
    	}else{
    		new CheckLayerIsVisible(new CheckLayerIsVisible.Listener() {
    			@Override
    			public void onClickSuccess() {
    				progressBar.setVisibility(View.VISIBLE);
    		    	IdentifyNearby iden = new IdentifyNearby(context, local,layoutParams,getView(), index, progressBar);
    		    	iden.execute();
    			}
				@Override
				public void onClickCancle() {	
				}
			}, context, Config.layersSetting.get(index).getMType());
    	}
	}
	public View getView() {
        return view;
    }
}
