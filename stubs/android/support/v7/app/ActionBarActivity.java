package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves: a support-v4
 * FragmentActivity whose support action bar hands on to the framework's action bar.
 */
public class ActionBarActivity extends FragmentActivity {

	/**
	 * Never null here, unlike appcompat; without a framework action bar, later calls throw.
	 */
	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}
