/*
 * Feeds a list of route items to an Android list view, one row per item showing its text, distance
 * and icon. Rows are reused through a holder stored in each view's tag, and the row whose position
 * equals MapAct.Routeselect gets the selected background.
 */
package garrerix.pattaya.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import garrerix.pattaya.Config;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.R;
import garrerix.pattaya.custom.object.RouteObject;

import java.util.ArrayList;

public class RouteAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<RouteObject> objects;
	Config config = Config.getInstance();
	Context context;

	public RouteAdapter(Context context, ArrayList<RouteObject> objects) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public RouteObject getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are cached in a holder; otherwise the cached holder is read back from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.customview_route_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.message);
			holder.dist = (TextView) convertView.findViewById(R.id.distance);
			holder.symbol = (ImageView) convertView.findViewById(R.id.icon_route);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set a background because a recycled row may still carry the highlight from
		// the position it showed before.
		if (position== MapAct.Routeselect){
			convertView.setBackground(context.getResources().getDrawable(R.drawable.select_color));
		}else{
			convertView.setBackground(context.getResources().getDrawable(R.drawable.transparent));
		}
		holder.text.setText(objects.get(position).getText());
		holder.dist.setText(objects.get(position).getDistance());
		holder.symbol.setImageResource(objects.get(position)
				.getSymbolResource());
		return convertView;
	}

	private class ViewHolder {
		TextView text;
		TextView dist;
		ImageView symbol;
	}
}
