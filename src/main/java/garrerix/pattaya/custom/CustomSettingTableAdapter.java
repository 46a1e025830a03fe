package garrerix.pattaya.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garrerix.pattaya.R;

import java.util.ArrayList;

public class CustomSettingTableAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> objects;

	public CustomSettingTableAdapter(Context context, ArrayList<String> objects) {
		inflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public String getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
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
