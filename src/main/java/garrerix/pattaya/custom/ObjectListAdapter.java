/*
 * Holds the caller's list itself, not a copy, so count, items and ids all come straight from that
 * list and follow later edits to it. Ids are plain positions, so an item's id changes when items
 * move.
 */
package garrerix.pattaya.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** A list adapter over its objects; the rows are made by the subclass. */
public abstract class ObjectListAdapter<T> extends BaseAdapter {
	protected LayoutInflater inflater;
	protected ArrayList<T> objects;

	public ObjectListAdapter(Context context, ArrayList<T> objects) {
		inflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
