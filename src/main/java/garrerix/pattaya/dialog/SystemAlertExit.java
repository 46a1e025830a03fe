/*
 * Yes/no confirmation dialog for exiting, built and shown entirely in its constructor. It fills a
 * shared alert layout with exit strings and centers the window without dimming what lies behind
 * it. The window background is made transparent. Each button first dismisses the dialog and then
 * reports the choice through the ResultListener passed in, so the caller decides what each answer
 * does.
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
import garrerix.pattaya.R;

public class SystemAlertExit extends Dialog {
	ResultListener mListener;
	Config config = Config.getInstance();
	Context context;
	public SystemAlertExit(final ResultListener listener,Context context) {
		super(context, R.style.DialogAlert);
		this.context = context;
		this.mListener = listener;
		setContentView(R.layout.alert_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		// Clearing this flag keeps the screen behind the dialog undimmed.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT) );
		
		TextView header = (TextView) findViewById(R.id.header);
		TextView message = (TextView) findViewById(R.id.message);	
		// The layout's update and cancel buttons are reused and relabelled as the exit and cancel
		// choices.
		Button yes = (Button) findViewById(R.id.update);
		Button no = (Button) findViewById(R.id.cancel);
		
		header.setText(R.string.system_message);
		message.setText(R.string.alert_exit_message);
		yes.setText(R.string.alert_exit_btn);
		no.setText(R.string.alert_exit_cancel_btn);
		
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so it is already closing when
				// the listener acts, even if the listener opens another dialog.
				dismiss();
				mListener.onClickYes();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				mListener.onClickNo();
			}
		});
		
		this.show();
	}
	
	
	/**
	 * Exactly one of the two methods runs per button press, after the dialog is dismissed.
	 */
	public interface ResultListener {
		void onClickYes();
		void onClickNo();
	}
}
