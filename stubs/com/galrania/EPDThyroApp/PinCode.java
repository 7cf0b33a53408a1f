package com.galrania.EPDThyroApp;

/**
 * Stand-in for the booking screen, which books the discounted test given as MSG_TEXT with the lab's service.
 */
public class PinCode extends StandInScreen {

	public PinCode() {
		super("Booking a discounted test needs the lab's service, which this build does not have.");
	}
}
