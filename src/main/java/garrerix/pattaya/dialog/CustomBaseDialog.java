/*
 * Base dialog with no title bar that closes on an outside touch and uses a custom background and
 * window animation; dismissing it also clears every graphic from MapAct's shared graphic layer.
 */
package garrerix.pattaya.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import garrerix.pattaya.MapAct;
import garrerix.pattaya.R;

public class CustomBaseDialog extends Dialog {

	Animation animOut;

	public CustomBaseDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Clears FLAG_LAYOUT_IN_SCREEN so the dialog window is not laid out over the full screen
		// area.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		window.setAttributes(wlp);
		setCanceledOnTouchOutside(true);
		getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
		getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
	}

	@Override
	public void dismiss() {
		// Runs before super.dismiss(), so each dismissal wipes the map graphics, including any
		// drawn by other code.
		MapAct.Graphiclayer.removeAll();
		super.dismiss();

	}

	public void show() {
		super.show();
	}

}
