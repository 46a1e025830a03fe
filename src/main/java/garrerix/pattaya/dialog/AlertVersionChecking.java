/*
 * Shows an update prompt whose buttons report back through AlertVersionCheckingListener. The
 * constructor builds the dialog and shows it. When config.appUpdateRequest is set, a fixed message
 * appears and the cancel button is removed, so the update button is the only choice. Otherwise the
 * supplied update message is appended below a standard notice.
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

public class AlertVersionChecking extends Dialog {

	Config config = Config.getInstance();
	public int type;
	Context context;

	public AlertVersionChecking(Context context, String updateMessage,
			final AlertVersionCheckingListener listener) {
		super(context, R.style.DialogAlert);
		this.context = context;
		setContentView(R.layout.alert_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		// Removes dimming so the screen behind is not darkened.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView header = (TextView) findViewById(R.id.header);
		TextView msg = (TextView) findViewById(R.id.message);
		Button refresh = (Button) findViewById(R.id.update);
		Button cancel = (Button) findViewById(R.id.cancel);
		// A required update hides cancel entirely. Back-key handling is left to the dialog's
		// defaults.
		if (config.appUpdateRequest) {
			msg.setText(R.string.initial_alert_new_update_Rq);
			cancel.setVisibility(View.GONE);
		} else {
			// Two blank lines separate the standard notice from the caller's text.
			msg.setText(context.getString(R.string.initial_alert_new_update)
					+ "\n\n" + updateMessage);
		}
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Update does not dismiss the dialog, so the listener decides whether it stays
				// open.
				listener.onUpdate();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is told before the dialog closes.
				listener.onCancle();
				dismiss();
			}
		});
		show();
	}

	/**
	 * Callbacks for the two buttons: onUpdate for the update button and onCancle for cancel.
	 */
	public static interface AlertVersionCheckingListener {
		public void onCancle();

		public void onUpdate();
	}

}
