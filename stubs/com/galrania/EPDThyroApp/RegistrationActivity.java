package com.galrania.EPDThyroApp;

/**
 * Stand-in for the sign-up screen, which registers the user with the program's server.
 */
public class RegistrationActivity extends StandInScreen {

	public RegistrationActivity() {
		super("Sign-up needs the program's server, which this build does not have.");
	}
}
