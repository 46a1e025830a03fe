/*
 * Notice shown when no map layer is left visible, asking the user to keep at least one on. The
 * constructor builds, centers and shows the dialog with an undimmed, transparent window. Its
 * single button hides the shared progress layout on MapAct and then dismisses.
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

import garrerix.pattaya.Config;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.R;

public class SystemNotLayerVisibleDialog extends Dialog {	
	Config config = Config.getInstance();
	Context context;
	public int index;

	public SystemNotLayerVisibleDialog(Context context) {
		super(context, R.style.DialogAlert);
		this.context = context;
		setContentView(R.layout.alert_no_layer_visible_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT) );
		TextView message = (TextView) findViewById(R.id.message);
		Button yes = (Button) findViewById(R.id.update);
		message.setText(R.string.visible_least_one);	
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The progress layout is hidden before dismissing, so it does not stay over the
				// map once the notice closes.
				MapAct.Progresslayout.setVisibility(View.INVISIBLE);
				dismiss();
			}
		});		
		this.show();
	}

}
