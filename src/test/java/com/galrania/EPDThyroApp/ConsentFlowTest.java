/*
 * Covers the launch path and small screens. The splash waits and then routes by the stored
 * disclaimer_read flag. The disclaimer blocks progress until its box is ticked. Each discount
 * button opens PinCode with its test code, and DialogUtils shows or hides its text.
 */
package com.galrania.EPDThyroApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrania.EPDThyroApp.utils.DialogUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launch, consent, discounted tests and the progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class ConsentFlowTest {

	/**
	 * The splash starts nothing at 2.9 s and has finished by 3.1 s, which pins its delay between
	 * the two. It returns the intent it started.
	 */
	private Intent splashOpens() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void splashOpensDisclaimerFirstAndLoginOnceConsentIsStored() {
		assertEquals(Disclaimer.class.getName(), splashOpens().getComponent().getClassName());
		// Once consent is stored, the same splash goes to LoginActivity instead of the Disclaimer.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("disclaimer_read", true).commit();
		assertEquals(LoginActivity.class.getName(), splashOpens().getComponent().getClassName());
	}

	@Test
	public void consentIsNeededBeforeRegistration() {
		Disclaimer disclaimer = Robolectric.setupActivity(Disclaimer.class);
		WebView web = (WebView) disclaimer.findViewById(R.id.webView1);
		// The consent page is loaded as HTML data with a base URL. The check requires its heading
		// and that the markup ends with the closing body tag.
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("APP USER CONSENT") && page.endsWith("</body>"));

		// Pressing the button without the box ticked only shows a toast. Nothing is stored,
		// nothing is started and the screen stays open.
		disclaimer.findViewById(R.id.button1).performClick();
		assertEquals("Please agree the terms and conditions to proceed.", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(disclaimer).contains("disclaimer_read"));
		assertNull(shadowOf(disclaimer).getNextStartedActivity());
		assertFalse(disclaimer.isFinishing());

		((CheckBox) disclaimer.findViewById(R.id.checkBox1)).setChecked(true);
		disclaimer.findViewById(R.id.button1).performClick();
		// With the box ticked, the flag is stored as true, RegistrationActivity opens and the
		// disclaimer closes.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(disclaimer).getBoolean("disclaimer_read", false));
		assertEquals(RegistrationActivity.class.getName(),
				shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
		assertTrue(disclaimer.isFinishing());
	}

	@Test
	public void eachDiscountButtonOpensPinCodeWithItsTest() {
		DiscountActivity discount = Robolectric.setupActivity(DiscountActivity.class);
		discount.findViewById(R.id.bt_dtt).performClick();
		Intent tsh = shadowOf(discount).getNextStartedActivity();
		assertEquals(PinCode.class.getName(), tsh.getComponent().getClassName());
		// The test code travels as the MSG_TEXT extra: ABTSH for bt_dtt and ABTFT for bt_dtttt.
		assertEquals("ABTSH", tsh.getStringExtra("MSG_TEXT"));
		discount.findViewById(R.id.bt_dtttt).performClick();
		assertEquals("ABTFT", shadowOf(discount).getNextStartedActivity().getStringExtra("MSG_TEXT"));
	}

	@Test
	public void progressDialogShowsItsTextOrHidesIt() {
		DiscountActivity host = Robolectric.setupActivity(DiscountActivity.class);
		// Built with a text, the dialog shows it. Built without one, the text view is gone rather
		// than empty.
		TextView withText = (TextView) new DialogUtils(host, "Loading...").findViewById(R.id.textView1);
		assertEquals("Loading...", withText.getText().toString());
		assertEquals(View.VISIBLE, withText.getVisibility());
		assertEquals(View.GONE, new DialogUtils(host).findViewById(R.id.textView1).getVisibility());
	}
}
