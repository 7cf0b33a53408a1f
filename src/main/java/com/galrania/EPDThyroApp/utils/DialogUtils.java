/*
 * Builds a full-screen translucent dialog with no title bar from the custom progress layout. One
 * constructor hides the message text and the other shows a given message.
 */
package com.galrania.EPDThyroApp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrania.EPDThyroApp.R;

public class DialogUtils extends Dialog {

	public DialogUtils(Context context) {
		super(context, android.R.style.Theme_Translucent);
		/** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature must be requested before setContentView, so these two calls cannot
		// swap order.
		setContentView(R.layout.custom_progress_dialog);
		TextView t=(TextView) findViewById(R.id.textView1);
		// GONE also frees the label's layout space, leaving only the rest of the progress layout.
		t.setVisibility(View.GONE);
	}
	public DialogUtils(Context context, String text) {
		super(context, android.R.style.Theme_Translucent);
		/** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_progress_dialog);
		TextView tv=(TextView) findViewById(R.id.textView1);
		tv.setText(text);
	}
	 
	
	 
}
