/*
 * Tips screen whose whole content is a FlipViewController filled by a FlipAdapter built on this
 * activity. A centred toast tells the user to swipe. The action bar gets the same colour as the
 * other screens, a title and an up arrow. Resume and pause send the same screen-view and timing
 * hits as the other screens.
 */
package com.galrania.EPDThyroApp;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.galrania.EPDThyroApp.adapters.FlipAdapter;
import com.galrania.EPDThyroApp.utils.Preferences;
import com.galrania.EPDThyroApp.utils.ScreenName;
import com.aphidmobile.flip.FlipViewController;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TipsFlipActivity extends ActionBarActivity 
{
	private ActionBar actionBar;
	
	FlipViewController flipperView;
	public TextView tv_count;
	
	private Preferences prefs;
	
	private Tracker mTracker;
	private long startTime = 0, endTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		flipperView = new FlipViewController(this, 1);
		flipperView.setAdapter(new FlipAdapter(this));
		// setContentView receives the controller itself, so no layout resource is inflated for
		// this screen.
		setContentView(flipperView);
		
		prefs = new Preferences(this);
		
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);

		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFFEC268F));
		actionBar.setTitle("Thyroid Tips");
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		Toast t = Toast.makeText(this, "Swipe to view more tips", Toast.LENGTH_LONG);
		// Gravity.CENTER with zero offsets puts the hint in the middle of the screen instead of
		// the toast's default position.
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	public void updateCount(int position) 
	{
	}
	
	@Override
    public void onResume() 
	{
        super.onResume();
        
        // startTime is paired with endTime in onPause to report the time on screen in
        // milliseconds.
        startTime  = System.currentTimeMillis();
        
        mTracker.setScreenName(ScreenName.TipsFlipActivity);
		// Hits from this screen carry the stored patient id under "&uid", the same as on the other
		// screens.
		mTracker.set("&uid", prefs.getString("patient_id"));
        mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
    }
	@Override
    public void onPause() 
	{
        super.onPause();
        
        endTime  = System.currentTimeMillis();
        
        mTracker.send(new HitBuilders.TimingBuilder().setCategory(AnalyticsApplication.TIMING_CATEGORY).setValue(endTime - startTime).setVariable(ScreenName.TipsFlipActivity).setLabel(getLocalClassName()).build());
    }
}
