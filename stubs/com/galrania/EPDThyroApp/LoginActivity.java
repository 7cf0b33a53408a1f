package com.galrania.EPDThyroApp;

/**
 * Stand-in for the sign-in screen, which signs the user in with the program's server.
 */
public class LoginActivity extends StandInScreen {

	public LoginActivity() {
		super("Sign-in needs the program's server, which this build does not have.");
	}
}
