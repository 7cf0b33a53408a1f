package com.galrania.EPDThyroApp.object;

/**
 * One row of the tracker table: a TSH test result and the dose taken, dated "yyyyMMdd".
 */
public class TrackerObject {
	public int id;
	public int serverid;
	public String testid;
	/**
	 * A "yyyyMMdd" text sorts as a string in date order.
	 */
	public String date;
	public String tsh;
	public String dose;
	public boolean updated;
	public boolean deleted;
}
