/*
 * Holds one bitmap, the picture that CustomGridViewAdapter draws in each cell.
 */
package arrow.girls.voicechanger1;

import android.graphics.Bitmap;

public class Item {
	Bitmap image;

	public Item(Bitmap image) {
		this.image = image;
	}
}
