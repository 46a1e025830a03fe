/*
 * Fills each list row with one layer setting's icon and label. A row is inflated only when no
 * recycled view is given, and its two child views are kept in a holder stored as the view's tag,
 * so recycled rows skip the view lookups.
 */
package garrerix.pattaya.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import garrerix.pattaya.R;
import garrerix.pattaya.custom.object.LayersSetting;

import java.util.ArrayList;

public class CustomCatAdapter extends ObjectListAdapter<LayersSetting> {

	public CustomCatAdapter(Context context, ArrayList<LayersSetting> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.custom_categories, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.imgCatLayer);
			holder.label = (TextView) convertView.findViewById(R.id.labelCatLayer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageBitmap(objects.get(position).getIcon());
		holder.label.setText(objects.get(position).getLabel());
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView label;
	}
}
