/*
 * Checks that recording writes the microphone's raw samples to test.wav and then opens
 * MainActivity. A fake audio source serves five samples on the first read and nothing afterwards.
 * The test taps start, waits for that read, taps again to stop, joins the threads the first tap
 * created, and compares the file's bytes.
 */
package arrow.girls.voicechanger1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	@Test
	public void secondTapEndsTheCaptureWithTheMicrophoneSamplesInTestWav() throws Exception {
		short[] samples = { 1, -2, 0x1234, Short.MIN_VALUE, Short.MAX_VALUE };
		CountDownLatch served = new CountDownLatch(1);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public synchronized int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
				// Only the first read returns data; later reads return 0, so the file holds each
				// sample once.
				if (served.getCount() == 0) {
					return 0;
				}
				System.arraycopy(samples, 0, audioData, offset, samples.length);
				served.countDown();
				return samples.length;
			}
		});
		Activity start = AppRun.launch();
		start.findViewById(R.id.btn_tap_to_start).performClick();
		StartRecordingActivity recorder = AppRun.follow(start, StartRecordingActivity.class);

		// Threads started by the tap are those absent from this snapshot, and they are joined
		// after the stop tap.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		recorder.btn_start.performClick();
		assertTrue(recorder.rel_record.getAnimation() != null);
		Set<Thread> capture = new HashSet<>(Thread.getAllStackTraces().keySet());
		capture.removeAll(before);
		assertTrue(served.await(5, TimeUnit.SECONDS));

		recorder.btn_start.performClick();
		for (Thread thread : capture) {
			thread.join(5000);
			assertFalse("capture thread still running", thread.isAlive());
		}
		assertTrue(recorder.rel_record.getAnimation() == null);
		// Each short becomes two big-endian bytes: 1 gives 00 01, -2 gives FF FE, 0x1234 gives 12
		// 34, MIN_VALUE gives 80 00 and MAX_VALUE gives 7F FF. No header comes before them.
		byte[] expected = { 0, 1, (byte) 0xFF, (byte) 0xFE, 0x12, 0x34, (byte) 0x80, 0, 0x7F, (byte) 0xFF };
		assertArrayEquals(expected, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "test.wav").toPath()));
		AppRun.follow(recorder, MainActivity.class);
	}
}
