/*
 * Fills a grid with one image cell per Item. Each cell is inflated from the given layout, or
 * reused when the grid passes in an old one, and shows that item's bitmap in its item_image view.
 */
package arrow.girls.voicechanger1;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class CustomGridViewAdapter extends ArrayAdapter<Item> {
	Context context;
	int layoutResourceId;

	public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<Item> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// The cast needs an Activity context, and any other Context throws ClassCastException
			// here.
			row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
		}
		((ImageView) row.findViewById(R.id.item_image)).setImageBitmap(getItem(position).image);
		return row;
	}
}
