/*
 * Computes RelativeLayout parameters for a panel from a Position constant. The panel is sized as a
 * fraction of the screen and anchored to a corner or the centre, unless the fullscreen resource
 * flag makes it fill the parent.
 */
package garrerix.pattaya;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import static android.widget.RelativeLayout.*;

public class CustomViewLayoutParams extends RelativeLayout.LayoutParams {
	int position;
	int x;
	int y;
	Config config ;
	Context context;
	ImageView arrow;
	Boolean isTablet ;

	public CustomViewLayoutParams(Context context, int position) {
		super(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		config = Config.getInstance();
		isTablet = true;
		this.position=position;
		this.context=context;

		if (!context.getResources().getBoolean(R.bool.fullscreen)) {
			float space;
			
				// The resource integer becomes a fraction: 60 gives 0.6, so a screen width of 1000
				// gives a panel 600 pixels wide.
				space=(float)(context.getResources().getInteger(R.integer.input_field_padding)*0.01);

			 // size is a percentage of the screen taken from resources
			 width=(int) (Config.width*(space));
			 height=(int)(Config.hight*(space));
			
			switch (position) {
			case Position.onMap:
			case Position.route:
				setMargins(5,5,0,0);
				addRule(ALIGN_PARENT_TOP);
				addRule(ALIGN_PARENT_LEFT);
				break;
			case Position.search:
				x=5;
				addRule(ALIGN_PARENT_BOTTOM);
				addRule(ALIGN_PARENT_LEFT);
				setMargins(x,0,0,0);
				arrow=MapAct.arrowSearch;
				break;
			case Position.nearby:
				 // The left margin is three quarters of the leftover width: with width 1000 and
				 // fraction 0.6, 1000 × 0.4 × 0.75 = 300.
				 x=(int) (Config.width*((1f-space)*0.75));
				setMargins(x,0,0,0);
				addRule(ALIGN_PARENT_BOTTOM);
				addRule(ALIGN_PARENT_LEFT);
				arrow=MapAct.arrowNearBy;
				break;
			case Position.setting:
				 // Placed at the end of the leftover width, less 5: 1000 × 0.4 − 5 = 395.
				 x =(int) (Config.width*((1f-space)))-5;
				
				setMargins(x, 0, 0, 0);
				addRule(ALIGN_PARENT_BOTTOM);
				addRule(ALIGN_PARENT_LEFT);
				arrow=MapAct.arrowSetting;
				break;
			case Position.routeOption:
				 x=(int) (Config.width*(1f-space)*0.5);
				 
				width=(int) (Config.width*(space));
				height=ViewGroup.LayoutParams.WRAP_CONTENT;
				addRule(CENTER_IN_PARENT);
	
				break;
				
			}
		} else {
			// In full-screen mode the route option panel keeps the WRAP_CONTENT width set in the
			// constructor and wraps its height, while every other position fills the parent.
			if(position==Position.routeOption){
				height=ViewGroup.LayoutParams.WRAP_CONTENT;
			}else{
				width = RelativeLayout.LayoutParams.MATCH_PARENT;
				height = RelativeLayout.LayoutParams.MATCH_PARENT;
			}
			
		}

	}

	public int getPosition() {
		return position;

	}

}
