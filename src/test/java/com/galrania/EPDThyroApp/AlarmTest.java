/*
 * Drives the pill alarms end to end under Robolectric. It picks times on SetAlarmActivity through
 * its TimePickerFragment, saves, and reads the result back from the AlarmManager shadow. It then
 * fires the scheduled intents to reach AlarmPopUp, or sends BOOT_COMPLETED and runs ResetAlarm.
 * Within a test, the shared preferences and scheduled alarms outlive each screen, so a fresh
 * SetAlarmActivity shows what the previous one saved.
 */
package com.galrania.EPDThyroApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.EPDThyroApp.utils.TimePickerFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Setting pill alarms, the alarm popup, and the alarms after a restart. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	/**
	 * Runs the main looper's queued work, such as the fragment transaction a click commits, so its
	 * effects exist before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps an alarm's switch and picks the time in the picker it opens. */
	private static void pick(SetAlarmActivity screen, int switchId, int hour, int minute) {
		// The click opens the picker as the "TimePicker" fragment. The idle makes the fragment
		// findable before onTimeSet is called on it directly with no picker view.
		screen.findViewById(switchId).performClick();
		idle();
		((TimePickerFragment) screen.getSupportFragmentManager().findFragmentByTag("TimePicker")).onTimeSet(null, hour, minute);
	}

	private static void save(SetAlarmActivity screen) {
		screen.findViewById(R.id.bt_save).performClick();
		assertEquals("Alarm Set", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	private static String text(SetAlarmActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int image(SetAlarmActivity screen, int id) {
		// Reads the drawable's resource id, so a switch's on or off state is checked by the image
		// it shows.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The scheduled alarms as "id hh:mm interval", checking each is the alarm action's next such time. */
	private List<String> alarms() {
		List<String> alarms = new ArrayList<String>();
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			assertEquals("com.galrania.thyroapp.ALARM", intent.getAction());
			// The pending intent's request code must equal its AlarmID, so each alarm has its own
			// pending intent.
			assertEquals(intent.getIntExtra("AlarmID", 0), shadowOf(alarm.operation).getRequestCode());
			long wait = alarm.triggerAtTime - System.currentTimeMillis();
			// The trigger must lie in the future and at most one day ahead, which means the next
			// occurrence of that clock time.
			assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY);
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.triggerAtTime);
			alarms.add(String.format("%d %02d:%02d %d", intent.getIntExtra("AlarmID", 0), at.get(Calendar.HOUR_OF_DAY),
					at.get(Calendar.MINUTE), alarm.interval));
		}
		Collections.sort(alarms);
		return alarms;
	}

	@Test
	public void savedAlarmsAreSetStoredShownAndCancelled() {
		SetAlarmActivity screen = Robolectric.setupActivity(SetAlarmActivity.class);
		// Switch 1 maps to AlarmID 1001 and switch 3 to 1003, as the schedule below shows.
		pick(screen, R.id.bt_alarmSwitch1, 7, 30);
		pick(screen, R.id.bt_alarmSwitch3, 21, 5);
		assertEquals("07:30", text(screen, R.id.bt_alarm1));
		assertEquals(R.drawable.alarm_on, image(screen, R.id.bt_alarmSwitch1));
		assertEquals(R.drawable.alarm_off, image(screen, R.id.bt_alarmSwitch2));
		save(screen);
		assertEquals(List.of("1001 07:30 0", "1003 21:05 0"), alarms());
		assertEquals("21:05", PreferenceManager.getDefaultSharedPreferences(app).getString("alarm3_time", ""));

		// A new screen reloads the stored times. Alarm 2 was never set, so its text is empty.
		screen = Robolectric.setupActivity(SetAlarmActivity.class);
		assertEquals("07:30", text(screen, R.id.bt_alarm1));
		assertEquals("", text(screen, R.id.bt_alarm2));
		assertEquals(R.drawable.alarm_on, image(screen, R.id.bt_alarmSwitch3));
		// Toggling repeat and saving again reschedules both stored alarms with a daily interval.
		screen.findViewById(R.id.iv_repeat).performClick();
		save(screen);
		assertEquals(List.of("1001 07:30 86400000", "1003 21:05 86400000"), alarms());

		screen = Robolectric.setupActivity(SetAlarmActivity.class);
		assertEquals(R.drawable.radio_pick_click, image(screen, R.id.iv_repeat));
		// Tapping a switch that is on turns its alarm off at once, without a save. The text and
		// the stored time become "SET ALARM" and the alarm is cancelled.
		screen.findViewById(R.id.bt_alarmSwitch1).performClick();
		assertEquals("SET ALARM", text(screen, R.id.bt_alarm1));
		assertEquals(R.drawable.alarm_off, image(screen, R.id.bt_alarmSwitch1));
		assertEquals("SET ALARM", PreferenceManager.getDefaultSharedPreferences(app).getString("alarm1_time", ""));
		assertEquals(List.of("1003 21:05 86400000"), alarms());
	}

	@Test
	public void alarmGoingOffSpeaksItsTextUntilStopped() throws Exception {
		SetAlarmActivity screen = Robolectric.setupActivity(SetAlarmActivity.class);
		pick(screen, R.id.bt_alarmSwitch1, 8, 0);
		pick(screen, R.id.bt_alarmSwitch2, 20, 0);
		save(screen);
		// AlarmID 1001 speaks the first text and any other id the second.
		String[] texts = { "Its your Thyroid Medication Time.", "Its Medication Time" };
		List<ScheduledAlarm> scheduled = shadowOf(am).getScheduledAlarms();
		for (int i = 0; i < 2; i++) {
			ScheduledAlarm alarm = scheduled.get(i);
			// The id is read from each alarm, so the loop does not depend on the order of the
			// scheduled list.
			int id = shadowOf(alarm.operation).getRequestCode();
			// Sending the pending intent reaches AlarmReceiver, and the idle lets it start
			// AlarmPopUp with the same AlarmID.
			alarm.operation.send();
			idle();
			Intent popup = shadowOf(app).getNextStartedActivity();
			assertEquals(AlarmPopUp.class.getName(), popup.getComponent().getClassName());
			assertEquals(id, popup.getIntExtra("AlarmID", 0));

			AlarmPopUp shown = Robolectric.buildActivity(AlarmPopUp.class, popup).setup().get();
			idle();
			assertEquals(texts[id == 1001 ? 0 : 1], shadowOf(shown.tts).getLastSpokenText());
			// The wake lock taken when the alarm fired is still held while the popup speaks, and
			// Stop releases it.
			assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
			shown.findViewById(R.id.bt_stop).performClick();
			assertTrue(shown.isFinishing());
			assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		}
	}

	@Test
	public void leavingThePopupWithoutStopReleasesTheWakeLock() {
		// Opens the popup directly, as if an alarm had fired. Leaving it by back and then
		// destroying it must still release the lock, without Stop ever being pressed.
		Intent alarm = new Intent(app, AlarmPopUp.class).putExtra("AlarmID", 1001);
		ActivityController<AlarmPopUp> popup = Robolectric.buildActivity(AlarmPopUp.class, alarm).setup();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		popup.get().onBackPressed();
		popup.pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void bootSetsTheStoredAlarmsAgain() {
		SetAlarmActivity screen = Robolectric.setupActivity(SetAlarmActivity.class);
		pick(screen, R.id.bt_alarmSwitch1, 6, 45);
		pick(screen, R.id.bt_alarmSwitch2, 13, 15);
		screen.findViewById(R.id.iv_repeat).performClick();
		save(screen);
		// Switching alarm 2 off on a fresh screen clears it from storage, so only alarm 1 is left
		// to restore.
		Robolectric.setupActivity(SetAlarmActivity.class).findViewById(R.id.bt_alarmSwitch2).performClick();
		// Cancels every alarm, as a restart would. Anything scheduled afterwards therefore comes
		// from ResetAlarm.
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
			am.cancel(alarm.operation);

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// The receiver only starts the service. Robolectric records that start, so the test
		// creates the service and runs its start command itself.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ResetAlarm.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(ResetAlarm.class, service).create().startCommand(0, 1);
		// Only the stored alarm 1 comes back, still with its daily repeat.
		assertEquals(List.of("1001 06:45 86400000"), alarms());
	}
}
