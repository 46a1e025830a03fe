/*
 * Shows the nearby places found for one layer, with a spinner to switch layers and a row tap that
 * fetches that place's details. A tap posts the place's tag and the language to the info service
 * and hands a usable reply to ShowInfo; the progress overlay stays visible until the request fails
 * or ShowInfo finishes. Switching layers reruns IdentifyNearby, first asking through
 * CheckLayerIsVisible when that layer is hidden. Back restores the dialog this one was opened from
 * and clears the nearby graphics, while done clears all dialogs.
 */
package garrerix.pattaya.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.esri.core.geometry.Point;

import garrerix.pattaya.CheckLayerIsVisible;
import garrerix.pattaya.Config;
import garrerix.pattaya.CustomViewLayoutParams;
import garrerix.pattaya.IdentifyNearby;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.R;
import garrerix.pattaya.ShowInfo;
import garrerix.pattaya.custom.CustomCategoriesForSpinnerAdapter;
import garrerix.pattaya.custom.PlaceListAdaper;
import garrerix.pattaya.custom.object.PlaceObject;
import garrerix.pattaya.service.CallServicePost;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPlaceDialog extends View {
	Config config = Config.getInstance();
	private LayoutInflater inflater;
	private ListView list;
	private ImageView done;
	private ImageView back;
	private View view;
	View beforeDialog;
	Context context;
	ArrayList<PlaceObject> arlist;
	RelativeLayout ProgressLayout;
	/**
	 * Position in Config.layersSetting of the layer whose places are listed; it is also the
	 * spinner's starting selection.
	 */
	int index;
	CustomViewLayoutParams layoutParams;
	Spinner spinner;
	Point currentPoint;
	public CustomPlaceDialog(final Context context, int index, ArrayList<PlaceObject> listplace, CustomViewLayoutParams layoutParams,View beforeDialog, Point currentPoint){
		super(context);
		this.context = context;
		this.index = index;
		this.arlist = listplace;
		this.layoutParams = layoutParams;
		this.beforeDialog = beforeDialog;
		this.currentPoint = currentPoint;
		onCreate();
	}
	protected void onCreate() {
		// Any callout on the map is hidden before the list appears.
		MapAct.mMapView.getCallout().hide();
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.custom_place_listview, null);
	    view.setLayoutParams(layoutParams);
		list = (ListView) view.findViewById(R.id.listCat);

		back = (ImageView) view.findViewById(R.id.back);
		done = (ImageView) view.findViewById(R.id.done);
		spinner = (Spinner) view.findViewById(R.id.categories_spinner);
		ProgressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
		PlaceListAdaper adapter = new PlaceListAdaper(context, arlist);
		list.setAdapter(adapter);
		// The done button is made visible only when the fullscreen resource flag is set; otherwise
		// the layout's own visibility stands.
		if(context.getResources().getBoolean(R.bool.fullscreen))
			done.setVisibility(View.VISIBLE);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		    	ProgressLayout.setVisibility(View.VISIBLE);
		    	
		    	JSONObject json = new JSONObject();
		    	
		    	try {
		    		// The tag is read from the place's attributes under the configured field name;
		    		// if put throws, the request is still sent with whatever fields were set.
		    		json.put("tag", arlist.get(position).getResult().getAttributes().get(config.queryTagFieldName));
					json.put("lang", config.lang);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				new CallServicePost(new CallServicePost.CallServicePostListener() {
					
					@Override
					public void onSuccess(String string) {
						Log.d("test", string);
						// A reply of zero or one character counts as no result and only hides the
						// progress overlay.
						if (string.length() > 1){
							// Passes the layer's own index from its settings, not its position in
							// the list.
							int indexLayer = Config.layersSetting.get(index).getIndex();
							JSONObject json;
							try {
								json = new JSONObject(string);
								final String tag = (String) arlist.get(position).getResult().getAttributes().get(config.queryTagFieldName);
								final Point point = (Point) arlist.get(position).getResult().getGeometry();
								// ShowInfo receives this dialog's view and layout params, and
								// hides the overlay through onFinish.
								new ShowInfo(new ShowInfo.ShowInfoListener() {		
									@Override
									public void onFinish() {
								    	ProgressLayout.setVisibility(View.INVISIBLE);
									}
								}, json, tag, indexLayer,point, context, getView(),  layoutParams).execute();
							} catch (JSONException e) {
						    	ProgressLayout.setVisibility(View.INVISIBLE);
								e.printStackTrace();
							}
						} else {
					    	ProgressLayout.setVisibility(View.INVISIBLE);
						}
					}
					@Override
					public void onError(String string) {
				    	ProgressLayout.setVisibility(View.INVISIBLE);
					}
				}, context, json).execute(config.serviceInfoURL);
		    }
		});
		CustomCategoriesForSpinnerAdapter catAdp = new CustomCategoriesForSpinnerAdapter(context, Config.layersSetting);
		spinner.setAdapter(catAdp);
		// Preselects the current layer; the listener below ignores that position, so neither the
		// preselection nor a later reset to it starts a search.
		spinner.setSelection(index);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(position!=CustomPlaceDialog.this.index)
					getPlaceList(position, currentPoint);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
	    back.setOnTouchListener(new View.OnTouchListener() {
	    	 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
 
                // On finger lift, hides the callout, clears the nearby flag and both graphics
                // layers, then shows the earlier dialog in this dialog's position.
                if(event.getAction() == MotionEvent.ACTION_UP){
                	MapAct.mMapView.getCallout().hide();
                	MapAct.isNearby = false;
                	MapAct.Graphiclayer.removeAll();
                	MapAct.NearByPointlayer.removeAll();
                	MapAct.showDialog(beforeDialog, layoutParams.getPosition(),true);
                }
                return false;
            }
        });
	    done.setOnTouchListener(new View.OnTouchListener() {
	    	 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
 
                if(event.getAction() == MotionEvent.ACTION_UP){
                	MapAct.isNearby = false;
                	MapAct.clearDialog();
                }
                return false;
            }
        });
	}
	
	/**
	 * Searches around local for places in the layer at indexSelect, running IdentifyNearby
	 * directly when that layer is already visible.
	 */
	public void getPlaceList(int indexSelect, Point local){
		if(Config.layersSetting.get(indexSelect).isVisible()){
	    	ProgressLayout.setVisibility(View.VISIBLE);
	    	IdentifyNearby iden = new IdentifyNearby(context, local,layoutParams,getView(), indexSelect, ProgressLayout);
	    	iden.execute();
		}
		else{
    		// For a hidden layer the user is asked first: confirming runs the same search, while
    		// cancelling puts the spinner back on the original layer, which the guard in
    		// onItemSelected then ignores.
    		new CheckLayerIsVisible(new CheckLayerIsVisible.Listener() {
    			@Override
    			public void onClickSuccess() {
    		    	ProgressLayout.setVisibility(View.VISIBLE);
			    	IdentifyNearby iden = new IdentifyNearby(context, local,layoutParams,getView(), indexSelect, ProgressLayout);
			    	iden.execute();
    			}
				@Override
				public void onClickCancle() {
					spinner.setSelection(CustomPlaceDialog.this.index);
				}
			}, context, Config.layersSetting.get(indexSelect).getMType());
    	}
	}
	/**
	 * Each call sets MapAct.isNearby, which done, back and the CustomDetailDialog constructor
	 * clear again.
	 */
	public View getView() {
		MapAct.isNearby = true;
        return view;
    }
}
