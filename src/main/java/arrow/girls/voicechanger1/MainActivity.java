/*
 * Shows a grid of ten voice choices and opens SelectAgeVoice for the tapped one, passing its index
 * and label. When AdMob is enabled in arrowconst, it also adds a banner and preloads an
 * interstitial. A tap shows the interstitial if it has loaded, and the interstitial's close
 * listener then opens the chosen voice and requests the next ad. The back key asks before
 * finishing.
 */
package arrow.girls.voicechanger1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends Activity {
	GridView gridView;
	/**
	 * Index of the last tapped tile, kept in a field because the interstitial's close listener
	 * runs later and has no position of its own.
	 */
	int pos;
	ArrayList<Item> gridArray = new ArrayList<Item>();
	CustomGridViewAdapter customGridAdapter;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	/**
	 * Labels by grid position; the order lines up with the ten tiles added below, e.g. position 2
	 * sends "5 Years Baby".
	 */
	String[] girls = { "Young Woman", "Small Baby", "5 Years Baby", "11 Years Girl", "17 Years Girl", "22 Years Girl", "34 Years Lady", "Old Woman", "High Pitch Tone Girl", "Low Pitch Tone Girl" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Created even when ads are off, so the tap handler can still call isLoaded, which then
		// stays false and opens the voice screen directly.
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		if (arrowconst.isActive_adMob) {
			// Any exception during ad setup is ignored, leaving the grid usable without ads.
			try {

				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(arrowconst.BANNER_AD_PUB_ID);

				RelativeLayout layout = findViewById(R.id.adView);
				layout.addView(adView);

				// Set the adView to display
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				// Prepare an Interstitial Ad Listener
				mInterstitialAd.setAdUnitId(arrowconst.INTRESTITIAL_AD_PUB_ID);
				mInterstitialAd.setAdListener(new AdListener() {
					// After the ad closes, a fresh one is requested for the next tap, and the
					// screen for the stored pos opens.
					public void onAdClosed() {
						requestNewInterstitial();
						Intent SelectImage = new Intent(MainActivity.this, SelectAgeVoice.class);
						SelectImage.putExtra("Position", pos);
						SelectImage.putExtra("girls", girls[pos]);
						startActivity(SelectImage);

					};

				});
				requestNewInterstitial();
			} catch (Exception e) {
			}
		}

		// Tiles are decoded from item_1 through item_10 and added in that order, so position 0
		// shows item_1.
		Bitmap young = BitmapFactory.decodeResource(this.getResources(), R.drawable.item_1);
		Bitmap small = BitmapFactory.decodeResource(this.getResources(), R.drawable.item_2);
		Bitmap fiveyear = BitmapFactory.decodeResource(this.getResources(), R.drawable.item_3);
		Bitmap elevenyear = BitmapFactory.decodeResource(this.getResources(), R.drawable.item_4);
		Bitmap seventeen = BitmapFactory.decodeResource(this.getResources(), R.drawable.item_5);
		Bitmap twentytwo = BitmapFactory.decodeResource(this.getResources(), R.drawable.item_6);
		Bitmap thertyfour = BitmapFactory.decodeResource(this.getResources(), R.drawable.item_7);
		Bitmap oldwomen = BitmapFactory.decodeResource(this.getResources(), R.drawable.item_8);
		Bitmap highpitch = BitmapFactory.decodeResource(this.getResources(), R.drawable.item_9);
		Bitmap lowpitch = BitmapFactory.decodeResource(this.getResources(), R.drawable.item_10);

		gridArray.add(new Item(young));
		gridArray.add(new Item(small));
		gridArray.add(new Item(fiveyear));
		gridArray.add(new Item(elevenyear));
		gridArray.add(new Item(seventeen));
		gridArray.add(new Item(twentytwo));
		gridArray.add(new Item(thertyfour));
		gridArray.add(new Item(oldwomen));
		gridArray.add(new Item(highpitch));
		gridArray.add(new Item(lowpitch));

		gridView = findViewById(R.id.gridView1);
		customGridAdapter = new CustomGridViewAdapter(this, R.layout.row_grid, gridArray);
		gridView.setAdapter(customGridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pos = position;
				// Without a ready interstitial the voice screen opens at once, with the same
				// extras the close listener would send.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					Intent SelectImage = new Intent(MainActivity.this, SelectAgeVoice.class);
					SelectImage.putExtra("Position", position);
					SelectImage.putExtra("girls", girls[position]);
					startActivity(SelectImage);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back opens a confirmation dialog instead of leaving directly; Yes finishes this activity
		// and No cancels the dialog.
		showDia();
	}

	public void showDia() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Girls Voice Changer");
		alertDialogBuilder.setCancelable(false);
		// set dialog message
		alertDialogBuilder.setMessage("Do You Want To Record New Voice?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// if this button is clicked, close
				// current activity
				finish();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// if this button is clicked, just close
				// the dialog box and do nothing
				dialog.cancel();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	private void requestNewInterstitial() {
		// A new request is built for every load; the test-device entry only affects a device with
		// that id.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);
	}
}
