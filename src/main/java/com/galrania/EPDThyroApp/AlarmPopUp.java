/*
 * Shows a full-screen medication reminder over the lock screen and reads a sentence aloud until
 * the user taps Stop. onCreate picks the sentence from the launching intent's "AlarmID" extra and
 * takes a wake lock kept in a static field; the static acquire and release methods work on that
 * same field. A TextToSpeech engine speaks the sentence once it is ready, and a CountDownTimer
 * queues it again at each tick. Stop and onDestroy release the lock, while onPause shuts speech
 * down and sends a timing hit measured from onResume's start time.
 */
package com.galrania.EPDThyroApp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galrania.EPDThyroApp.utils.Preferences;
import com.galrania.EPDThyroApp.utils.ScreenName;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

public class AlarmPopUp extends ActionBarActivity implements View.OnClickListener {
	private Preferences prefs;
	private ActionBar actionBar;
	private Tracker mTracker;
	TextView tv_text;

	Button bt_stop;
	SharedPreferences pref;
	String UserName, ContactName, ContactNumber;
	TextToSpeech tts;
	MediaPlayer mMediaPlayer;
	CountDownTimer timer;
	private int m_alarmId;
	String text ="";
	public final String THYRONORM = "Its your Thyroid Medication Time.";

	/**
	 * Static, so one lock is shared by every instance of this screen and by acquire and release;
	 * the latest acquisition replaces any earlier lock.
	 */
	private static PowerManager.WakeLock wakeLock;

	
	public final String MEDICATION = "Its Medication Time";

	/**
	 * Releases any lock still held and then takes a new one that forces the screen on when
	 * acquired, while ON_AFTER_RELEASE keeps it lit briefly after release.
	 */
	public static void acquire(Context ctx) {
		if (wakeLock != null)
			wakeLock.release();

		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "ALARM");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null)
			wakeLock.release();
		// Nulling the field makes a second call skip the release, so Stop followed by onDestroy
		// releases the lock only once.
		wakeLock = null;
	}

	private long startTime = 0;
	private long endTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_pop_up);
		// Get tracker.
		mTracker = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);

		prefs = new Preferences(this);
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xffec268f));
		actionBar.hide();
		mMediaPlayer = new MediaPlayer();
		// Repeats the steps of acquire so the screen wakes as soon as the popup is created.
		if (wakeLock != null)
			wakeLock.release();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "ALARM");
		wakeLock.acquire();

		// These window flags let the popup appear over the keyguard and keep the display on while
		// it is visible, in addition to the wake lock.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		bt_stop = (Button) findViewById(R.id.bt_stop);


		
		bt_stop.setOnClickListener(this);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {
			// A missing extra reads as -1; 1001 selects the thyroid sentence, 1002 and 1003 share
			// the general one, and any other value leaves text as the empty string.
			m_alarmId = extras.getInt("AlarmID", -1);

			switch (m_alarmId) {
			case 1001:
				text = THYRONORM;
				break;
			case 1002:
			case 1003:
				text = MEDICATION;
				break;

			}

		} else {
			m_alarmId = -1;
		}

		

			tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

				@Override
				public void onInit(int i) {
					// Sets the music stream to its maximum before speaking, and flag 0 shows no
					// volume UI; QUEUE_ADD appends to anything already queued rather than cutting
					// it off.
					AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
					int amStreamMusicMaxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					am.setStreamVolume(AudioManager.STREAM_MUSIC, amStreamMusicMaxVol, 0);
					tts.setLanguage(Locale.US);
					tts.speak(text, TextToSpeech.QUEUE_ADD, null);

				}
			});
		
		

		// 100000 ms with an 8000 ms interval gives ticks about 8 seconds apart, roughly a dozen
		// spoken repeats, and onFinish does nothing.
		timer = new CountDownTimer(100000, 8000) {
			public void onTick(long millisUntilFinished) {
				tts.speak(text, TextToSpeech.QUEUE_ADD, null);
			}

			public void onFinish() {

			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_stop:
			// Releasing before finish lets the device sleep as soon as Stop is pressed instead of
			// waiting for onDestroy.
			release();
			finish();
			break;
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		// Start of the on-screen interval that onPause reports as the timing value.
		startTime=System.currentTimeMillis();
		mTracker.setScreenName(ScreenName.AlarmPopUp);
		mTracker.set("&uid", prefs.getString("patient_id"));
		mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());

	}

	@Override
	public void onPause() {

		super.onPause();
		// Stopping and shutting down the engine here ends speech as soon as the popup leaves the
		// foreground.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		endTime=System.currentTimeMillis();
		mTracker.send(new HitBuilders.TimingBuilder().setCategory(AnalyticsApplication.TIMING_CATEGORY).setValue(endTime - startTime).setVariable(ScreenName.AlarmPopUp).setLabel(getLocalClassName()).build());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving the popup without Stop also lets the device sleep again and ends the reminder.
		release();
		timer.cancel();
		mMediaPlayer.release();
	}
}
