/*
 * Builds the settings menu as an inflated layout instead of drawing anything itself. The
 * constructor fills a list with five localized labels and wires click and touch handlers, and
 * callers get the result from getView and pass it to MapAct. Picking a row builds the matching
 * sub-dialog and shows its view in the same setting position. The back and done buttons both clear
 * the shown dialog. Sub-dialogs return here by building a fresh instance, so no menu state
 * survives between visits.
 */
package garrerix.pattaya.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import garrerix.pattaya.Config;
import garrerix.pattaya.CustomViewLayoutParams;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.Position;
import garrerix.pattaya.R;
import garrerix.pattaya.custom.CustomSettingTableAdapter;

import java.util.ArrayList;

public class CustomSettingDialog extends View{
	Context context;
	private View view;
	private ListView list;
	private LayoutInflater inflater;
	private ImageView back;
	private ImageView done;
	Config config;
	
	public CustomSettingDialog(Context context) {
		super(context);
		this.context = context;
		onCreate();
	}

	protected void onCreate() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.custom_setting_listview, null);
		view.setLayoutParams(new CustomViewLayoutParams(context, Position.setting));
		list = (ListView)view.findViewById(R.id.list_setting);		
		back=(ImageView)view.findViewById(R.id.back);
		done=(ImageView)view.findViewById(R.id.done);
		
		// When the fullscreen resource flag is false, the back arrow is hidden with INVISIBLE,
		// which keeps its space in the layout, so only done can be tapped.
		if(!context.getResources().getBoolean(R.bool.fullscreen)){
			back.setVisibility(View.INVISIBLE);
		}	
		
		// Row order here must match the switch below, where index 0 opens the buffer slider and 4
		// the service page; adding or reordering a label needs the matching case moved too.
		ArrayList<String> arlist = new ArrayList<String>();		
		arlist.add(context.getResources().getString(R.string.set_buffer));
		arlist.add(context.getResources().getString(R.string.show_or_hide_layer));
		arlist.add(context.getResources().getString(R.string.contact_us));
		arlist.add(context.getResources().getString(R.string.about));
		arlist.add(context.getResources().getString(R.string.team_of_service));
		CustomSettingTableAdapter adapter = new CustomSettingTableAdapter(context, arlist);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch(position){
				case 0://set buffer
					SeekbarSetBufferDialog seekbarDialog = new SeekbarSetBufferDialog(context);
					// Forward navigation from this menu always passes false, while the sub-dialogs
					// pass true when they rebuild this menu.
					MapAct.showDialog(seekbarDialog.getView(), Position.setting, false);
					break;
				case 1://show or hide layer
					CustomLayerVisibleDialog layerDialog = new CustomLayerVisibleDialog(context);
					MapAct.showDialog(layerDialog.getView(), Position.setting, false);
					break;
				case 2://contact us
					CustomContactDialog contactDialog = new CustomContactDialog(context);
					MapAct.showDialog(contactDialog.getView(), Position.setting, false);
					break;
				case 3://about
					CustomAboutDialog aboutDialog = new CustomAboutDialog(context);
					MapAct.showDialog(aboutDialog.getView(), Position.setting, false);
					break;
				case 4://team of service
					CustomTeamOfServiceDialog serviceDialog = new CustomTeamOfServiceDialog(context);
					MapAct.showDialog(serviceDialog.getView(), Position.setting, false);
					break;			
				}
			}
		
		});
		
		back.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only finger lift acts, and returning false leaves the touch event unconsumed.
				if(event.getAction()==MotionEvent.ACTION_UP){
					MapAct.clearDialog();					
				}
				return false;
			}
		});
		
		done.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					MapAct.clearDialog();					
				}
				return false;
			}
		});
	}
	
	public View getView(){
		return view;		
	}
	
}
