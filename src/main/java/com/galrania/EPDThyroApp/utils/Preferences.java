package com.galrania.EPDThyroApp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default shared preferences; unset keys read as "" and false.
 */
public class Preferences {
	private SharedPreferences sprefs;

	public Preferences(Context context) {
		sprefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getString(String key) {
		// An unset key gives "" rather than null, so callers can compare it without a null check.
		return sprefs.getString(key, "");
	}

	public boolean getBoolean(String key) {
		return sprefs.getBoolean(key, false);
	}

	public void setString(String key, String value) {
		// commit writes synchronously, so the value is stored before the call returns.
		sprefs.edit().putString(key, value).commit();
	}

	public void setBoolean(String key, boolean value) {
		sprefs.edit().putBoolean(key, value).commit();
	}
}
