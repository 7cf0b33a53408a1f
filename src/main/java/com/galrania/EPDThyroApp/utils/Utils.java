package com.galrania.EPDThyroApp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Helpers shared by the screens: app name and version, the conversions between the database's
 * "yyyyMMdd" dates and the "dd MMM yyyy" dates on screen (in the device's language, as
 * DatePickerFragment writes them), age, storage path, and the web and call shortcuts.
 */
public class Utils {
	private static final String WEBSITE = "http://www.thyrohealth.example";
	private static final String HELPLINE = "tel:18000000000";
	private static final String DATABASE_DATE = "yyyyMMdd";
	private static final String DISPLAY_DATE = "dd MMM yyyy";

	private Context context;

	public Utils(Context context) {
		this.context = context;
	}

	public static String getApplicationName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version is an empty text.
			return "";
		}
	}

	/**
	 * "20240305" gives "05 Mar 2024"; a text that is not such a date throws.
	 */
	public static String databaseToDisplayDate(String date) throws ParseException {
		// Each call makes new formatters because SimpleDateFormat is not thread-safe. Both use the
		// default locale, so month names follow the device language.
		return new SimpleDateFormat(DISPLAY_DATE).format(new SimpleDateFormat(DATABASE_DATE).parse(date));
	}

	/**
	 * "05 Mar 2024" gives "20240305"; a text that is not such a date throws.
	 */
	public static String convertToDatabaseDate(String date) throws ParseException {
		return new SimpleDateFormat(DATABASE_DATE).format(new SimpleDateFormat(DISPLAY_DATE).parse(date));
	}

	/**
	 * Full years from a "dd MMM yyyy" date of birth to today.
	 */
	public static String calculateAge(String dob) throws ParseException {
		Calendar birth = Calendar.getInstance();
		birth.setTime(new SimpleDateFormat(DISPLAY_DATE).parse(dob));
		Calendar today = Calendar.getInstance();
		int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		// One year is taken off while this year's birthday is still ahead. Born 15 Jun 1994 with
		// today 10 Jun 2024 gives 30 - 1 = 29.
		if (month < 0 || (month == 0 && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)))
			age--;
		return String.valueOf(age);
	}

	public static String getSDCardPath() {
		// The path ends with the separator, so callers can append a file name directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	public void website() {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse(WEBSITE)));
	}

	public void call() {
		start(new Intent(Intent.ACTION_DIAL, Uri.parse(HELPLINE)));
	}

	// Most screens hand in their application context, which can only start an activity in a new task.
	private void start(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
