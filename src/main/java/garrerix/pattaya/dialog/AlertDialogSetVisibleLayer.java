/*
 * Asks the user to make one map layer visible, in a centred dialog with a transparent background
 * that does not dim the map behind it. The constructor builds the dialog and shows it, so callers
 * only need to create it. Confirming turns on the sublayer in the shared dynamic map layer,
 * updates the matching settings entry in Config.layersSetting, and then closes the dialog.
 */
package garrerix.pattaya.dialog;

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

import garrerix.pattaya.Config;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.R;

public class AlertDialogSetVisibleLayer extends Dialog {

	Config config = Config.getInstance();
	/**
	 * Position in Config.layersSetting. It is not a sublayer id; the settings entry's getIndex()
	 * supplies that.
	 */
	public int index;
	Context context;

	public AlertDialogSetVisibleLayer(Context context,final int index) {
		super(context, R.style.DialogAlert);
		this.context = context;
		this.index = index;
		setContentView(R.layout.alert_layer_visible_dialog);
		
		
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		// Clears the dim flag so the map stays fully visible around the dialog.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		// A transparent window background lets only the layout's own drawn shape show.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView msg = (TextView) findViewById(R.id.message);
		Button refresh = (Button) findViewById(R.id.update);
		Button cancel = (Button) findViewById(R.id.cancel);

		msg.setText(R.string.layer_is_visible_msg);
		
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArcGISDynamicMapServiceLayer dynamicLayer= MapAct.dynamicLayer;
				ArcGISLayerInfo[] layerInfo=dynamicLayer.getLayers();
				// The settings entry maps to the sublayer position. For example, if
				// layersSetting.get(2).getIndex() is 5, then getLayers()[5] is switched on.
				layerInfo[Config.layersSetting.get(index).getIndex()].setVisible(true);
				// Keeps the settings list in step with the map, so later checks read the same
				// state.
				Config.layersSetting.get(index).setVisible(true);
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		show();
	}




}
