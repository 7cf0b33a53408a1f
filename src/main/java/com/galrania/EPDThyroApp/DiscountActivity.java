/*
 * Lets the user pick one of two discounted thyroid test offers, then opens the PinCode screen with
 * a code that identifies the chosen offer. Both buttons share a single click handler that builds
 * the intent and adds the matching MSG_TEXT extra. Like the other screens, onResume sends a screen
 * view with the stored patient id and records a start time, and onPause sends a timing hit for the
 * interval.
 */
package com.galrania.EPDThyroApp;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.galrania.EPDThyroApp.utils.Preferences;
import com.galrania.EPDThyroApp.utils.ScreenName;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class DiscountActivity extends ActionBarActivity implements View.OnClickListener {
	private Preferences prefs;
	private ActionBar actionBar;
	private Button bt_dtt, bt_dtttt;
	private Tracker mTracker;
	private long startTime = 0;
	private long endTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount);
		// Get tracker.
		mTracker = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);

		prefs = new Preferences(this);
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xffec268f));
		actionBar.setTitle("Discounted Thyroid Test");
		actionBar.setDisplayHomeAsUpEnabled(true);
		bt_dtt = (Button) findViewById(R.id.bt_dtt);
		bt_dtttt = (Button) findViewById(R.id.bt_dtttt);
		bt_dtt.setOnClickListener(this);
		bt_dtttt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Building the intent before the switch lets both cases share it; only the extra differs,
		// ABTSH for bt_dtt and ABTFT for bt_dtttt.
		Intent in = new Intent(this, PinCode.class);
		switch (v.getId()) {
		case R.id.bt_dtt:
			in.putExtra("MSG_TEXT", "ABTSH");
			break;
		case R.id.bt_dtttt:
			in.putExtra("MSG_TEXT", "ABTFT");
			break;
		}
		// Runs after the switch for any registered view; only the two buttons are registered, so
		// the extra is always set.
		startActivity(in);
	}

	@Override
	public void onResume() {

		super.onResume();
		// onPause subtracts this start time from its own end time to give the screen time in
		// milliseconds.
		startTime=System.currentTimeMillis();
		mTracker.setScreenName(ScreenName.DiscountActivity);
		// Tags hits with the stored patient_id so this screen's hits carry the same user id as the
		// app's other screens.
		mTracker.set("&uid", prefs.getString("patient_id"));
		mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
	}


	@Override
	public void onPause() {

		super.onPause();
		// The timing hit uses this screen's name as the variable and the activity's local class
		// name as the label.
		endTime=System.currentTimeMillis();
		mTracker.send(new HitBuilders.TimingBuilder().setCategory(AnalyticsApplication.TIMING_CATEGORY).setValue(endTime - startTime).setVariable(ScreenName.DiscountActivity).setLabel(getLocalClassName()).build());
		
	}
}
