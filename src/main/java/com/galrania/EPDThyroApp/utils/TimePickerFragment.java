/*
 * Shows a time picker dialog that starts at the current hour and minute. Once the user confirms,
 * it writes the picked time in 24-hour HH:mm form into the view given to the constructor.
 * onCreateDialog registers this fragment as the listener, so onTimeSet runs with the picked values
 * and the stored target view.
 */
package com.galrania.EPDThyroApp.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("ValidFragment")
public class TimePickerFragment extends DialogFragment implements
		TimePickerDialog.OnTimeSetListener {

	/**
	 * Null after the empty constructor, in which case the picked time is only logged.
	 */
	private View et;

	public TimePickerFragment() {
	}

	public TimePickerFragment(View et) {
		this.et = et;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current time as the default values for the picker
		final Calendar c = Calendar.getInstance();
		// The false passed when the dialog is created makes the picker show a 12-hour clock, yet
		// the result is still written in 24-hour form.
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		// Create a new instance of TimePickerDialog and return it
		return new TimePickerDialog(getActivity(), this, hour, minute, false);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {

		// Any exception while building or setting the text is caught and dropped without logging.
		try {
			// Starts from the current moment so only hour and minute change; the date and seconds
			// carried along are not shown by the HH:mm pattern. For example, 9:05 PM arrives as
			// hourOfDay 21 and minutes 5 and is formatted as 21:05.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, hourOfDay);
			c.set(Calendar.MINUTE, minutes);

			Log.i("Time Picker Fragment HOUR", hourOfDay + "");
			Log.i("Time Picker Fragment MINUTE", minutes + "");

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String s = sdf.format(c.getTime());
			Log.i("FORMATED", s);

			if (et != null) {
				if (et instanceof EditText) {
					((EditText) et).setText(new SimpleDateFormat("HH:mm")
							.format(c.getTime()));
				}
				if (et instanceof TextView) {
					((TextView) et).setText(new SimpleDateFormat("HH:mm")
							.format(c.getTime()));
				}
				if (et instanceof Button) {
					((Button) et).setText(new SimpleDateFormat("HH:mm")
							.format(c.getTime()));
				}
			}
		} catch (Exception e) {
		}

	}

}
