/*
 * Builds and immediately shows a centered error dialog with a transparent background, the given
 * message and one button; the button either ends the whole process or only closes the dialog,
 * depending on the type passed in.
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

import garrerix.pattaya.R;

public class SystemErrorDialog extends Dialog {
	
	Context context;
	/**
	 * Read when the button is clicked, so changing it after construction changes what the button
	 * does.
	 */
	public int type;

	public SystemErrorDialog(Context context, String errorMessage,int typ) {
		super(context, R.style.DialogAlert);
		type=typ;
		setContentView(R.layout.error_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		// Clearing this flag leaves the screen behind the dialog undimmed.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT) );
		
		
		TextView message = (TextView) findViewById(R.id.message);	
		Button close = (Button) findViewById(R.id.button1);

		message.setText(errorMessage);
		
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// type 0 means the error is fatal
				if(type==0){
					System.exit(0);
				}
				else{
					dismiss();
				}
			}
		});
		// Showing from the constructor means callers get a visible dialog just by creating it.
		this.show();
	}
	
}
