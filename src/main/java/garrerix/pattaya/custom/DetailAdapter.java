/*
 * Lists label-and-detail pairs in reusable rows; a row marked as a link opens its detail text as a
 * URI through a view intent when tapped.
 */
package garrerix.pattaya.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import garrerix.pattaya.R;
import garrerix.pattaya.custom.object.DetailObject;

import java.util.ArrayList;

public class DetailAdapter extends ObjectListAdapter<DetailObject> {
	/**
	 * Kept because the base class keeps only the inflater, and the click handler needs a context
	 * to start the activity.
	 */
	Context context;

	public DetailAdapter(Context context, ArrayList<DetailObject> objects) {
		super(context, objects);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.customview_detail, null);
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.detail = (TextView) convertView.findViewById(R.id.detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.label.setText(objects.get(position).getLabel());
		holder.detail.setText(objects.get(position).getDetail());

		// The listener is set or cleared on every call because rows are recycled: without the else
		// branch, a reused view from a link row would still open the old link.
		if (objects.get(position).isLink()) {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(objects.get(position).getDetail()));
					context.startActivity(i);
				}
			});
		} else {
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView label;
		TextView detail;
	}
}
