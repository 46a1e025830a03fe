/*
 * Shows a web page inside the settings area. The constructor inflates the layout, points its
 * WebView at an address joined from three Config fields, and wires a back arrow. On finger lift
 * the arrow builds a new settings menu and shows it in the same position, so the menu opens in its
 * initial state.
 */
package garrerix.pattaya.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import garrerix.pattaya.Config;
import garrerix.pattaya.CustomViewLayoutParams;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.Position;
import garrerix.pattaya.R;

public class CustomTeamOfServiceDialog extends View{
	private LayoutInflater inflater;
	private View view;
	ImageView back;
	WebView web;
	Config config = Config.getInstance();
	private Context context;
	public CustomTeamOfServiceDialog(Context context) {
		super(context);
		this.context = context;
		onCreate();
	}
	
	protected void onCreate() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.custom_team_of_service, null);
		view.setLayoutParams(new CustomViewLayoutParams(context, Position.setting));
		web = (WebView)view.findViewById(R.id.web);
		// The parts are rootWebURL, apppath and teamOfService in that order, each used as-is with
		// a single slash between them and no check or encoding.
		web.loadUrl(config.rootWebURL + "/" + config.apppath + "/" + config.teamOfService);
		
		back = (ImageView)view.findViewById(R.id.back);
		back.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					MapAct.showDialog(new CustomSettingDialog(context).getView(),Position.setting, true);
				}
				return false;
			}
		});
		
	}
	
	
	public View getView(){
		return view;		
	}
}
