/*
 * Shows an exit confirmation screen with a list of promoted apps fetched from a remote ad service.
 * On creation it wires the Yes and No buttons, then either shows the cached exit ad list at once
 * or, when that list is empty, fetches it on a background AsyncTask and shows it afterwards.
 * Tapping a listed app asks for confirmation, reports the click to the service on another
 * AsyncTask and opens the app's store page. Yes broadcasts a close request before finishing, No
 * only finishes, and the back key is ignored.
 */
package arrow.girls.voicechanger1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import arrow.girls.voicechanger1.TapToStartActivity.AdData;

public class ExitActivity extends Activity implements View.OnClickListener {
	/**
	 * Base address shared by both endpoints: getadexit.php supplies the list and updatecount.php
	 * receives click reports.
	 */
	public static final String HOST_URL = "http://adservice.example/bow_adservice/";

	Button btnYes, btnNo;
	/**
	 * The activity itself, used for dialogs, the package name, Picasso and the adapter's inflater.
	 */
	private Context mContext;
	ListView listView;

	/**
	 * Entries shown in the list; replaced by AdData's shared exit list whenever setup or showAd
	 * runs, and appended to by the fetch.
	 */
	ArrayList<AdData> arrAdData = new ArrayList<AdData>();
	/**
	 * Status from the last fetch reply; entries are parsed only when it equals 1.
	 */
	int success = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout has to be in place before the helper below looks up the buttons and the list
		// view by id.
		setContentView(R.layout.adview_layout_exit);
		mContext = this;
		setContentView();
	}

	private void setContentView() {
		btnYes = findViewById(R.id.btnyes);
		btnNo = findViewById(R.id.btnno);
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);

		arrAdData = AdData.getArrAdDataExit();
		// A non-empty cached list is shown at once, so the network is only used when no earlier
		// fetch has filled it.
		if (arrAdData.size() > 0) {
			showAd();
		} else {
			new AdDataExitFetch().execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnyes:
			// Any receiver registered for the ACTION_CLOSE action gets this broadcast before this
			// screen finishes, so choosing Yes can close other screens as well.
			Intent myIntent = new Intent("ACTION_CLOSE");
			sendBroadcast(myIntent);
			finish();
			break;
		case R.id.btnno:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty so the back key does nothing and the user has to answer with Yes or No.
	 */
	@Override
	public void onBackPressed() {
	}

	private void callWhenAdNotVisible() {
	}

	// **************************************************************
	// Load exit ad type data
	// **************************************************************
	private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * The HTTP call runs here on a worker thread, because Android does not allow network
		 * access on the main thread.
		 */
		protected Void doInBackground(Void... arg0) {
			getAdDataExit();
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after the fetch, so showAd can touch views; if the fetch added
			// nothing, showAd finds an empty list and shows nothing.
			showAd();
		}

	}

	// **************************************************************
	// Update click count in the background
	// **************************************************************
	private class UpdateCounter extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected Void doInBackground(String... clickedpackagename) {
			// Only the first argument is used, which is the clicked package name passed to
			// execute.
			updateCounter(clickedpackagename[0]);
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

	// **************************************************************
	// Call updatecount API
	// **************************************************************
	private void updateCounter(String clickedpackagename) {

		// Sends the app's own package, the clicked package and ad type 2 as a form; the reply is
		// only logged and network errors are ignored, so a failed report changes nothing on
		// screen.
		String adurl = HOST_URL + "updatecount.php";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(adurl);

		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("frompackagename", mContext.getPackageName()));
			nameValuePairs.add(new BasicNameValuePair("clickedpackagename", clickedpackagename));
			nameValuePairs.add(new BasicNameValuePair("adtype", "2"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			String result = EntityUtils.toString(response.getEntity());
			Log.i("Response : ", "" + result);

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}

	}

	// **************************************************************
	// move to GooglePlay
	// **************************************************************
	private void gotoAppStore(String appname, final String packagename) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

		// set title
		alertDialogBuilder.setTitle(appname);
		// With cancelable off, the back key and taps outside do not close the dialog, so only Yes
		// or No closes it.
		alertDialogBuilder.setCancelable(false);
		// set dialog message
		alertDialogBuilder.setMessage("Are you sure you want to open " + appname + " in Play Store?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				// The click is reported before the store is opened and whether or not opening
				// succeeds.
				new UpdateCounter().execute(packagename);
				try {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
				} catch (ActivityNotFoundException anfe) {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
				}
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// if this button is clicked, just close
				// the dialog box and do nothing
				dialog.dismiss();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	// **************************************************************
	// show app listing
	// **************************************************************

	private void showAd() {
		// Re-reads the shared exit list so entries added by the fetch are picked up; the list is
		// shown only when it holds at least one entry.
		arrAdData = AdData.getArrAdDataExit();
		boolean isAdVisible = false;
		if (arrAdData.size() > 0) {
			isAdVisible = true;
		}

		if (isAdVisible) {
			listView = findViewById(R.id.listView1);
			ListViewAdapter listViewAdapter = new ListViewAdapter(mContext, R.layout.adview_listitem_exit, arrAdData);
			listView.setAdapter(listViewAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v, int position, long id) {
					// The tapped position indexes the same list the adapter shows, so the dialog
					// names the app in the tapped row.
					gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
				}
			});
		} else {
			callWhenAdNotVisible();
		}
	}

	/**
	 * Binds each AdData entry to a row of adview_listitem_exit and reuses row views through a
	 * RecordHolder kept in the row's tag.
	 */
	private class ListViewAdapter extends ArrayAdapter<AdData> {
		Context context;
		int layoutResourceId;
		ArrayList<AdData> data = new ArrayList<AdData>();

		public ListViewAdapter(Context context, int layoutResourceId, ArrayList<AdData> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			RecordHolder holder = null;

			// A new row is inflated and its four child views looked up once; a recycled row
			// already carries its holder in the tag, so those lookups are skipped.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);

				holder = new RecordHolder();
				holder.appIcon = row.findViewById(R.id.appicon);
				holder.appRating = row.findViewById(R.id.apprating);
				holder.appName = row.findViewById(R.id.appname);
				holder.appDescription = row.findViewById(R.id.appdescription);

				row.setTag(holder);
			} else {
				holder = (RecordHolder) row.getTag();
			}

			// Picasso, called just below, loads the icon from the entry's app_icon address in the
			// background and fills the ImageView when the image arrives.
			AdData adData = data.get(position);

			// displaying selected image
			Picasso.with(mContext).load(adData.getApp_icon()).into(holder.appIcon);

			holder.appName.setText(adData.getApp_name());
			holder.appDescription.setText(adData.getApp_desc());

			// The font asset is loaded on every bind; the sizes are in scaled pixels, 18 for the
			// name and 12 for the description.
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Aller_Rg.ttf");
			holder.appName.setTypeface(typeface);
			holder.appDescription.setTypeface(typeface);
			holder.appName.setTextSize(18.0F);
			holder.appDescription.setTextSize(12.0F);
			holder.appRating.setImageResource(R.drawable.ad_star3);
			Random r = new Random();

			// nextInt(3) yields 0, 1 or 2, choosing ad_star3, ad_star2 or ad_star1; the pick is
			// random, so a row can show another rating each time it is bound.
			int i1 = r.nextInt(3);
			switch (i1) {
			case 0:
				holder.appRating.setImageResource(R.drawable.ad_star3);
				break;
			case 1:
				holder.appRating.setImageResource(R.drawable.ad_star2);
				break;
			case 2:
				holder.appRating.setImageResource(R.drawable.ad_star1);
				break;
			default:
				holder.appRating.setImageResource(R.drawable.ad_star3);
				break;
			}
			return row;
		}
	}

	/**
	 * Holds a row's four child views so that a reused row needs no further findViewById calls.
	 */
	static class RecordHolder {
		ImageView appIcon;
		ImageView appRating;
		TextView appName;
		TextView appDescription;
	}

	/**
	 * Runs on the fetch task's worker thread. It posts this app's package name, expects a reply
	 * holding success plus a data array of objects with app_name, app_desc, package_name and
	 * app_icon, and appends one AdData per object.
	 */
	private void getAdDataExit() {
		String adurl = HOST_URL + "getadexit.php";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(adurl);

		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

			nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			String result = EntityUtils.toString(response.getEntity());
			Log.i("Response : ", "" + result);
			JSONObject jObj = new JSONObject(result);
			// A missing success key or malformed JSON throws JSONException, which is swallowed,
			// leaving the list as it was.
			success = jObj.getInt("success");
			if (success == 1) {
				// Getting Array of data
				JSONArray dataArray = jObj.getJSONArray("data");

				// looping through All data
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject c = dataArray.getJSONObject(i);

					// Storing each json item in variable
					String app_name = c.getString("app_name");
					String app_desc = c.getString("app_desc");
					String package_name = c.getString("package_name");
					String app_icon = c.getString("app_icon");

					AdData adData = new AdData();
					adData.setApp_name(app_name);
					adData.setApp_desc(app_desc);
					adData.setPackage_name(package_name);
					adData.setApp_icon(app_icon);
					arrAdData.add(adData);
					// The list is stored back after each entry, so the shared exit list is set
					// only once at least one entry is parsed; an empty data array leaves it
					// untouched.
					AdData.setArrAdDataExit(arrAdData);
				}
			}

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (JSONException e) {
		}

	}

}
