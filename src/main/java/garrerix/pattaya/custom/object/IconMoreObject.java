/*
 * An ImageView that keeps its creating context and writes a debug log line each time a touch
 * listener is set on it.
 */
package garrerix.pattaya.custom.object;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class IconMoreObject extends ImageView{
	Context context;
	public IconMoreObject(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
	    super.setOnTouchListener(l);
	    Log.d("test","Clickable");
	}

}
