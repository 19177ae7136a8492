/*
 * Records microphone audio to a file on external storage and plays it back at a chosen rate. A
 * button toggles the instance flag. The first tap sets the shared static recording field and runs
 * startRecod on a new thread, which writes 16 kHz mono 16-bit samples until a later tap clears
 * that field and opens MainActivity. The static playRecord reads the same file into a short array
 * and streams it to an AudioTrack.
 */
package arrow.girls.voicechanger1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class StartRecordingActivity extends Activity {

	RelativeLayout rel_record;
	Button btn_start;
	
	boolean flag = true;
	TextView txt_start,txt_end;
	Animation anim;
	/**
	 * Set to true on the worker thread just before startRecod runs, and set to false from the
	 * click handler. The capture loop checks it once per pass, so recording ends after the current
	 * read returns.
	 */
	static Boolean recording;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_recording);
		
		
		if(arrowconst.isActive_adMob){
			// Any failure while building or loading the banner is caught and ignored, so the
			// screen still works without an ad.
			try {
				AdView mAdView = new AdView(this);
				mAdView.setAdSize(AdSize.SMART_BANNER);
				mAdView.setAdUnitId(arrowconst.BANNER_AD_PUB_ID);
				RelativeLayout layout = findViewById(R.id.adView);
				layout.addView(mAdView);
				//When Loading the Activity
				AdRequest adRequest = new AdRequest.Builder().build();
				//To Load Banner Ad
				mAdView.loadAd(adRequest);
			} catch (Exception e) {
			}
			
		}
		
		rel_record = findViewById(R.id.rel_record);
		btn_start = findViewById(R.id.start_record);
		
		txt_start = findViewById(R.id.txt_start);
		txt_end = findViewById(R.id.txt_end);
		
		Typeface tff = Typeface.createFromAsset(getAssets(),"Toledo_.ttf");
		txt_start.setTypeface(tff);
		txt_end.setTypeface(tff);
		
		
		btn_start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The flag is true while idle. The first tap starts capture on a background thread
				// and the next tap ends the capture, stops the animation and opens MainActivity.
				if(flag){
				
					btn_start.setBackgroundResource(R.drawable.stop_record);
					// Kept in a field so the stopping tap can cancel it.
					anim = AnimationUtils.loadAnimation(StartRecordingActivity.this, R.anim.scale);
					rel_record.startAnimation(anim);
					
					
					// Capture runs off the UI thread because the read loop blocks until recording
					// is cleared.
					new Thread(new Runnable() {	
						@Override
						public void run() {
							
							recording = true;
							startRecod();
						}
					}).start();
					
					flag = false;
					
				}else{
					
					recording = false;
					btn_start.setBackgroundResource(R.drawable.start_record);
					anim.cancel();
					rel_record.clearAnimation();
					
					Intent intent = new Intent(StartRecordingActivity.this,MainActivity.class);
					startActivity(intent);
					
					flag = true;
					
				}
			}
		});

	}

	public void startRecod() {

		// The same path is read by playRecord.
		File file = new File(Environment.getExternalStorageDirectory(), "test.wav");

		try {
			file.createNewFile();
			// FileOutputStream truncates an existing file, so each recording replaces the previous
			// one.
			OutputStream outputStream = new FileOutputStream(file);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
			DataOutputStream dataOutRec = new DataOutputStream(bufferedOutputStream);

			// The result is in bytes, but it is used both as the AudioRecord buffer size and as
			// the short array length.
			int minBufferSize = AudioRecord.getMinBufferSize(16000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

			short[] arrayOfShort = new short[minBufferSize];
			AudioRecord rAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					16000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize);

			rAudioRecord.startRecording();

			// Raw PCM samples are captured until the static flag is cleared
			while (recording) {

				// A negative error code from read makes the loop below write nothing for this
				// pass.
				int readCount = rAudioRecord.read(arrayOfShort, 0, minBufferSize);

				for (int i = 0; i < readCount; i++) {
					// Each sample is written big-endian as two bytes, so one second at 16000 Hz
					// adds 32000 bytes. No WAV header is written.
					dataOutRec.writeShort(arrayOfShort[i]);
				}
			}

			// These steps run only after the loop exits. An exception skips them, and close
			// flushes the buffered bytes.
			rAudioRecord.stop();
			rAudioRecord.release();
			dataOutRec.close();

		} catch (Exception e) {
		}
	}

	/**
	 * playAudioRec is the playback sample rate in Hz: 16000 plays at recorded speed, while 32000
	 * plays twice as fast and higher.
	 */
	public static void playRecord(final int playAudioRec) {

		File file = new File(Environment.getExternalStorageDirectory(), "test.wav");
		// The byte length also serves as the AudioTrack buffer size below.
		int shortSizeInBytes = (int) file.length();
		short[] arrayofShort = new short[shortSizeInBytes];

		int short_index = 0;

		try {

			DataInputStream dataInRec = new DataInputStream(new BufferedInputStream(
					new FileInputStream(file)));
			// Each readShort consumes two bytes, so a 32000-byte file fills 16000 entries of an
			// array sized for 32000; only the entries read are written to the track.
			while (dataInRec.available() > 0) {
				arrayofShort[short_index] = dataInRec.readShort();
				short_index++;
			}
			dataInRec.close();
			AudioTrack audioRec = new AudioTrack(AudioManager.STREAM_MUSIC, playAudioRec,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
					shortSizeInBytes, AudioTrack.MODE_STREAM);
			audioRec.play();
			// The track is started before data is written. In stream mode the write call queues
			// the samples that were read.
			audioRec.write(arrayofShort, 0, short_index);

		} catch (Exception e) {
		}
	}

}
