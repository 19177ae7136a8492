/*
 * Drives the exit screen against a local HTTP ad service, which runs as a separate java process
 * started once for the class. Each test opens the exit screen by pressing back on the start screen
 * and runs the paused background work. It then checks the listed apps, the No and Yes buttons, or
 * a tapped app's confirm dialog, store intent and click count. The service's output is echoed and
 * collected in served, which the click test polls for the count reply.
 */
package arrow.girls.voicechanger1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The exit screen against the ad service stand-in of stubs/adservice, which this class starts. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	static Process adService;
	/**
	 * A StringBuffer, because the echo thread appends while the test thread reads.
	 */
	static final StringBuffer served = new StringBuffer();
	/**
	 * AsyncTasks queue here and run only when runAll is called, so the test decides when fetching
	 * happens.
	 */
	PausedExecutorService background = new PausedExecutorService();

	@BeforeClass
	public static void startAdService() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		adService = new ProcessBuilder(java, "stubs/adservice/AdService.java").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(adService.getInputStream()));
		// Blocks until the service's first line, which it prints after server.start(), so requests
		// from here on find it listening.
		assertTrue(out.readLine().startsWith("Ad service stand-in listening"));
		Thread echo = new Thread(() -> out.lines().forEach(line -> {
			System.out.println("[ad service] " + line);
			served.append(line).append('\n');
		}));
		// Daemon, so the echo thread does not keep the JVM alive after the tests.
		echo.setDaemon(true);
		echo.start();
	}

	@AfterClass
	public static void stopAdService() {
		adService.destroy();
	}

	/** From the start screen, back opens the exit screen, which lists the apps once their fetch is done. */
	ExitActivity openExit(Activity start) throws Exception {
		// Must be set before the exit screen is created, so that its fetch lands on the paused
		// executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
		start.onBackPressed();
		ExitActivity exit = AppRun.follow(start, ExitActivity.class);
		// Runs the queued fetch, then idling the main looper lets its result fill the list.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return exit;
	}

	@Test
	public void exitScreenListsTheServedAppsNoReturnsYesClosesTheApp() throws Exception {
		Activity start = AppRun.launch();
		ExitActivity exit = openExit(start);
		// Back on the exit screen must leave it open.
		exit.onBackPressed();
		assertFalse(exit.isFinishing());
		assertEquals(2, exit.listView.getCount());
		// Row index 1 is the second listed app.
		View row = exit.listView.getChildAt(1);
		assertEquals("Teal Timer", ((TextView) row.findViewById(R.id.appname)).getText().toString());
		assertEquals("A kitchen timer with big digits", ((TextView) row.findViewById(R.id.appdescription)).getText().toString());
		ImageView icon = row.findViewById(R.id.appicon);
		// Icons load asynchronously, so the main looper is idled in 50 ms steps for up to 10
		// seconds.
		for (long end = System.nanoTime() + Duration.ofSeconds(10).toNanos(); icon.getDrawable() == null && System.nanoTime() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertNotNull("icon from the ad service", icon.getDrawable());

		exit.btnNo.performClick();
		assertTrue(exit.isFinishing());
		// No finishes only the exit screen and leaves the start screen beneath it.
		assertFalse(start.isFinishing());

		exit = openExit(start);
		assertEquals(2, exit.listView.getCount());
		exit.btnYes.performClick();
		// The ACTION_CLOSE broadcast from Yes is delivered through the main looper, so idle before
		// checking the start screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(exit.isFinishing());
		assertTrue(start.isFinishing());
	}

	@Test
	public void tapOnAListedAppCountsTheClickAndOpensItInTheStore() throws Exception {
		ExitActivity exit = openExit(AppRun.launch());
		// Position 0 is the first listed app; the view and id are not needed here.
		exit.listView.performItemClick(null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Are you sure you want to open Blue Notes in Play Store?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Runs the background work queued by the Yes choice.
		background.runAll();

		Intent store = shadowOf(exit).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=example.blue.notes", store.getDataString());
		// The service's log line arrives on the echo thread, so served is polled every 20 ms for
		// up to 5 seconds.
		for (long end = System.nanoTime() + Duration.ofSeconds(5).toNanos(); !served.toString().contains("count") && System.nanoTime() < end;) {
			Thread.sleep(20);
		}
		// adtype=2 comes from the request body, and count 1 is the service's first click for that
		// package.
		assertTrue(served.toString().contains("clickedpackagename=example.blue.notes&adtype=2 -> {\"success\":1,\"count\":1}"));
	}
}
