/*
 * Shows the start screen. Its button opens StartRecordingActivity, back opens ExitActivity, and an
 * ACTION_CLOSE broadcast finishes it. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it listens only while the activity exists. The nested AdData holds one promoted
 * app, plus one static list that the whole process shares.
 */
package arrow.girls.voicechanger1;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public class TapToStartActivity extends Activity {

	// ExitActivity's Yes broadcasts ACTION_CLOSE: the app closes.
	BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tap_to_start);
		// The filter matches only the action string, so any broadcast carrying ACTION_CLOSE
		// finishes this screen, even one sent from a screen opened later.
		registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));

		findViewById(R.id.btn_tap_to_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TapToStartActivity.this, StartRecordingActivity.class));
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back never calls super, so it never finishes this screen; the screen stays beneath the
		// exit screen.
		startActivity(new Intent(this, ExitActivity.class));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; skipping it would leak the receiver past the
		// activity.
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}

	// One promoted app of the exit screen, as the ad service lists it.
	public static class AdData {
		/**
		 * Static, so the whole process shares one list; setArrAdDataExit swaps in the given list
		 * itself rather than copying it.
		 */
		private static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();
		private String app_name, app_desc, package_name, app_icon;

		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}

		public static void setArrAdDataExit(ArrayList<AdData> arrAdData) {
			arrAdDataExit = arrAdData;
		}

		public String getApp_name() {
			return app_name;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getApp_desc() {
			return app_desc;
		}

		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}
	}
}
