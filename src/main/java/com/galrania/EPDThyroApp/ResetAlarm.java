package com.galrania.EPDThyroApp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

/**
 * Re-registers the appointment reminder and up to three daily alarms from stored preferences, then
 * leaves the service to be stopped.
 */
public class ResetAlarm extends Service {
	private AlarmManager am;
	private PendingIntent pi;
	private SharedPreferences sprefs;
	private final String TAG = "ResetAlarm.java";
	private boolean repeatFlag = true;

	public static final String ALARM_ACTION_NAME = "com.galrania.thyroapp.ALARM";

	/**
	 * Binding is not supported
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG,"onBind");
		return null;
	}

	/**
	 * Initializes various variables
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG,"onCreate");
		am = (AlarmManager)getSystemService(ALARM_SERVICE);
		sprefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Read once at creation, so a changed repeat setting applies only after the service is
		// recreated.
		repeatFlag = sprefs.getBoolean("alarm_repeat", true);
	}

	/*
	 * Gets the alarm times from preferences and inserts these into the AlarmManager using createAlarm().
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flag, int id) {
		Log.i(TAG,"onStartCommand");

		try {
			// The default "0" does not parse as a date, so with no appointment saved this throws
			// and only the daily alarms are set.
			Date d = new Date(Date.parse(sprefs.getString("appointment", "0")));
			Intent myIntent = new Intent(ResetAlarm.ALARM_ACTION_NAME);
			// Request code 10 lies outside the 1001 to 1003 used for daily alarms, so the two kinds
			// never replace each other's PendingIntent.
			myIntent.putExtra("AlarmID", 10);
			//10 is the request code for doctors appointment reminder
			pi = PendingIntent.getBroadcast(this, 10, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP, d.getTime(), pi);
		} catch (Exception e) {
			Log.e(TAG,"Can't set Appointment Alarm");
		}

		for (int i=1;i<=3;i++) {
			try {
				// "-1:-1" marks an unset slot and is skipped below; a malformed value, such as the
				// "SET ALARM" of a slot turned off, throws and skips only that slot.
				String[] time = sprefs.getString("alarm"+i+"_time", "-1:-1").split(":");
				int hour = Integer.parseInt(time[0]);
				int minute = Integer.parseInt(time[1]);

				if ((hour != -1) && (minute != -1)) {
					createAlarm(1000+i,hour,minute,this);
				}				
			} catch (Exception e) {
				Log.e(TAG,"Parse Exception");
			}
		}

		// Not restarted if killed; alarms already handed to AlarmManager stay set.
		return START_NOT_STICKY;
	}

	/**
	 * Only logs the destruction
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG,"onDestroy");
	}

	/**
	 * Creates an Alarm that broadcasts the alarm action
	 * @param id
	 * @param hour
	 * @param minute
	 * @param context
	 */
	public void createAlarm(int id, int hour, int minute, Context context) {

		Intent myIntent = new Intent(ResetAlarm.ALARM_ACTION_NAME);
		myIntent.putExtra("AlarmID", id);	
		// FLAG_UPDATE_CURRENT with the slot id as request code replaces any earlier alarm for the
		// same slot instead of adding another.
		pi = PendingIntent.getBroadcast(context, id, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Calendar calAlarm = Calendar.getInstance();
		calAlarm.setTime(new Date());
		// Seconds and milliseconds keep their current values, so the alarm fires up to a minute
		// after the set time.
		calAlarm.set(Calendar.MINUTE, minute);
		calAlarm.set(Calendar.HOUR_OF_DAY, hour);

		//If time is before current time then it must start tomorrow
		long startTime = calAlarm.getTimeInMillis() > System.currentTimeMillis() ?
				calAlarm.getTimeInMillis() : calAlarm.getTimeInMillis()+AlarmManager.INTERVAL_DAY;

		// Repeating alarms fire every 24 hours from startTime; otherwise the alarm fires once.
		if (repeatFlag)
			am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, AlarmManager.INTERVAL_DAY, pi);
		else
			am.set(AlarmManager.RTC_WAKEUP, startTime, pi);

		Toast.makeText(context, "Thyronorm : Alarm " + id + " Set", Toast.LENGTH_LONG).show();
	}
}
