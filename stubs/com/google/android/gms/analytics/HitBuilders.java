package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders: each builds the parameter map of one hit.
 */
public class HitBuilders {

	static class HitBuilder<T extends HitBuilder<T>> {
		private final Map<String, String> hit = new HashMap<String, String>();

		HitBuilder(String hitType) {
			hit.put("&t", hitType);
		}

		/**
		 * Package-private here, unlike the public set of Google Analytics' HitBuilder.
		 */
		@SuppressWarnings("unchecked")
		T set(String key, String value) {
			hit.put(key, value);
			return (T) this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
		private static final String[][] CAMPAIGN = { { "utm_source", "&cs" }, { "utm_medium", "&cm" },
				{ "utm_campaign", "&cn" }, { "utm_term", "&ck" }, { "utm_content", "&cc" } };

		public ScreenViewBuilder() {
			super("screenview");
		}

		public ScreenViewBuilder setNewSession() {
			return set("&sc", "start");
		}

		public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
			Uri uri = Uri.parse(url);
			for (String[] param : CAMPAIGN) {
				String value = uri.getQueryParameter(param[0]);
				if (value != null)
					set(param[1], value);
			}
			return this;
		}
	}

	public static class TimingBuilder extends HitBuilder<TimingBuilder> {
		public TimingBuilder() {
			super("timing");
		}

		public TimingBuilder setCategory(String category) {
			return set("&utc", category);
		}

		public TimingBuilder setValue(long value) {
			return set("&utt", Long.toString(value));
		}

		public TimingBuilder setVariable(String variable) {
			return set("&utv", variable);
		}

		public TimingBuilder setLabel(String label) {
			return set("&utl", label);
		}
	}
}
