/*
 * Shows each place's name, and its distance followed by the unit text held in the shared Config,
 * reusing row views through a holder kept in the view's tag.
 */
package garrerix.pattaya.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import garrerix.pattaya.Config;
import garrerix.pattaya.R;
import garrerix.pattaya.custom.object.PlaceObject;

import java.util.ArrayList;

public class PlaceListAdaper extends ObjectListAdapter<PlaceObject> {
	Config config = Config.getInstance();

	public PlaceListAdaper(Context context, ArrayList<PlaceObject> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.customview_place, null);
			holder.name = (TextView) convertView.findViewById(R.id.placeName);
			holder.dist = (TextView) convertView.findViewById(R.id.dist);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(objects.get(position).getPlaceName());
		// The distance is written as it comes, with no rounding or conversion; only the unit label
		// comes from config, so 1.5 is shown as "1.5", a space, then the unit.
		holder.dist.setText(objects.get(position).getDist() + " " + config.distanceType);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView dist;
	}
}
