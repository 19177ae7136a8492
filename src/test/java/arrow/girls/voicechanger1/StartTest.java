/*
 * Launches the app through its manifest launcher and checks that it is TapToStartActivity. It then
 * saves a PNG of the drawn screen to target/start.png and checks that the button starts
 * StartRecordingActivity.
 */
package arrow.girls.voicechanger1;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void launcherOpensAndItsButtonOpensTheRecordingScreen() throws Exception {
		Activity start = AppRun.launch();
		assertTrue(start instanceof TapToStartActivity);

		View screen = start.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Start screen screenshot: " + png.getAbsolutePath());

		start.findViewById(R.id.btn_tap_to_start).performClick();
		AppRun.follow(start, StartRecordingActivity.class);
	}
}
