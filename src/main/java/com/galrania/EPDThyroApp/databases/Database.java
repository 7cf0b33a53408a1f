/*
 * Keeps the app's local SQLite store of tracker readings (date, TSH, dose) and prescription
 * images. Flag columns mark which rows still need to be sent to a server or removed from it. Every
 * query method opens the database through OpenHelper, reads a cursor into TrackerObject or
 * PrescriptionObject fields by column position, and then closes the database again, so callers
 * never call open() first. Rows are deleted by setting deleted to 'true', which hides them from
 * the display queries and lists them in the to-delete queries.
 */
package com.galrania.EPDThyroApp.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.galrania.EPDThyroApp.object.PrescriptionObject;
import com.galrania.EPDThyroApp.object.TrackerObject;

import java.util.ArrayList;

public class Database {
	private static final String TAG = "Database.java";

	private Context mContext = null;
	/**
	 * Holds the connection from the latest open(); close() does not reset it to null.
	 */
	private SQLiteDatabase db = null;

	public static final String DATABASE_NAME = "thyronorm.sqlite3";
	public static final int DATABASE_VERSION_NEW = 1;
	public static final int DATABASE_VERSION_OLD = 0;

	/**
	 * The updated and deleted flags are stored as the text 'true' or 'false'. Queries compare
	 * against those literals and reads use Boolean.parseBoolean, so any other text reads back as
	 * false.
	 */
	private static final String TRACKER_TABLE = "CREATE TABLE IF NOT EXISTS tracker(id INTEGER PRIMARY KEY AUTOINCREMENT, serverid INTEGER, testid TXT, date TXT, tsh TXT, dose TXT, updated TXT, deleted TXT)";
	private static final String IMAGE_TABLE = "CREATE TABLE IF NOT EXISTS image(id INTEGER PRIMARY KEY AUTOINCREMENT, serverid INTEGER, localpath TXT, serverpath TXT, caption TXT, updated TXT, deleted TXT)";

	public Database(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Any failure here is swallowed, leaving db at its previous value, or null on first use, so
	 * the query that follows fails instead.
	 */
	public void open() {
		try {
			OpenHelper oh = new OpenHelper(mContext);
			db = oh.getWritableDatabase();
		} catch (Exception e) {
		}
	}

	public void close() {
		try {
			if (db != null) {
				db.close();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage().toString());
		}
	}

	public ArrayList<TrackerObject> getTrackerData() {
		ArrayList<TrackerObject> temp = new ArrayList<TrackerObject>();

		// Newest first by id. Reads below use the CREATE TABLE column order, from 0 for id to 7
		// for deleted.
		String query = "SELECT * FROM tracker WHERE deleted='false' ORDER BY id DESC";

		this.open();
		Cursor handle = this.db.rawQuery(query, null);
		if (handle != null) {
			int row = handle.getCount();
			if (row > 0) {
				// The count check keeps an empty cursor out of the do-while. moveToFirst makes the
				// first pass read row 0 before moveToNext advances.
				handle.moveToFirst();

				do {
					TrackerObject to = new TrackerObject();

					to.id = handle.getInt(0);
					to.serverid = handle.getInt(1);
					to.testid = handle.getString(2);
					to.date = handle.getString(3);
					to.tsh = handle.getString(4);
					to.dose = handle.getString(5);
					to.updated = Boolean.parseBoolean(handle.getString(6));
					to.deleted = Boolean.parseBoolean(handle.getString(7));

					temp.add(to);
				} while (handle.moveToNext());
			}

			handle.close();
		}
		this.close();

		Log.i("Get Tracker Data", String.valueOf(temp.size()));

		return temp;
	}

	public ArrayList<TrackerObject> getGraphData(String startDate, String endDate) {
		ArrayList<TrackerObject> temp = new ArrayList<TrackerObject>();

		// Both bounds are inclusive and compared as text, which matches time order only if stored
		// dates put the year first with fixed-width fields. Results come back in insertion order
		// by id, not sorted by date.
		String query = "SELECT date, tsh, dose FROM tracker WHERE deleted='false' AND date>=? AND date<=? ORDER BY id ASC";

		this.open();
		Cursor handle = this.db.rawQuery(query, new String[] { String.valueOf(startDate), String.valueOf(endDate) });
		if (handle != null) {
			int row = handle.getCount();
			if (row > 0) {
				handle.moveToFirst();

				do {
					TrackerObject to = new TrackerObject();

					to.date = handle.getString(0);
					to.tsh = handle.getString(1);
					to.dose = handle.getString(2);

					temp.add(to);
				} while (handle.moveToNext());
			}

			handle.close();
		}
		this.close();

		Log.i("Get Graph Data", String.valueOf(temp.size()));

		return temp;
	}

	public String getMaxDate() {
		String maxDate = "";

		// Deleted rows count here too, and an empty table yields "". The first row of the
		// descending text order is the latest date.
		String query = "SELECT date FROM tracker ORDER BY date DESC";

		this.open();
		Cursor handle = this.db.rawQuery(query, null);
		if (handle != null) {
			int row = handle.getCount();
			if (row > 0) {
				handle.moveToPosition(0);
				maxDate = handle.getString(0);
			}

			handle.close();
		}
		this.close();

		return maxDate;
	}

	public String getMinDate() {
		String minDate = "";

		// The counterpart of getMaxDate: the first row of the ascending order, deleted rows
		// included, and "" when the table is empty.
		String query = "SELECT date FROM tracker ORDER BY date ASC";

		this.open();
		Cursor handle = this.db.rawQuery(query, null);
		if (handle != null) {
			int row = handle.getCount();
			if (row > 0) {
				handle.moveToPosition(0);
				minDate = handle.getString(0);
			}

			handle.close();
		}
		this.close();

		return minDate;
	}

	public ArrayList<PrescriptionObject> getPrescriptionData() {
		ArrayList<PrescriptionObject> temp = new ArrayList<PrescriptionObject>();

		String query = "SELECT * FROM image WHERE deleted='false' ORDER BY id DESC";

		this.open();
		Cursor handle = this.db.rawQuery(query, null);
		if (handle != null) {
			int row = handle.getCount();
			if (row > 0) {
				handle.moveToFirst();

				do {
					PrescriptionObject po = new PrescriptionObject();

					po.id = handle.getInt(0);
					po.serverid = handle.getInt(1);
					po.localpath = handle.getString(2);
					po.serverpath = handle.getString(3);
					po.caption = handle.getString(4);
					po.updated = Boolean.parseBoolean(handle.getString(5));
					po.deleted = Boolean.parseBoolean(handle.getString(6));

					temp.add(po);
				} while (handle.moveToNext());
			}

			handle.close();
		}
		this.close();

		Log.i("Get Prescription Data", String.valueOf(temp.size()));

		return temp;
	}

	/**
	 * When no row has this id, a fresh TrackerObject with default field values is returned instead
	 * of null.
	 */
	public TrackerObject getTrackerRecord(String id) {
		TrackerObject to = new TrackerObject();

		String query = "SELECT * FROM tracker WHERE id=?";

		this.open();
		Cursor handle = this.db.rawQuery(query, new String[] { String.valueOf(id) });
		if (handle != null) {
			int row = handle.getCount();
			if (row > 0) {
				handle.moveToPosition(0);

				to.id = handle.getInt(0);
				to.serverid = handle.getInt(1);
				to.testid = handle.getString(2);
				to.date = handle.getString(3);
				to.tsh = handle.getString(4);
				to.dose = handle.getString(5);
				to.updated = Boolean.parseBoolean(handle.getString(6));
				to.deleted = Boolean.parseBoolean(handle.getString(7));
			}

			handle.close();
		}
		this.close();

		return to;
	}

	public ArrayList<PrescriptionObject> getPrescriptionToUpload() {
		ArrayList<PrescriptionObject> temp = new ArrayList<PrescriptionObject>();

		// A serverid of 0 marks an image that has not yet been sent; deleted images are left out.
		String query = "SELECT * FROM image WHERE deleted='false' AND serverid = 0 ORDER BY id DESC";

		this.open();
		Cursor handle = this.db.rawQuery(query, null);
		if (handle != null) {
			int row = handle.getCount();
			if (row > 0) {
				handle.moveToFirst();

				do {
					PrescriptionObject po = new PrescriptionObject();

					po.id = handle.getInt(0);
					po.serverid = handle.getInt(1);
					po.localpath = handle.getString(2);
					po.serverpath = handle.getString(3);
					po.caption = handle.getString(4);
					po.updated = Boolean.parseBoolean(handle.getString(5));
					po.deleted = Boolean.parseBoolean(handle.getString(6));

					temp.add(po);
				} while (handle.moveToNext());
			}

			handle.close();
		}
		this.close();

		Log.i("Get Prescription to Upload", String.valueOf(temp.size()));

		return temp;
	}

	public ArrayList<PrescriptionObject> getPrescriptionToDelete() {
		ArrayList<PrescriptionObject> temp = new ArrayList<PrescriptionObject>();

		String query = "SELECT * FROM image WHERE deleted='true' ORDER BY id DESC";

		this.open();
		Cursor handle = this.db.rawQuery(query, null);
		if (handle != null) {
			int row = handle.getCount();
			if (row > 0) {
				handle.moveToFirst();

				do {
					PrescriptionObject po = new PrescriptionObject();

					po.id = handle.getInt(0);
					po.serverid = handle.getInt(1);
					po.localpath = handle.getString(2);
					po.serverpath = handle.getString(3);
					po.caption = handle.getString(4);
					po.updated = Boolean.parseBoolean(handle.getString(5));
					po.deleted = Boolean.parseBoolean(handle.getString(6));

					temp.add(po);
				} while (handle.moveToNext());
			}

			handle.close();
		}
		this.close();

		Log.i("Get Prescription to Delete", String.valueOf(temp.size()));

		return temp;
	}

	public ArrayList<TrackerObject> getRecordDataToDelete() {
		ArrayList<TrackerObject> temp = new ArrayList<TrackerObject>();

		String query = "SELECT * FROM tracker WHERE deleted='true' ORDER BY id DESC";

		this.open();
		Cursor handle = this.db.rawQuery(query, null);
		if (handle != null) {
			int row = handle.getCount();
			if (row > 0) {
				handle.moveToFirst();

				do {
					TrackerObject to = new TrackerObject();

					to.id = handle.getInt(0);
					to.serverid = handle.getInt(1);
					to.testid = handle.getString(2);
					to.date = handle.getString(3);
					to.tsh = handle.getString(4);
					to.dose = handle.getString(5);
					to.updated = Boolean.parseBoolean(handle.getString(6));
					to.deleted = Boolean.parseBoolean(handle.getString(7));

					temp.add(to);
				} while (handle.moveToNext());
			}

			handle.close();
		}
		this.close();

		Log.i("Get Tracker Data to Delete", String.valueOf(temp.size()));

		return temp;
	}

	public ArrayList<TrackerObject> getRecordDataToUpload() {
		ArrayList<TrackerObject> temp = new ArrayList<TrackerObject>();

		// The parentheses make updated='true' select a row on its own, even if it is deleted. A
		// row with serverid 5, updated 'true' and deleted 'true' comes back here and also from
		// getRecordDataToDelete.
		String query = "SELECT * FROM tracker WHERE (deleted='false' AND serverid=0) OR updated='true' ORDER BY id DESC";

		this.open();
		Cursor handle = this.db.rawQuery(query, null);
		if (handle != null) {
			int row = handle.getCount();
			if (row > 0) {
				handle.moveToFirst();

				do {
					TrackerObject to = new TrackerObject();

					to.id = handle.getInt(0);
					to.serverid = handle.getInt(1);
					to.testid = handle.getString(2);
					to.date = handle.getString(3);
					to.tsh = handle.getString(4);
					to.dose = handle.getString(5);
					to.updated = Boolean.parseBoolean(handle.getString(6));
					to.deleted = Boolean.parseBoolean(handle.getString(7));

					// temp.size() is taken before the add, so the label is the index this row is
					// about to get.
					Log.i("Object " + temp.size(), "Id : " + to.id);
					Log.i("Object " + temp.size(), "Server Id : " + to.serverid);
					Log.i("Object " + temp.size(), "Test Id : " + to.testid);
					Log.i("Object " + temp.size(), "Date : " + to.date);
					Log.i("Object " + temp.size(), "TSH : " + to.tsh);
					Log.i("Object " + temp.size(), "DOSE : " + to.dose);
					Log.i("Object " + temp.size(), "UPDATED : " + to.updated);
					Log.i("Object " + temp.size(), "DELETED : " + to.deleted);

					temp.add(to);
				} while (handle.moveToNext());
			}

			handle.close();
		}
		this.close();

		Log.i("Get Tracker Data to Upload", String.valueOf(temp.size()));

		return temp;
	}

	/**
	 * Returns true only when the given query yields at least one row. The cursor and connection
	 * are closed on both branches.
	 */
	public boolean check(String sql) {
		boolean flag = false;

		this.open();
		Cursor handle = this.db.rawQuery(sql, null);
		if (handle != null) {
			int row = handle.getCount();
			if (row > 0) {
				handle.close();
				this.close();
				flag = true;
			} else {
				handle.close();
				this.close();
			}
		}

		return flag;
	}

	/**
	 * Returns the row id from executeInsert. It stays 0 when compiling or running the statement
	 * throws, and the statement and connection are still closed in that case.
	 */
	public long insert(String sql) {
		this.open();

		long k = 0;
		SQLiteStatement insertstmt = null;
		try {
			insertstmt = db.compileStatement(sql);
			k = insertstmt.executeInsert();
			insertstmt.close();
			this.close();
		} catch (Exception e) {
			if (insertstmt != null) {
				insertstmt.close();
			}
			if(db != null) {
				this.close();
			}
		}

		return k;
	}

	/**
	 * Runs any non-query statement. Errors are swallowed, and the connection is closed on success
	 * or failure.
	 */
	public void execSQL(String sql) {
		Log.i("UPDATE QUERY", sql);

		this.open();

		try {
			db.execSQL(sql);
			this.close();
		} catch (Exception e) {
			if(db != null) {
				this.close();
			}
		}
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			// The version is fixed at DATABASE_VERSION_NEW (1), so onCreate runs only when the
			// file does not yet exist.
			super(context, DATABASE_NAME, null, DATABASE_VERSION_NEW);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				// IF NOT EXISTS makes a repeat run harmless. A failure is logged rather than
				// rethrown, and the image table is skipped if the tracker table fails.
				db.execSQL(TRACKER_TABLE);
				db.execSQL(IMAGE_TABLE);
			} catch (Exception e) {
				Log.e("Database onCreate", e.getMessage().toString());
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int old_version, int new_version) {
		}
	}
}
