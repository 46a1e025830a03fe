/*
 * Lists search results by name, each with the icon of the layer setting whose type matches the
 * result's type.
 */
package garrerix.pattaya.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import garrerix.pattaya.Config;
import garrerix.pattaya.R;
import garrerix.pattaya.custom.object.searchObject;

import java.util.ArrayList;

public class searchAdapter extends ObjectListAdapter<searchObject> {

	public searchAdapter(Context context, ArrayList<searchObject> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.customview_search, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.imgCatLayer);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is looked up afresh for every row shown, with a linear scan each time.
		holder.icon.setImageBitmap(findIcon(objects.get(position).getMType()));
		holder.name.setText(objects.get(position).getName());
		return convertView;
	}

	/**
	 * Scans Config.layersSetting in order and returns the first matching icon; with no match it
	 * returns null, which leaves the row's image empty.
	 */
	private Bitmap findIcon(int mType) {
		for (int i = 0; i < Config.layersSetting.size(); i++) {
			if (Config.layersSetting.get(i).getMType() == mType) {
				return Config.layersSetting.get(i).getIcon();
			}
		}
		return null;
	}

	private class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
