package arrow.girls.voicechanger1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app's screens as the program joins them: the launcher from the manifest, then each started intent. */
class AppRun {
	/**
	 * If the manifest declares no launcher, getLaunchIntentForPackage gives null and open throws
	 * NullPointerException.
	 */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Opens the activity that the given one started last, checking that it is of the expected class. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
		// This takes the intent off the queue, so each follow needs its own started activity. It
		// is null when nothing was started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return expected.cast(open(next));
	}

	static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, resume and visible. The idle then runs the main-thread work
		// they posted, so views are filled before any assert.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
