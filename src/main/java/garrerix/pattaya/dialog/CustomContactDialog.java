/*
 * Builds the contact panel from the custom_contact_view layout and wires its four images. Back
 * returns to a fresh settings panel through MapAct.showDialog. Two images open links held in
 * Config. Email opens a mail composer prefilled with the address, subject and body from Config.
 * The panel to show is the inflated layout that getView returns, while this View instance only
 * holds it, and every action starts activities from the Context given to the constructor.
 */
package garrerix.pattaya.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import garrerix.pattaya.Config;
import garrerix.pattaya.CustomViewLayoutParams;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.Position;
import garrerix.pattaya.R;

public class CustomContactDialog extends View{
	Config config = Config.getInstance();
	private View view;
	private LayoutInflater inflater;
	Context context;
	ImageView back, facebook, twitter, email;

	public CustomContactDialog(Context context) {
		super(context);
		this.context = context;
		// onCreate runs inside the constructor, so the layout and its listeners exist before
		// getView can be called.
		onCreate();
	}

	protected void onCreate() {
		inflater = LayoutInflater.from(context);
		// The layout is inflated without a parent, so its layout params are set explicitly on the
		// next line, at the setting position.
		view = inflater.inflate(R.layout.custom_contact_view, null);
		view.setLayoutParams(new CustomViewLayoutParams(context, Position.setting));
		back = (ImageView) view.findViewById(R.id.back);
		facebook = (ImageView) view.findViewById(R.id.facebook);
		twitter = (ImageView) view.findViewById(R.id.twitter);
		email = (ImageView) view.findViewById(R.id.email);

		back.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts on the lift of the finger only. Returning false leaves the event
				// unconsumed, so other handling of the touch still runs.
				if(event.getAction()==MotionEvent.ACTION_UP){
					MapAct.showDialog(new CustomSettingDialog(context).getView(), Position.setting, true);
				}
				return false;
			}
		});

		facebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openLink(config.contactFacebook);
			}
		});

		twitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openLink(config.contactTwitter);
			}
		});

		email.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto: URI limits the choice to apps that handle mail. The
				// subject and body travel as extras.
				Intent i = new Intent(Intent.ACTION_SENDTO);
				i.setData(Uri.parse("mailto:" + config.contactEmail_to));
				i.putExtra(Intent.EXTRA_SUBJECT, config.contactEmail_subject);
				i.putExtra(Intent.EXTRA_TEXT, config.contactEmail_message);
				context.startActivity(i);
			}
		});
	}

	/**
	 * The Config string is parsed as-is into an ACTION_VIEW intent, and the system picks an app
	 * for the URI's scheme.
	 */
	private void openLink(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		context.startActivity(i);
	}

	public View getView() {
		return view;
	}

}
