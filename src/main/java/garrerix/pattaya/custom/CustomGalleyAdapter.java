/*
 * Shows each PictureObject as an image cell, reusing a recycled cell but finding its image view
 * again on every call. It can also hand out the full-image links and the names of all pictures as
 * two string lists.
 */
package garrerix.pattaya.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import garrerix.pattaya.R;
import garrerix.pattaya.custom.object.PictureObject;

import java.util.ArrayList;

public class CustomGalleyAdapter extends ObjectListAdapter<PictureObject> {

	public CustomGalleyAdapter(Context context, ArrayList<PictureObject> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_picture_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		image.setImageBitmap(objects.get(position).getImage());
		return convertView;
	}

	/**
	 * Both lists follow the adapter's order, so index i in either one matches row i, and the two
	 * lists match each other.
	 */
	public ArrayList<String> getArrayListFullPic() {
		ArrayList<String> list = new ArrayList<String>();
		for (PictureObject pic : objects) {
			list.add(pic.getFullImageLink());
		}
		return list;
	}

	public ArrayList<String> getArrayListLabelPic() {
		ArrayList<String> list = new ArrayList<String>();
		for (PictureObject pic : objects) {
			list.add(pic.getName());
		}
		return list;
	}
}
