package com.galrania.EPDThyroApp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the pill alarms that SetAlarmActivity and ResetAlarm set, and the end of a restart: an
 * alarm wakes the device and opens AlarmPopUp with its AlarmID; BOOT_COMPLETED starts ResetAlarm,
 * which sets the stored alarms again.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			context.startService(new Intent(context, ResetAlarm.class));
			return;
		}
		AlarmPopUp.acquire(context);
		Intent popup = new Intent(context, AlarmPopUp.class);
		// An alarm that carries no AlarmID passes -1 on to the popup.
		popup.putExtra("AlarmID", intent.getIntExtra("AlarmID", -1));
		// A receiver's context is not an activity, so the popup has to start in a new task.
		popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(popup);
	}
}
