/*
 * Holds fixed, human-readable labels for the app's screens as public string constants. Nothing
 * here is computed or changed at run time.
 */
package com.galrania.EPDThyroApp.utils;

public class ScreenName {

	public static final String SplashActivity = "Splash";
	public static final String LoginActivity= "Login";
	public static final String RegistrationActivity= "Registration";
	public static final String ForgotPassword= "Forgot Password";
	public static final String PinCode= "Pincode";
	/**
	 * The label differs from the key here: the main activity is labelled Dashboard.
	 */
	public static final String MainActivity= "Dashboard";
	public static final String Disclaimer= "Disclaimer";
	public static final String ProfileActivity= "Profile";
	public static final String EditProfile= "Edit Profile";
	public static final String TrackerActivity= "Dose Tracker";
	public static final String SetAlarmActivity= "Set Pill Alarm";
	public static final String AlarmPopUp= "Alarm Popup";
	/**
	 * The report screen is labelled by its action, Generate Graph, rather than by its class name.
	 */
	public static final String ReportActivity= "Generate Graph";
	public static final String TipsActivity= "Tips";
	public static final String TipsFlipActivity= "Tips Flip";
	public static final String DiscountActivity= "Discounted Tests";
	public static final String AppointmentActivity= "Set Appointment";
	public static final String PrescriptionActivity= "Add Prescription";
	/**
	 * The full-image screen is labelled as the prescription display.
	 */
	public static final String FullImageActivity= "Prescription Display";
	public static final String VideoPlayer= "Video Player";
}
