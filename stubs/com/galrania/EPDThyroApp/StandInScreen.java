package com.galrania.EPDThyroApp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Base of the plain stand-in screens for the parts that need a server, which can't be
 * had here: each says what it stands in for, and the MSG_TEXT it was handed, if any.
 */
public class StandInScreen extends Activity {
	private final String message;

	StandInScreen(String message) {
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String msg = getIntent().getStringExtra("MSG_TEXT");
		TextView tv = new TextView(this);
		tv.setPadding(32, 32, 32, 32);
		tv.setText(message + (msg == null ? "" : "\n\nMSG_TEXT: " + msg));
		setContentView(tv);
	}
}
