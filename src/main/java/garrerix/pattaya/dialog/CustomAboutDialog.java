/*
 * Builds the About panel as an inflated layout that callers fetch with getView() and pass to
 * MapAct.showDialog. The view object itself is never drawn. The panel shows version and date
 * strings, loads an about page into a WebView, and makes the logo area open the office web address
 * in another app. Its back button swaps the settings panel into the same screen position.
 */
package garrerix.pattaya.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import garrerix.pattaya.Config;
import garrerix.pattaya.CustomViewLayoutParams;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.Position;
import garrerix.pattaya.R;

public class CustomAboutDialog extends View{
	Config config=Config.getInstance();
	private View view;
	private LayoutInflater inflater;
	Context context;
	TextView version,timeupdate;
	WebView web;
	ImageView back;
	TextView date;
	TextView appname,address;
	public CustomAboutDialog(Context context) {
		super(context);
		this.context=context;
		onCreate();
	}

	protected void onCreate() {

		inflater = LayoutInflater.from(context);
		// Inflated with no parent, so layout params are set explicitly on the next line.
		view = inflater.inflate(R.layout.custom_about, null);
		view.setLayoutParams(new CustomViewLayoutParams(context,
				Position.setting));
		version = (TextView) view.findViewById(R.id.version);
		timeupdate = (TextView) view.findViewById(R.id.timeupdate);
		
		web=(WebView) view.findViewById(R.id.web_about);
		// The URL is three config parts joined by "/": root, app path, then the about page.
		web.loadUrl(config.rootWebURL+"/"+config.apppath+"/"+config.aboutUrl);
		back = (ImageView) view.findViewById(R.id.back);
		version.setText(context.getString(R.string.about_version));
		timeupdate.setText(context.getString(R.string.about_date));
		
		back.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on finger lift. Returning false leaves the touch unconsumed, so normal
				// pressed-state handling still runs.
				if(event.getAction()==MotionEvent.ACTION_UP){
					// A fresh settings panel is built on each back press rather than reusing an
					// earlier one.
					MapAct.showDialog(new CustomSettingDialog(context).getView(), Position.setting,true);
				}
				return false;
			}
		});
		//link web
		LinearLayout logoLayout=(LinearLayout)view.findViewById(R.id.logo_layout);
		
		TextView appName= (TextView)view.findViewById(R.id.namelogo);
		// The name is wrapped in <u> tags so it renders underlined like a link.
		appName.setText(Html.fromHtml("<u>"+context.getResources().getString(R.string.app_name)+"</u>"));
		appName.setAutoLinkMask(Linkify.ALL);
		
		// The whole logo row is clickable, not just the name text. ACTION_VIEW hands
		// config.webOffice to whatever app handles it.
		logoLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(config.webOffice));
				context.startActivity(i);
			}
		});
	}

	public View getView() {
		return view;
	}

}
