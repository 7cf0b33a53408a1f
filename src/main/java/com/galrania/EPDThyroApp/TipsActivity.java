/*
 * Tips menu. One button opens the swipeable tips screen, two images open a tip video in an outside
 * player, and two text links go to the website and phone-call helpers. A single onClick switches
 * on the view id and ignores any id not listed. Resume and pause report a screen view and the time
 * spent on the screen to analytics.
 */
package com.galrania.EPDThyroApp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrania.EPDThyroApp.utils.Preferences;
import com.galrania.EPDThyroApp.utils.ScreenName;
import com.galrania.EPDThyroApp.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TipsActivity extends ActionBarActivity implements View.OnClickListener 
{	
	private ActionBar actionBar;

	Button bt_tips;

	Utils utils;

	TextView tv_web, tv_call;
	
	private Preferences prefs;
	
	private Tracker mTracker;
	private long startTime = 0, endTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);
		
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
		
		prefs = new Preferences(this);

		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFFEC268F));
		actionBar.setTitle("Tips");
		actionBar.setDisplayHomeAsUpEnabled(true);

		ImageView iv_video1 = (ImageView) findViewById(R.id.iv_video1);
		ImageView iv_video2 = (ImageView) findViewById(R.id.iv_video2);

		tv_call = (TextView) findViewById(R.id.tv_call);
		tv_web = (TextView) findViewById(R.id.tv_web);

		bt_tips = (Button) findViewById(R.id.bt_tip);
		
		tv_web.setOnClickListener(this);
		tv_call.setOnClickListener(this);

		iv_video1.setOnClickListener(this);
		iv_video2.setOnClickListener(this);
		bt_tips.setOnClickListener(this);

		// Built with the application context rather than this activity, and kept for the website
		// and call links.
		utils = new Utils(getApplicationContext());
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.bt_tip:
			// The Intent variable declared in this case is in scope for the whole switch, so the
			// video cases below only assign to it.
			Intent intent = new Intent(this, TipsFlipActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_video1:// English
			// The video is handed to any app that can play "video/mp4" content from the URL. If no
			// such app is installed, a toast says so.
			intent = new Intent(Intent.ACTION_VIEW);
			// setDataAndType is used because setData alone would clear the type, and setType alone
			// would clear the data.
			intent.setDataAndType(	Uri.parse("http://media.example/tips/video_english.3gp"), "video/mp4");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "This feature is not available in this device", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.iv_video2:// Hindi
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(	Uri.parse("http://media.example/tips/video_hindi.3gp"), "video/mp4");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "This feature is not available in this device", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_web:
			utils.website();
			break;
		case R.id.tv_call:
			utils.call();
			break;
		}
	}

	@Override
    public void onResume() 
	{
        super.onResume();
        
        // Marks the start of the visible period that onPause measures.
        startTime  = System.currentTimeMillis();
        
        mTracker.setScreenName(ScreenName.TipsActivity);
		// The stored patient id goes on every hit sent from here on, and each resume starts a new
		// session.
		mTracker.set("&uid", prefs.getString("patient_id"));
        mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
    }
	@Override
    public void onPause() 
	{
        super.onPause();
        
        endTime  = System.currentTimeMillis();
        
        // The timing value is the number of milliseconds between the last onResume and this pause.
        mTracker.send(new HitBuilders.TimingBuilder().setCategory(AnalyticsApplication.TIMING_CATEGORY).setValue(endTime - startTime).setVariable(ScreenName.TipsActivity).setLabel(getLocalClassName()).build());
    }
}
