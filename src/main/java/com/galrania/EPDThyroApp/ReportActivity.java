/*
 * Shows a patient's TSH report: profile details read from preferences, plus a line chart of TSH
 * values labelled with doses for a date range held as text on two buttons. The range starts as the
 * database's earliest to latest date. Any text change on either date button goes through one
 * shared TextWatcher into refreshGraph, which reloads rows for the range and replaces the chart.
 * The send action renders the report layout to a PNG file and offers it through a share chooser,
 * while resume and pause report a screen view and the visible time to an analytics tracker.
 */
package com.galrania.EPDThyroApp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrania.EPDThyroApp.databases.Database;
import com.galrania.EPDThyroApp.graph.LineChartView;
import com.galrania.EPDThyroApp.object.TrackerObject;
import com.galrania.EPDThyroApp.utils.DatePickerFragment;
import com.galrania.EPDThyroApp.utils.Preferences;
import com.galrania.EPDThyroApp.utils.ScreenName;
import com.galrania.EPDThyroApp.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ReportActivity extends ActionBarActivity implements View.OnClickListener{

	private ActionBar actionBar;
	private Database db;
	private Preferences prefs;
	private Utils utils;
	private TextView tv_name,tv_age,tv_cd,tv_diabetes,tv_doctor,
	tv_email,tv_gender,tv_hospital,tv_place,tv_contact,tv_pregnancy,tv_htn,tv_web,tv_call;
	private Button bt_send,bt_start,bt_end;
	/**
	 * Holds the most recent date picker; each date button click replaces it with a new one bound
	 * to that button.
	 */
	private DatePickerFragment dpf;
	private ImageView refresh;
	/**
	 * Milliseconds bracketing one visible period: set in onResume and subtracted in onPause.
	 */
	private long startTime = 0,endTime = 0;
	private LinearLayout ll_graph;
	private Tracker mTracker; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		mTracker = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFFEC268F));
		actionBar.setTitle("TSH Report");
		actionBar.setDisplayHomeAsUpEnabled(true);
		init();
	}

	private void init() {
		db = new Database(this);
		prefs = new Preferences(this);
		utils = new Utils(getApplicationContext());
		ll_graph = (LinearLayout) findViewById(R.id.ll_graph);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_pregnancy = (TextView) findViewById(R.id.tv_pregnancy);
		tv_doctor = (TextView) findViewById(R.id.tv_doctor);
		tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_call = (TextView) findViewById(R.id.tv_call);
		tv_web = (TextView) findViewById(R.id.tv_web);
		tv_diabetes = (TextView) findViewById(R.id.tv_diabetes);
		tv_cd = (TextView) findViewById(R.id.tv_cd);
		tv_htn = (TextView) findViewById(R.id.tv_htn);
		bt_send = (Button) findViewById(R.id.bt_send);
		bt_start = (Button) findViewById(R.id.button1);
		bt_end = (Button) findViewById(R.id.button2);
		refresh = (ImageView) findViewById(R.id.refresh);

		tv_web.setOnClickListener(this);
		tv_call.setOnClickListener(this);
		bt_send.setOnClickListener(this);
		bt_start.setOnClickListener(this);
		bt_end.setOnClickListener(this);
		refresh.setOnClickListener(this);
		// The watcher must be attached before the dates are filled in below, so that setting the
		// end date draws the first chart without a separate call.
		bt_start.addTextChangedListener(watcher);
		bt_end.addTextChangedListener(watcher);

		// One try covers every field, so the first failure leaves all later fields with their
		// layout text.
		try{
			bt_start.setText(Utils.databaseToDisplayDate(db.getMinDate()));
			bt_end.setText(Utils.databaseToDisplayDate(db.getMaxDate()));
			tv_name.setText(prefs.getString("patient_name"));
			tv_age.setText(Utils.calculateAge(prefs.getString("dob")));
			tv_gender.setText(prefs.getBoolean("gender") ? "Male" : "Female");
			tv_pregnancy.setText(prefs.getBoolean("pregnancy") ? "Yes" : "No");
			tv_diabetes.setText(prefs.getBoolean("diabetes") ? "Yes" : "No");
			tv_cd.setText(prefs.getBoolean("cd") ? "Yes" : "No");
			tv_htn.setText(prefs.getBoolean("htn") ? "Yes" : "No");
			tv_doctor.setText(prefs.getString("dr_name"));
			tv_hospital.setText(prefs.getString("hospital"));
			tv_place.setText(prefs.getString("address1")+", "+prefs.getString("address2")+", "+
					prefs.getString("city")+", "+prefs.getString("state")+" - "+prefs.getString("pin"));
			tv_contact.setText(prefs.getString("contact"));
			tv_email.setText(prefs.getString("email"));
		}catch(Exception e){
			Log.e("Report Activity", String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){

		case  R.id.button1 :
			// The picker is given the button itself; any change to that button's text fires the
			// watcher and redraws the chart.
			dpf = new DatePickerFragment(bt_start);
			dpf.show(getSupportFragmentManager(), "DatePicker");
			break;

		case  R.id.button2 :
			dpf = new DatePickerFragment(bt_end);
			dpf.show(getSupportFragmentManager(), "DatePicker");
			break;

		case  R.id.refresh :
			refreshGraph();
			break;

		case R.id.bt_send : 
			send();
			break;

		case R.id.tv_web :
			utils.website();
			break;

		case R.id.tv_call :
			utils.call();
			break;
		}
	}

	private void refreshGraph(){
		try{
			// Both dates come from the buttons' display text converted to database form. The
			// integer comparison below works only if that form is a digit string whose numeric
			// order matches date order. Equal dates pass as a one-day range.
			String start = Utils.convertToDatabaseDate(bt_start.getText().toString().trim());
			String end = Utils.convertToDatabaseDate(bt_end.getText().toString().trim());
			if (Integer.parseInt(start) > Integer.parseInt(end))
				Toast.makeText(this, "Start Date can't be greater than End Date", Toast.LENGTH_LONG).show();
			else{
				ArrayList<TrackerObject> 	graphtableRows = db.getGraphData(start , end );
				// An empty result leaves the previous chart on screen rather than clearing it.
				if (graphtableRows.size() > 0 ){
					float[] tsh = new float[graphtableRows.size()];
					String[] dose = new String[graphtableRows.size()];
					for (int i =0 ; i < graphtableRows.size() ; i++){
						// A TSH value that is not a number throws here, and the catch below leaves
						// the graph unchanged.
						tsh[i] = Float.parseFloat(graphtableRows.get(i).tsh);
						dose[i] = graphtableRows.get(i).dose;
					}
					LineChartView chart = new LineChartView(this, null);
					chart.setChartData(tsh, dose);
					// Clearing first keeps exactly one chart in the container.
					if ( ll_graph.getChildCount() > 0)
						ll_graph.removeAllViews();
					ll_graph.addView(chart);
				}
			}
		}
		catch(Exception e){
			Log.e("Report Activity", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Built as a field initializer, so it exists before onCreate registers it on the buttons.
	 */
	private TextWatcher watcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			refreshGraph();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}};

		private void send(){
			try{
				View v1 = findViewById(R.id.ll_report);
				Bitmap bitmap = getBitmapOfView(v1);
				// The timestamp gives each share its own file name, so earlier reports are not
				// overwritten.
				String file_name = "report_" +  System.currentTimeMillis();
				createImageFromBitmap(bitmap,file_name);
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				// The URI joins path and name without a separator. It points at the file written
				// above only when getSDCardPath ends with one, since new File(parent, child) adds
				// its own.
				shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://" + Utils.getSDCardPath() + file_name + ".png"));
				shareIntent.setType("image/png");
				startActivity(Intent.createChooser(shareIntent, "Share image via:"));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			catch(Exception e){
				e.printStackTrace();
				Toast.makeText(this, "This feature is not available in this device" , Toast.LENGTH_LONG).show();
			}
		}

		private Bitmap getBitmapOfView(View rootview) {
			// The cache stays enabled after the snapshot. If the view has not been drawn, the
			// cache can be null, compress then throws, and send shows its toast.
			rootview.setDrawingCacheEnabled(true);
			return rootview.getDrawingCache();
		}

		private void createImageFromBitmap(Bitmap bmp,String filename) throws IOException { 
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect. The whole image is encoded
			// in memory before the file is touched.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			File f = new File(Utils.getSDCardPath(), filename + ".png");

			// Write failures are printed and passed on, so send shares nothing and toasts instead.
			try {
				// If the file already exists this returns false without failing, and the stream
				// below overwrites it.
				f.createNewFile();
				//write the bytes in file
				FileOutputStream fo = new FileOutputStream(f);
				try {
					fo.write(bytes.toByteArray());
				} finally {
					fo.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}

		@Override
		public void onResume() {
			super.onResume();
			startTime = System.currentTimeMillis();
			mTracker.setScreenName(ScreenName.ReportActivity);
			// Ties every hit from this screen to the stored patient id.
			mTracker.set("&uid", prefs.getString("patient_id")); 
			// Each resume starts a new analytics session before sending the screen view.
			mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
		}

		@Override
		public void onPause() {
			super.onPause();
			endTime = System.currentTimeMillis();
			// Sends the time from the last resume to this pause in milliseconds. For example,
			// resuming at 1000 and pausing at 46000 reports 45000.
			mTracker.send(new HitBuilders.TimingBuilder()
			.setCategory(AnalyticsApplication.TIMING_CATEGORY).setValue(endTime-startTime)
			.setVariable(ScreenName.ReportActivity)
			.setLabel(getLocalClassName())
			.build());
		}
}
