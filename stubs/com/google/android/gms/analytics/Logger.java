package com.google.android.gms.analytics;

import android.util.Log;

/**
 * Stand-in for Google Analytics' logger: at the verbose level it writes each built hit to the log.
 */
public class Logger {
	public static class LogLevel {
		public static final int VERBOSE = Log.VERBOSE;
	}

	private int level = Log.INFO;

	public void setLogLevel(int level) {
		this.level = level;
	}

	void verbose(String message) {
		if (level <= LogLevel.VERBOSE)
			Log.v("GAv4", message);
	}
}
