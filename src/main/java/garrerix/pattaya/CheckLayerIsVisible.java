/*
 * Checks whether the map layer for a given MType is hidden and, if so, shows a dialog offering to
 * make it visible. Results go back through the Listener: onClickSuccess after the layer is turned
 * on in both the ArcGIS service layer and Config, onClickCancle when the user declines. The dialog
 * shows itself from its constructor.
 */
package garrerix.pattaya;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;

public class CheckLayerIsVisible {
	Listener mListener;
	/**
	 * Every layersSetting entry whose MType matches is checked, so several matches can open
	 * several dialogs; with no match or a visible layer, no dialog appears and the listener is not
	 * called.
	 */
	public CheckLayerIsVisible(Listener listener,Context context,int Mtype )
	{
		mListener=listener;
		for (int i = 0 ; i < Config.getInstance().layersSetting.size() ; i++)
		{
			if(Config.getInstance().layersSetting.get(i).getMType()==Mtype)
			{
				// The entry's getIndex() value is then used as a position within layersSetting to
				// read visibility.
				int indexOfLayer=Config.getInstance().layersSetting.get(i).getIndex();
				Boolean isVisible=  Config.getInstance().layersSetting.get(indexOfLayer).isVisible();
				if(isVisible==false){
					new AlertDialogSetVisibleLayer(context,indexOfLayer);
				}
			}
		}
	}
	
	public class AlertDialogSetVisibleLayer extends Dialog {
		Context context;
		Config config;
		public int index;
		public AlertDialogSetVisibleLayer(Context context,int index) {
			super(context, R.style.DialogAlert);
			config = Config.getInstance();
			this.context=context;
			this.index=index;
			setContentView(R.layout.alert_layer_visible_dialog);

			Window window = this.getWindow();
			// Centres the dialog and clears FLAG_DIM_BEHIND, so the screen behind it is not
			// dimmed; the background is made transparent below.
			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.gravity = Gravity.CENTER;
			wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.setAttributes(wlp);

			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			TextView message = (TextView) findViewById(R.id.message);
			Button update = (Button) findViewById(R.id.update);
			Button cancle = (Button) findViewById(R.id.cancel);

			message.setText(R.string.layer_is_visible_msg);

       		update.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the shared dynamic layer from MapAct, so that layer must be loaded
					// before this button is pressed.
					ArcGISDynamicMapServiceLayer dynamicLayer = MapAct.dynamicLayer;  
		           	ArcGISLayerInfo[] layerInfo = dynamicLayer.getLayers();
		           	layerInfo[config.layersSetting.get(index).getIndex()]
		     				.setVisible(true);
		           	Config.getInstance().layersSetting.get(index)
		     				.setVisible(true);
					
					dismiss();
					mListener.onClickSuccess();
				}
			});
       		
       		cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					mListener.onClickCancle();
				}
			});
       		show();
		}
		
		
		
	}
	public interface Listener{
		public void onClickSuccess();
		public void onClickCancle();
	}
}
