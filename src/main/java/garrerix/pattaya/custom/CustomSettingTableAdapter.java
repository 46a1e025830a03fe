/*
 * Shows each string of the list as one text row, inflating the row layout only when no recycled
 * view is given and finding the label again on every call.
 */
package garrerix.pattaya.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import garrerix.pattaya.R;

import java.util.ArrayList;

public class CustomSettingTableAdapter extends ObjectListAdapter<String> {

	public CustomSettingTableAdapter(Context context, ArrayList<String> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_setting_table_view, null);
		}
		TextView label = (TextView) convertView.findViewById(R.id.label);
		label.setText(objects.get(position));
		return convertView;
	}
}
