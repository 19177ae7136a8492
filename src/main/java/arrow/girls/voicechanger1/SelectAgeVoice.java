/*
 * Shows the chosen voice's label and picture and plays a stored recording at a sample rate chosen
 * for that voice. The index sent by MainActivity selects the image from drwImage and the rate from
 * freqset. The play button toggles: one tap reads and plays the file on a new thread, and the next
 * releases the track. The static synchronized playRecord and the class lock around release keep
 * those two steps from overlapping.
 */
package arrow.girls.voicechanger1;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class SelectAgeVoice extends Activity {
	int position;
	static Button btnPlay;
	TextView txt_girls;
	String girls;
	ImageView selImage;
	int[] drwImage = { R.drawable.theme_1, R.drawable.theme_2, R.drawable.theme_3, R.drawable.theme_4, R.drawable.theme_5, R.drawable.theme_6, R.drawable.theme_7, R.drawable.theme_8, R.drawable.theme_9, R.drawable.theme_10 };
	static AudioTrack audioRec;
	static Boolean recording;
	/**
	 * True when the next tap should start playback, false when it should release the track.
	 */
	boolean flag = true;
	/**
	 * Index 9 plays at 44100 Hz and index 4 at 19500 Hz; playing at a lower rate than the one
	 * recorded sounds slower and lower.
	 */
	static Integer[] freqset = { 26000, 28000, 30000, 25500, 19500, 22000, 24000, 25500, 35100, 44100 }; //playback sample rate per voice

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_age_image);

		if (arrowconst.isActive_adMob) {
			try {

				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(arrowconst.BANNER_AD_PUB_ID);

				RelativeLayout layout = findViewById(R.id.adView);
				layout.addView(adView);

				// Set the adView to display
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);

			} catch (Exception e) {
			}
		}

		// The Position extra indexes both per-voice arrays, so it has to lie between 0 and 9.
		position = this.getIntent().getExtras().getInt("Position");
		girls = this.getIntent().getExtras().getString("girls");
		txt_girls = findViewById(R.id.txt_girls);
		txt_girls.setText(girls);

		Typeface tff = Typeface.createFromAsset(getAssets(), "Toledo_.ttf");
		txt_girls.setTypeface(tff);

		selImage = findViewById(R.id.selImage);
		selImage.setImageResource(drwImage[position]);

		btnPlay = findViewById(R.id.play_record);

		btnPlay.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (flag) {

					btnPlay.setBackgroundResource(R.drawable.btn_play);
					// Reading the recording takes time, so it runs off the UI thread like the capture.
					new Thread(new Runnable() {
						@Override
						public void run() {
							playRecord(position);
						}
					}).start();
					flag = false;

				} else {
					btnPlay.setBackgroundResource(R.drawable.btn_play);
					// A tap while the recording is still being read waits for its track.
					synchronized (SelectAgeVoice.class) {
						if (audioRec != null) {
							audioRec.release();
						}
					}
					flag = true;
				}

			}

		});

	}

	public static synchronized void playRecord(int playAudioRec) {

		// Always reads test.wav from the root of external storage, whichever voice was chosen.
		File recordingFile = new File(Environment.getExternalStorageDirectory(), "test.wav"); 
		//takes the given file!!

		int shortSizeInBytes = (int) recordingFile.length();

		// The array gets one slot per byte of the file, while each readShort consumes two bytes,
		// so a 1000-byte file fills 500 slots and i ends at 500.
		short[] shortData = new short[shortSizeInBytes];

		// Any failure, such as a missing file, is swallowed and nothing plays.
		try {

			DataInputStream dataInRec = new DataInputStream(new BufferedInputStream(new FileInputStream(recordingFile)));

			int i = 0;
			// readShort joins two bytes in big-endian order; a single trailing byte makes it throw
			// EOFException, which lands in the catch below.
			while (dataInRec.available() > 0) {
				shortData[i] = dataInRec.readShort();
				i++;
			}

			dataInRec.close();

			// The track's buffer size is the file length in bytes; in stream mode play starts the
			// track and write then feeds the i samples read.
			audioRec = new AudioTrack(AudioManager.STREAM_MUSIC, freqset[playAudioRec], AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, shortSizeInBytes, AudioTrack.MODE_STREAM);
			
			audioRec.play();
			//starts audio!!
			
			audioRec.write(shortData, 0, i);
			//writes the samples read to the track
			btnPlay.setBackgroundResource(R.drawable.btn_play);

		} catch (Exception e) {
		}

	}
}
