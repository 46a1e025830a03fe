/*
 * Shows layer settings with exactly the same icon-and-label rows as its parent and adds nothing of
 * its own.
 */
package garrerix.pattaya.custom;

import android.content.Context;

import garrerix.pattaya.custom.object.LayersSetting;

import java.util.ArrayList;

public class CustomCategoriesForSpinnerAdapter extends CustomCatAdapter {

	public CustomCategoriesForSpinnerAdapter(Context context, ArrayList<LayersSetting> objects) {
		super(context, objects);
	}
}
