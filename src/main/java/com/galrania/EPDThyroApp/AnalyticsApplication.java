/*
 * Hands out Google Analytics trackers to the app's screens, each with the same fixed settings.
 * Every getTracker call configures the shared GoogleAnalytics instance and then builds and returns
 * a new Tracker.
 */
package com.galrania.EPDThyroApp;

import android.app.Application;

import com.galrania.EPDThyroApp.utils.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsApplication extends Application {
	private static final String PROPERTY_ID = "UA-00000000-0";
	private static final String TAG = "Thyro Health Application";
	public static final String TIMING_CATEGORY = "Screen View Timing";
	public static int GENERAL_TRACKER = 0;


	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized on the application, so calls from different threads configure the instance one
	 * at a time; the logger is verbose, hits dispatch every 30 seconds, and dry run is off, so
	 * hits are really sent.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
		analytics.setLocalDispatchPeriod(30);
		analytics.setDryRun(false);
		
    	Tracker t = analytics.newTracker(PROPERTY_ID);
		t.enableExceptionReporting(true);
		t.enableAutoActivityTracking(true);
    	t.enableAdvertisingIdCollection(true);
		//Recreating session after five minutes of inactivity
		t.setSessionTimeout(5*60);
		//IP anonymization
		t.setAnonymizeIp(true);
		t.setAppName(Utils.getApplicationName(this));
		t.setAppVersion(Utils.getVersionName(this));
		// A sample rate of 100.0 percent keeps every hit.
		t.setSampleRate(100.0);

		return t;


	}
}
