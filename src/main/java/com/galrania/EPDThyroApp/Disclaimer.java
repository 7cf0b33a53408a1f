/*
 * Shows the app's user consent text and moves the user on to registration only after the agree box
 * is ticked. init builds the HTML consent page into a WebView and hooks up the accept button;
 * disclaimer() checks the box, records acceptance in preferences, and opens RegistrationActivity.
 * As on the other screens, onResume sends a screen view and notes a start time, and onPause sends
 * the elapsed time as a timing hit.
 */
package com.galrania.EPDThyroApp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.galrania.EPDThyroApp.utils.Preferences;
import com.galrania.EPDThyroApp.utils.ScreenName;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

@SuppressLint("SetJavaScriptEnabled")
public class Disclaimer extends ActionBarActivity implements View.OnClickListener {

	private ActionBar actionBar;
	private Preferences prefs;
	private Button bt_accept;
	private CheckBox cb_agree;
	private WebView wv_consent;
	private Tracker mTracker;
	private long startTime = 0;
	private long endTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);
		// Get tracker.
		mTracker = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);

		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xffec268f));
		actionBar.setTitle("App User Consent");
		actionBar.setDisplayHomeAsUpEnabled(true);
		init();
	}
	
	private void init(){
		// Created here rather than in onCreate, so onResume, which reads patient_id from it,
		// depends on init having already run.
		prefs=new Preferences(this);
		wv_consent=(WebView)findViewById(R.id.webView1);
		cb_agree=(CheckBox)findViewById(R.id.checkBox1);
		bt_accept=(Button)findViewById(R.id.button1);
		wv_consent.getSettings().setJavaScriptEnabled(true);
		// A fully transparent WebView background lets the layout's own background show behind the
		// consent text.
		wv_consent.setBackgroundColor(0x00000000);
		// Given as page text, not as a data URL, so the '#' of the colours starts no fragment.
		wv_consent.loadDataWithBaseURL(null, getData(), "text/html", "UTF-8", null);
		bt_accept.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			disclaimer();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns the whole consent page as one HTML string: an inline style sets 12px black text, and
	 * the lists, justified paragraphs, mailto link and red highlight are written directly in the
	 * markup.
	 */
	private String getData(){
		return "<style>body{font-size:12px;color:#000000}</style>"+"<body align=\"justify\">"+"<center><b>APP USER CONSENT</b></center>"
				+"<p align=\"justify\">By downloading the application, \"THYROAPP\" I understand that the following services may be provided depending on my need varying from time to time.</p>"
				+"<ul><li align=\"justify\">The thyroid treatment management & compliance assistance call center / Toll Free.</li>"
				+"<li align=\"justify\">Customized offering from Patient Support Programs being run by Abbott India Ltd. suitable to my varying needs for better health outcomes.</li></ul>"
				+"<p align=\"justify\">By accepting this form I authorize Abbott India Limited or their service providers & educators to collect process & store my personal health information against my unique ID, which enables me to participate in the patient support programs. This will also facilitate me to retrieve my stored data in case my mobile phone is damaged or lost. I authorize the service providers & the educators of these programs to:</p>"
				+"<ul><li align=\"justify\">Help me monitor my thyroid health status from time to time under the care of my doctor, with subsidized blood tests.</li>"
				+"<li align=\"justify\">Help me monitor my other health parameters related directly or indirectly to my thyroid health status.</li>"
				+"<li align=\"justify\">May facilitate me in getting consultation appointments with my doctor for timely follow up.</li>"
				+"<li align=\"justify\">Send me SMS to support me in managing my thyroid health status better.</li></ul>"
				+"<p align=\"justify\">I agree to avail the services offered by the patient support program for myself. I and my treating doctor, along with the service provider & educators, appointed by Abbott India Limited only, will have access to my personal health record, stored against my unique ID allocated by the server in the patient support program. This data will be duly encrypted & protected by a password. I will be able to change my password at my will & share it with my doctor. I will be able to withdraw my consent to be a part of this program at my will through a written communication to <a href=\"mailto:webmaster@consent-desk.example\">webmaster@consent-desk.example</a> duly acknowledged by the service providers. I indemnify <font color=\"#FF0000\">Abbott India Limited</font> from any complications, disputes or issues whatsoever, arising out of this program, which the Abbott India Limited is providing to me purely in support of my medical & personal wellbeing.</p>"
				+"</body>";
	}
	
	/**
	 * Nothing is saved while the box is unticked; a long toast asks the user to agree and the
	 * screen stays open.
	 */
	private void disclaimer(){
		if(cb_agree.isChecked()){
			// Stores the acceptance under disclaimer_read, the key other code can use to skip this
			// screen on later launches.
			prefs.setBoolean("disclaimer_read", true);
			startActivity(new Intent(this,RegistrationActivity.class));
			// Finishing removes the consent screen from the back stack, so Back from registration
			// does not return here.
			finish();
		}else
			Toast.makeText(getApplicationContext(), "Please agree the terms and conditions to proceed.", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onResume() {

		super.onResume();
		// The start time pairs with endTime in onPause to give the time spent on screen in
		// milliseconds.
		startTime=System.currentTimeMillis();
		mTracker.setScreenName(ScreenName.Disclaimer);
		mTracker.set("&uid", prefs.getString("patient_id"));
		mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
	}


	@Override
	public void onPause() {

		super.onPause();
		// setValue receives endTime minus startTime, for example 4500 for a screen left open four
		// and a half seconds.
		endTime=System.currentTimeMillis();
		mTracker.send(new HitBuilders.TimingBuilder().setCategory(AnalyticsApplication.TIMING_CATEGORY).setValue(endTime - startTime).setVariable(ScreenName.Disclaimer).setLabel(getLocalClassName()).build());
		
	}
}
