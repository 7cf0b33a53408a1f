package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker: it keeps the parameters that are set, adds them to each
 * hit and logs the hit, sending nothing. Automatic tracking, exception reporting, advertising ids
 * and sessions belong to the service and are not rebuilt.
 */
public class Tracker {
	private final Map<String, String> params = new HashMap<String, String>();
	private final Logger logger;

	Tracker(String trackingId, Logger logger) {
		this.logger = logger;
		params.put("&tid", trackingId);
	}

	public void set(String key, String value) {
		params.put(key, value);
	}

	public void setScreenName(String screenName) {
		set("&cd", screenName);
	}

	public void setAppName(String appName) {
		set("&an", appName);
	}

	public void setAppVersion(String appVersion) {
		set("&av", appVersion);
	}

	public void setAnonymizeIp(boolean anonymize) {
		set("&aip", anonymize ? "1" : "0");
	}

	public void setSampleRate(double sampleRate) {
		set("&sf", Double.toString(sampleRate));
	}

	public void setSessionTimeout(long seconds) {
	}

	public void enableExceptionReporting(boolean enable) {
	}

	public void enableAutoActivityTracking(boolean enable) {
	}

	public void enableAdvertisingIdCollection(boolean enable) {
	}

	public void send(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(params);
		all.putAll(hit);
		logger.verbose("Hit built, not sent: " + all);
	}
}
