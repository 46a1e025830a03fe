/*
 * Builds the content of a map callout with a label and a more-info icon; tapping the icon clears
 * MapAct's nearby-point and graphic layers and starts a ShowInfo task for the stored JSON result.
 */
package garrerix.pattaya;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.core.geometry.Point;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomCallout extends View{
	Config config = Config.getInstance();
	ImageView icon_more;
	View view;
	TextView label;
	
	/**
	 * The point, key, JSON text and context are captured by the click listener, so the JSON is
	 * parsed only when the icon is tapped.
	 */
	public CustomCallout(final Context context,final Point point,String Label,final String idenKey, final String resultAsJson) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.callout_view, null);
		TextView label = (TextView)view.findViewById(R.id.textView1);
	
		
		label.setText(Label);
		
		ImageView icon_more = (ImageView) view.findViewById(R.id.imageView1);
		icon_more.setClickable(true);
		icon_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MapAct.NearByPointlayer.removeAll();
				MapAct.Graphiclayer.removeAll();
				
				Log.d("test", "OnClickEvent");
			
			
				try {
					JSONObject json = new JSONObject(resultAsJson);
					new ShowInfo(new ShowInfo.ShowInfoListener() {
						
						@Override
						public void onFinish() {
							
						}
					},json,idenKey,-1,point,context,null,null).execute();
				} catch (JSONException e) {
					// When the stored text is not valid JSON, the map is shown again in place of
					// the info screen.
					MapAct.showMap();
					e.printStackTrace();
				}
			}			
		});
	}
	
	/**
	 * Returns the inflated layout holding the label and icon, not this View itself.
	 */
	public  View getCallout(){
		return view;
	}
	
}
