package com.galrania.EPDThyroApp.object;

/**
 * One row of the image table: a prescription picture with its caption.
 */
public class PrescriptionObject {
	public int id;
	/**
	 * Rows inserted with serverid 0 come back from getPrescriptionToUpload.
	 */
	public int serverid;
	public String localpath;
	public String serverpath;
	public String caption;
	public boolean updated;
	public boolean deleted;
}
