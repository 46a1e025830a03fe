/*
 * Builds the settings page that lists map layers whose visibility can be toggled. Its rows come
 * from Config's base map and layer settings, and back returns to the main settings page.
 */
package garrerix.pattaya.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import garrerix.pattaya.Config;
import garrerix.pattaya.CustomViewLayoutParams;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.Position;
import garrerix.pattaya.R;
import garrerix.pattaya.custom.LayerVisibleAdapter;
import garrerix.pattaya.custom.object.LayerVisibleObject;

import java.util.ArrayList;

public class CustomLayerVisibleDialog extends View {
	Config config;
	private LayoutInflater inflater;
	private ListView list;
	private ImageView done;
	private ImageView back;
	private View view;
	Context context;
	public CustomLayerVisibleDialog(Context context){
		super(context);
		this.context = context;
		onCreate();
	}
	
	protected void onCreate() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.custom_setting_layervisible_listview, null);
	    view.setLayoutParams(new CustomViewLayoutParams(context, Position.setting));
		list = (ListView) view.findViewById(R.id.listLayerVisible);
		back = (ImageView) view.findViewById(R.id.back);
		
		// base maps shown in settings first, then all layers
		ArrayList<LayerVisibleObject> layervisible = new ArrayList<LayerVisibleObject>();
		// Base maps enter the list only when flagged for settings, and they come before the
		// layers, so adapter positions count base maps first.
		for(int i=0;i<Config.baseMapSetting.size();i++){
			if(Config.baseMapSetting.get(i).isShowInSetting()){
				layervisible.add(new LayerVisibleObject(Config.baseMapSetting.get(i)));
			}
		}
		// Every layer is listed, with no filter.
		for(int i=0;i<Config.layersSetting.size();i++){
			layervisible.add(new LayerVisibleObject(Config.layersSetting.get(i)));
		}
		LayerVisibleAdapter adapter = new LayerVisibleAdapter(context, layervisible);
		list.setAdapter(adapter);
		
	    back.setOnTouchListener(new View.OnTouchListener() {
	    	 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
 
                // On finger lift, a fresh settings dialog is built and shown in the setting
                // position; returning false leaves the touch unconsumed.
                if(event.getAction() == MotionEvent.ACTION_UP){
                	MapAct.showDialog(new CustomSettingDialog(context).getView(), Position.setting,true);
                }
                return false;
            }
        });
	}
	
	public View getView() {
        return view;
    }
}
