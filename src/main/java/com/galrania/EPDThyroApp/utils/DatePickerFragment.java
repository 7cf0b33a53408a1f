/*
 * Shows a date picker dialog that opens on today's date and, when the user confirms, writes the
 * chosen date as day, short month name and four-digit year into the view given to the constructor.
 * The dialog calls back into this same fragment through onDateSet, so the only shared state is
 * that target view.
 */
package com.galrania.EPDThyroApp.utils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	/**
	 * Target for the formatted date. It stays null after the empty constructor, including when the
	 * system recreates the fragment, and then onDateSet writes nothing.
	 */
	private View et;

	public DatePickerFragment() {
	}

	public DatePickerFragment(View et) {
		this.et = et;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar calendar = Calendar.getInstance();
		int yy = calendar.get(Calendar.YEAR);
		// Month is zero-based, which is the form DatePickerDialog expects.
		int mm = calendar.get(Calendar.MONTH);
		int dd = calendar.get(Calendar.DAY_OF_MONTH);
		return new DatePickerDialog(getActivity(), this, yy, mm, dd);
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The month arrives zero-based, the same convention GregorianCalendar uses, so it is
		// passed on unchanged.
		GregorianCalendar date = new GregorianCalendar(year, month, day);
		if (et != null) {
			if (et instanceof EditText)
				((EditText) et).setText(android.text.format.DateFormat.format(
						"dd MMM yyyy", date));
			if (et instanceof TextView)
				((TextView) et).setText(android.text.format.DateFormat.format(
						"dd MMM yyyy", date));
			if (et instanceof Button)
				((Button) et).setText(android.text.format.DateFormat.format(
						"dd MMM yyyy", date));

		}
	}
}
