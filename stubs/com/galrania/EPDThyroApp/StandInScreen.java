package com.galrania.EPDThyroApp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Base of the plain stand-in screens for the parts that need the program's servers, which can't be
 * had here: each shows what it stands in for, and the MSG_TEXT it was handed, if any.
 */
public class StandInScreen extends Activity {
	private final String standsInFor;

	StandInScreen(String standsInFor) {
		this.standsInFor = standsInFor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String msg = getIntent().getStringExtra("MSG_TEXT");
		TextView tv = new TextView(this);
		tv.setPadding(32, 32, 32, 32);
		tv.setText(standsInFor + " needs the program's server, which this build does not have."
				+ (msg == null ? "" : "\n\nMSG_TEXT: " + msg));
		setContentView(tv);
	}
}
