/*
 * Lets the user set up to three daily pill reminders and a repeat choice, and schedules them as
 * broadcasts through AlarmManager. Each slot has a time TextView, an on/off icon, a flag, a time
 * string and a fixed request code (1001, 1002, 1003). Tapping an icon either turns a slot off at
 * once, storing that and cancelling its broadcast, or opens a time picker on that slot's TextView.
 * A TextWatcher turns the slot on when a real time appears in the view. Save stores the slots that
 * are on and schedules them, stores the repeat choice, and closes the screen.
 */
package com.galrania.EPDThyroApp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrania.EPDThyroApp.utils.Preferences;
import com.galrania.EPDThyroApp.utils.ScreenName;
import com.galrania.EPDThyroApp.utils.TimePickerFragment;
import com.galrania.EPDThyroApp.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;

public class SetAlarmActivity extends ActionBarActivity implements View.OnClickListener
{
	/**
	 * Holds the most recently built broadcast PendingIntent. setAlarm and cancelAlarm each
	 * overwrite it before passing it to AlarmManager, so it carries nothing from one call to the
	 * next.
	 */
	private PendingIntent alarmPI;
	private AlarmManager m_alarmMgr;
	private ActionBar actionBar;
	private TimePickerFragment tpf;
	private Preferences prefs;

	private Button bt_save;

	private TextView tv_alarm1, tv_alarm2, tv_alarm3, tv_web, tv_call;

	private ImageView iv_alarm1, iv_alarm2, iv_alarm3, iv_repeat;

	/**
	 * Starts true but is always replaced in init by the stored "alarm_repeat" value. onClick
	 * toggles it, and only saveAlarm stores it.
	 */
	private boolean repeatflag = true;

	/**
	 * The per-slot flags and time strings mirror the three TextViews: a watcher turns a slot on
	 * when its text becomes a time, and onClick turns it off.
	 */
	private boolean alarm1ON = false, alarm2ON = false, alarm3ON = false;

	private String alarm1 = "", alarm2 = "", alarm3 = "";
	
	private Tracker mTracker;
	private long startTime = 0, endTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setalarm);

		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);

		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFFEC268F));
		actionBar.setTitle("Pill Alarm");
		actionBar.setDisplayHomeAsUpEnabled(true);

		init();
	}

	private void init() 
	{
		prefs = new Preferences(this);
		m_alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);

		tv_alarm1 = (TextView) findViewById(R.id.bt_alarm1);
		tv_alarm2 = (TextView) findViewById(R.id.bt_alarm2);
		tv_alarm3 = (TextView) findViewById(R.id.bt_alarm3);

		tv_call = (TextView) findViewById(R.id.tv_call);
		tv_web = (TextView) findViewById(R.id.tv_web);

		iv_alarm1 = (ImageView) findViewById(R.id.bt_alarmSwitch1);
		iv_alarm2 = (ImageView) findViewById(R.id.bt_alarmSwitch2);
		iv_alarm3 = (ImageView) findViewById(R.id.bt_alarmSwitch3);
		iv_repeat = (ImageView) findViewById(R.id.iv_repeat);

		bt_save = (Button) findViewById(R.id.bt_save);

		tv_alarm1.addTextChangedListener(watcher1);
		tv_alarm2.addTextChangedListener(watcher2);
		tv_alarm3.addTextChangedListener(watcher3);

		tv_web.setOnClickListener(this);
		tv_call.setOnClickListener(this);
		iv_alarm1.setOnClickListener(this);
		iv_alarm2.setOnClickListener(this);
		iv_alarm3.setOnClickListener(this);
		iv_repeat.setOnClickListener(this);
		bt_save.setOnClickListener(this);

		// The flags are read before the texts are set below, because setText fires the watchers. A
		// stored time string such as "7:30" turns its slot back on even if its stored flag was
		// false, while "SET ALARM" or an empty string leaves the flag as read. The icon choices
		// that follow therefore use the flag as it stands after the watchers ran.
		repeatflag = prefs.getBoolean("alarm_repeat");

		alarm1ON = prefs.getBoolean("alarm1ON");
		alarm2ON = prefs.getBoolean("alarm2ON");
		alarm3ON = prefs.getBoolean("alarm3ON");

		alarm1 = prefs.getString("alarm1_time").trim();
		alarm2 = prefs.getString("alarm2_time").trim();
		alarm3 = prefs.getString("alarm3_time").trim();

		tv_alarm1.setText(alarm1);
		tv_alarm2.setText(alarm2);
		tv_alarm3.setText(alarm3);

		if (repeatflag)
			iv_repeat.setImageResource(R.drawable.radio_pick_click);
		else
			iv_repeat.setImageDrawable(null);

		if (alarm1ON)
			iv_alarm1.setImageResource(R.drawable.alarm_on);
		else
			iv_alarm1.setImageResource(R.drawable.alarm_off);

		if (alarm2ON)
			iv_alarm2.setImageResource(R.drawable.alarm_on);
		else
			iv_alarm2.setImageResource(R.drawable.alarm_off);

		if (alarm3ON)
			iv_alarm3.setImageResource(R.drawable.alarm_on);
		else
			iv_alarm3.setImageResource(R.drawable.alarm_off);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.bt_save:
			saveAlarm();
			break;

		case R.id.bt_alarmSwitch1:
			// Turning a slot off takes effect at once, without Save: the flag and the "SET ALARM"
			// placeholder are stored and the scheduled broadcast is cancelled. The watcher ignores
			// the placeholder text, so it does not turn the slot back on.
			if (alarm1ON) 
			{
				alarm1ON = false;
				tv_alarm1.setText("SET ALARM");
				iv_alarm1.setImageResource(R.drawable.alarm_off);
				prefs.setBoolean("alarm1ON", alarm1ON);
				prefs.setString("alarm1_time", "SET ALARM");
				cancelAlarm(1001);
			} 
			else 
			{
				// Turning a slot on goes through the picker, which is given the slot's TextView.
				// The flag only becomes true if that view's text later changes to a time string,
				// through watcher1.
				tpf = new TimePickerFragment(tv_alarm1);
				tpf.show(getSupportFragmentManager(), "TimePicker");
			}
			break;

		case R.id.bt_alarmSwitch2:
			if (alarm2ON) 
			{
				alarm2ON = false;
				tv_alarm2.setText("SET ALARM");
				iv_alarm2.setImageResource(R.drawable.alarm_off);
				prefs.setBoolean("alarm2ON", alarm2ON);
				prefs.setString("alarm2_time", "SET ALARM");
				cancelAlarm(1002);
			} 
			else 
			{
				tpf = new TimePickerFragment(tv_alarm2);
				tpf.show(getSupportFragmentManager(), "TimePicker");
			}
			break;

		case R.id.bt_alarmSwitch3:
			if (alarm3ON) 
			{
				alarm3ON = false;
				tv_alarm3.setText("SET ALARM");
				iv_alarm3.setImageResource(R.drawable.alarm_off);
				prefs.setBoolean("alarm3ON", alarm3ON);
				prefs.setString("alarm3_time", "SET ALARM");
				cancelAlarm(1003);
			} 
			else 
			{
				tpf = new TimePickerFragment(tv_alarm3);
				tpf.show(getSupportFragmentManager(), "TimePicker");
			}
			break;

		case R.id.iv_repeat:
			// The repeat choice stays in memory here. It is stored, and used for scheduling, only
			// when Save is pressed.
			if (repeatflag) 
			{
				repeatflag = false;
				iv_repeat.setImageDrawable(null);
			} 
			else 
			{
				repeatflag = true;
				iv_repeat.setImageResource(R.drawable.radio_pick_click);
			}
			break;

		case R.id.tv_web:
			new Utils(this).website();
			break;

		case R.id.tv_call:
			new Utils(this).call();
			break;

		default:
			break;
		}
	}

	/**
	 * Writes and schedules only the slots that are on, because slots turned off were already
	 * stored and cancelled in onClick. setAlarm reads repeatflag, so every slot scheduled here
	 * uses the current repeat choice.
	 */
	private void saveAlarm() 
	{
		if (alarm1ON) 
		{
			prefs.setBoolean("alarm1ON", alarm1ON);
			prefs.setString("alarm1_time", alarm1);
			setAlarm(alarm1, 1001);
		}
		
		if (alarm2ON) 
		{
			prefs.setBoolean("alarm2ON", alarm2ON);
			prefs.setString("alarm2_time", alarm2);
			setAlarm(alarm2, 1002);
		}
		
		if (alarm3ON) 
		{
			prefs.setBoolean("alarm3ON", alarm3ON);
			prefs.setString("alarm3_time", alarm3);
			setAlarm(alarm3, 1003);
		}
		prefs.setBoolean("alarm_repeat", repeatflag);
		
		Toast.makeText(this, "Alarm Set", Toast.LENGTH_LONG).show();
		finish();
	}

	private void setAlarm(String time, int id) 
	{

		// Expects hours before the colon and minutes after it, so "7:05" gives hour 7 and minute
		// 5. Text without a colon, or with parts that are not numbers, makes the index or parseInt
		// throw.
		String[] timeArray = time.split(":");

		// Only the hour and minute are replaced below, so the result is today's date at that time,
		// with seconds and milliseconds taken from the current moment.
		Calendar c = Calendar.getInstance();
		
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeArray[0]));
		c.set(Calendar.MINUTE, Integer.parseInt(timeArray[1]));

		// The request code id keeps the three slots' PendingIntents apart, since they share one
		// action. FLAG_UPDATE_CURRENT refreshes the AlarmID extra of an existing PendingIntent,
		// and AlarmManager replaces any alarm already set with the same PendingIntent.
		Intent alarmIntent = new Intent(ResetAlarm.ALARM_ACTION_NAME);
		alarmIntent.putExtra("AlarmID", id);
		alarmPI = PendingIntent.getBroadcast(this, id, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);

		// For "7:30" saved at 9:00, today's 7:30 has passed, so the else branch adds INTERVAL_DAY
		// and the alarm fires at 7:30 tomorrow. Saved at 6:00, it fires at 7:30 today.
		long alarmTime = 0L;

		// a time already passed today fires tomorrow
		if (c.getTimeInMillis() > System.currentTimeMillis()) 
		{
			alarmTime = c.getTimeInMillis();
		} 
		else
			alarmTime = c.getTimeInMillis() + AlarmManager.INTERVAL_DAY;

		// A repeating alarm recurs every INTERVAL_DAY from the first time; otherwise the broadcast
		// fires once.
		if (repeatflag)
			m_alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime,	AlarmManager.INTERVAL_DAY, alarmPI);
		else
			m_alarmMgr.set(AlarmManager.RTC_WAKEUP, alarmTime, alarmPI);

		Log.i("TIME " + id, time);
		Log.i("TIME " + id, timeArray[0]);
		Log.i("TIME " + id, timeArray[1]);
		Log.i("TIME " + id, "" + alarmTime);
	}

	private void cancelAlarm(int id) 
	{
		// No AlarmID extra is needed, because PendingIntent matching compares the action and
		// request code but not extras. This finds the PendingIntent that setAlarm made for the
		// same id.
		Intent i = new Intent(ResetAlarm.ALARM_ACTION_NAME);
		alarmPI = PendingIntent.getBroadcast(this, id, i,PendingIntent.FLAG_UPDATE_CURRENT);
		m_alarmMgr.cancel(alarmPI);
	}

	/**
	 * All three watchers have the same shape: only afterTextChanged acts, and only for text that
	 * is neither empty nor "SET ALARM", ignoring case. Such text becomes the slot's time and turns
	 * the slot and its icon on.
	 */
	private TextWatcher watcher1 = new TextWatcher() 
	{

		@Override
		public void afterTextChanged(Editable s) 
		{
			if (!s.toString().equalsIgnoreCase("")	&& !s.toString().equalsIgnoreCase("SET ALARM")) 
			{
				alarm1ON = true;
				iv_alarm1.setImageResource(R.drawable.alarm_on);
				alarm1 = s.toString();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) 
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)	
		{
		}
	};

	private TextWatcher watcher2 = new TextWatcher() 
	{

		@Override
		public void afterTextChanged(Editable s) 
		{
			if (!s.toString().equalsIgnoreCase("")	&& !s.toString().equalsIgnoreCase("SET ALARM")) 
			{
				alarm2ON = true;
				iv_alarm2.setImageResource(R.drawable.alarm_on);
				alarm2 = s.toString();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) 
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
		}
	};

	private TextWatcher watcher3 = new TextWatcher() 
	{

		@Override
		public void afterTextChanged(Editable s) 
		{
			if (!s.toString().equalsIgnoreCase("")	&& !s.toString().equalsIgnoreCase("SET ALARM")) 
			{
				alarm3ON = true;
				iv_alarm3.setImageResource(R.drawable.alarm_on);
				alarm3 = s.toString();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) 
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)	
		{
		}
	};
	
	@Override
    public void onResume() 
	{
        super.onResume();
        
        // startTime and endTime bracket one visible period, and onPause sends the difference as a
        // timing hit in milliseconds.
        startTime  = System.currentTimeMillis();
        
        mTracker.setScreenName(ScreenName.SetAlarmActivity);
		// Each resume tags hits with the stored patient id under "&uid" and starts a new analytics
		// session with a screen view.
		mTracker.set("&uid", prefs.getString("patient_id"));
        mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
    }
	@Override
    public void onPause() 
	{
        super.onPause();
        
        endTime  = System.currentTimeMillis();
        
        mTracker.send(new HitBuilders.TimingBuilder().setCategory(AnalyticsApplication.TIMING_CATEGORY).setValue(endTime - startTime).setVariable(ScreenName.SetAlarmActivity).setLabel(getLocalClassName()).build());
    }
}
