/*
 * Tests the voice grid in MainActivity and the SelectAgeVoice screen it opens, building a fresh
 * grid for each test. The tests cover a tap on cell 3, playback of test.wav at that voice's rate
 * and its stop, a second play tap after playback failed to start, and the back dialog.
 * SelectAgeVoice.audioRec is static, so the tests compare it with its earlier value or reset it.
 */
package arrow.girls.voicechanger1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void gridTapOpensTheVoiceWhosePlayButtonPlaysTheRecordingAtItsRate() throws Exception {
		// Any 3200 bytes give the screen a file to read, since only the track's rate and state are
		// checked.
		Files.write(new File(Environment.getExternalStorageDirectory(), "test.wav").toPath(), new byte[3200]);
		assertEquals(10, grid.gridView.getAdapter().getCount());
		assertTrue(grid.gridView.getChildCount() > 0);
		// Position 3 maps to the "11 Years Girl" voice and the theme_4 picture.
		grid.gridView.performItemClick(null, 3, 3);
		SelectAgeVoice voice = AppRun.follow(grid, SelectAgeVoice.class);
		assertEquals(3, voice.getIntent().getIntExtra("Position", -1));
		assertEquals("11 Years Girl", voice.getIntent().getStringExtra("girls"));
		assertEquals("11 Years Girl", voice.txt_girls.getText().toString());
		assertEquals(R.drawable.theme_4, shadowOf(voice.selImage.getDrawable()).getCreatedFromResId());

		AudioTrack before = SelectAgeVoice.audioRec;
		synchronized (SelectAgeVoice.class) { // holds the playback thread back
			voice.btnPlay.performClick();
			assertSame("the recording was read on the UI thread", before, SelectAgeVoice.audioRec);
		}
		// Once the lock is released, waits up to 5 seconds (500 steps of 10 ms) for the playback
		// thread to replace the track.
		for (int wait = 0; wait < 500 && SelectAgeVoice.audioRec == before; wait++) {
			Thread.sleep(10);
		}
		AudioTrack track;
		// Reads under the same lock the playback thread takes, so the track it set is seen.
		synchronized (SelectAgeVoice.class) {
			track = SelectAgeVoice.audioRec;
		}
		// 25500 Hz is the rate for voice position 3.
		assertEquals(25500, track.getSampleRate());
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
		voice.btnPlay.performClick();
		// The second tap stops playback and leaves the track uninitialized.
		assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
	}

	@Test
	public void secondTapAfterPlaybackFailedToStartLeavesTheScreenReady() throws Exception {
		SelectAgeVoice.audioRec = null; // no track yet, as in a fresh process
		// Without test.wav, the first play tap cannot start playback.
		new File(Environment.getExternalStorageDirectory(), "test.wav").delete();
		grid.gridView.performItemClick(null, 0, 0);
		SelectAgeVoice voice = AppRun.follow(grid, SelectAgeVoice.class);
		voice.btnPlay.performClick();
		voice.btnPlay.performClick();
		// The test takes a true flag to mean the screen is ready again.
		assertTrue(voice.flag);
	}

	@Test
	public void backOnTheGridAsksAndOnlyYesLeavesIt() {
		grid.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Do You Want To Record New Voice?", shadowOf(dialog).getMessage().toString());
		// Negative only dismisses the dialog, and the grid stays open.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(grid.isFinishing());

		// A second back, then positive, finishes the grid.
		grid.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(grid.isFinishing());
	}
}
