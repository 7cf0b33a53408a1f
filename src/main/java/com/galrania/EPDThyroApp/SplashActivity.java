/*
 * Shows a splash screen with a hidden action bar for three seconds, then closes itself. It opens
 * the login screen if the disclaimer is stored as read, or the disclaimer screen otherwise. If the
 * screen was launched with a data URI, the campaign parameters from that URI are sent with a
 * screen view. Resume and pause send screen-view and timing hits, as the other screens do.
 */
package com.galrania.EPDThyroApp;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.galrania.EPDThyroApp.utils.Preferences;
import com.galrania.EPDThyroApp.utils.ScreenName;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SplashActivity extends ActionBarActivity 
{
	private ActionBar actionBar;
	private Preferences prefs;
	
	private Tracker mTracker;
	private long startTime = 0, endTime = 0;
	/**
	 * Created on the main thread while the activity is constructed, so the Runnables posted to it
	 * run on that thread.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
		
		mTracker.setScreenName(ScreenName.SplashActivity);
		
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFFEC268F));
		actionBar.hide();
		
		prefs = new Preferences(this);
		
		// The Runnable runs on the main thread after 3000 ms, unless the user closes the splash
		// screen earlier.
		handler.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				// The flag is read when the delay ends, not at creation, so the value stored at
				// that moment decides which screen opens.
				boolean disclaimer_read = prefs.getBoolean("disclaimer_read");
				
				Intent mainIntent;
				
				if (disclaimer_read)
					mainIntent = new Intent(SplashActivity.this,LoginActivity.class);
				else
					mainIntent = new Intent(SplashActivity.this,Disclaimer.class);
				
				startActivity(mainIntent);
				
				// Called right after startActivity so that the slide animation applies to this
				// transition.
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				
				finish();
			}
		}, 3000);
		
		// Any exception from reading or parsing the launch URI is logged and ignored, so the
		// splash flow still continues. String.valueOf turns a null message into "null".
		try 
		{

		    Intent intent = getIntent();
		    Uri referrerUrl = intent.getData();
		    if (referrerUrl != null) 
		    {
		        mTracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(referrerUrl.toString()).build());
		    }
		} 
		catch (Exception e) 
		{
		    Log.e("Launch Referrer Error", String.valueOf(e.getMessage()));
		}
		
	}
	
	@Override
    public void onResume() 
	{
        super.onResume();
        
        startTime  = System.currentTimeMillis();
        
        mTracker.setScreenName(ScreenName.SplashActivity);
		mTracker.set("&uid", prefs.getString("patient_id"));
        mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
    }
	@Override
    public void onPause() 
	{
        super.onPause();
        
        endTime  = System.currentTimeMillis();
        
        mTracker.send(new HitBuilders.TimingBuilder().setCategory(AnalyticsApplication.TIMING_CATEGORY).setValue(endTime - startTime).setVariable(ScreenName.SplashActivity).setLabel(getLocalClassName()).build());
    }
	@Override
    protected void onDestroy() 
	{
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, which is what
        // stops the delayed navigation.
        handler.removeCallbacksAndMessages(null);
    }
	
}
