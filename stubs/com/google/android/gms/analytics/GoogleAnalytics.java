package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics, which no registry here serves: it hands out trackers that build
 * each hit and log it through the Logger, and sends nothing.
 */
public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final Logger logger = new Logger();

	/**
	 * The context is ignored here.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId, logger);
	}

	/** Nothing is queued or sent, so there is nothing to dispatch. */
	public void setLocalDispatchPeriod(int seconds) {
	}

	/** Every run is dry here. */
	public void setDryRun(boolean dryRun) {
	}
}
