/*
 * Checks Database's SQL helpers and its filtered row lists on the tracker and image tables. Each
 * test starts with empty tables, so the first inserted row gets id 1. The flags are stored as the
 * text 'true' or 'false'.
 */
package com.galrania.EPDThyroApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrania.EPDThyroApp.databases.Database;
import com.galrania.EPDThyroApp.object.PrescriptionObject;
import com.galrania.EPDThyroApp.object.TrackerObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local records in the tracker and image tables. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private final Database db = new Database(RuntimeEnvironment.getApplication());

	/**
	 * Inserts a tracker row and returns db.insert's result, which the assertions show to be the
	 * new row id. The testid is "T" followed by the tsh.
	 */
	private long record(int serverid, String date, String tsh) {
		return db.insert("INSERT INTO tracker(serverid, testid, date, tsh, dose, updated, deleted) VALUES("
				+ serverid + ", 'T" + tsh + "', '" + date + "', '" + tsh + "', '50mcg', 'false', 'false')");
	}

	/**
	 * Accepts lists of either row type and keeps their order.
	 */
	private static List<Integer> ids(ArrayList<?> rows) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object row : rows)
			ids.add(row instanceof TrackerObject ? ((TrackerObject) row).id : ((PrescriptionObject) row).id);
		return ids;
	}

	@Test
	public void trackerRowsSortIntoTheirLists() {
		assertEquals(1, record(0, "20240301", "3.1"));
		assertEquals(2, record(7, "20240110", "4.2"));
		assertEquals(3, record(8, "20240520", "2.5"));
		// An insert into a table that does not exist returns 0 instead of throwing.
		assertEquals(0, db.insert("INSERT INTO nowhere VALUES(1)"));

		// Rows come back in descending id order, not date order: row 2 has the oldest date but
		// sits between 3 and 1.
		assertEquals(List.of(3, 2, 1), ids(db.getTrackerData()));
		TrackerObject second = db.getTrackerRecord("2");
		assertEquals("20240110", second.date);
		assertEquals("4.2", second.tsh);
		assertEquals("T4.2", second.testid);
		assertEquals(7, second.serverid);
		// The stored text 'false' reads back as false.
		assertFalse(second.updated);

		db.execSQL("UPDATE tracker SET updated='true' WHERE id=3");
		db.execSQL("UPDATE tracker SET deleted='true' WHERE id=2");
		// Row 2, marked deleted, leaves both the shown list and the upload list and appears only
		// in the delete list.
		assertEquals(List.of(3, 1), ids(db.getTrackerData()));
		assertEquals(List.of(3, 1), ids(db.getRecordDataToUpload()));
		assertEquals(List.of(2), ids(db.getRecordDataToDelete()));
		assertTrue(db.getTrackerRecord("3").updated);

		// The date range still counts deleted row 2: 20240110 is its date.
		assertEquals("20240110", db.getMinDate());
		assertEquals("20240520", db.getMaxDate());
		List<String> inRange = new ArrayList<String>();
		// The range includes its end date, so 20240520 is kept and the January row is left out.
		for (TrackerObject row : db.getGraphData("20240201", "20240520"))
			inRange.add(row.date);
		assertEquals(List.of("20240301", "20240520"), inRange);

		// check is true when the query returns at least one row.
		assertTrue(db.check("SELECT * FROM tracker WHERE serverid=8"));
		assertFalse(db.check("SELECT * FROM tracker WHERE serverid=9"));
	}

	@Test
	public void prescriptionsSortIntoTheirLists() {
		db.insert("INSERT INTO image(serverid, localpath, serverpath, caption, updated, deleted) VALUES(0, '/a.jpg', '', 'first', 'false', 'false')");
		db.insert("INSERT INTO image(serverid, localpath, serverpath, caption, updated, deleted) VALUES(5, '/b.jpg', 'b', 'sent', 'false', 'false')");
		db.insert("INSERT INTO image(serverid, localpath, serverpath, caption, updated, deleted) VALUES(6, '/c.jpg', 'c', 'gone', 'false', 'true')");

		ArrayList<PrescriptionObject> all = db.getPrescriptionData();
		// Images also come in descending id order, and the deleted row 3 is left out.
		assertEquals(List.of(2, 1), ids(all));
		assertEquals("sent", all.get(0).caption);
		assertEquals("/b.jpg", all.get(0).localpath);
		// Only the row with serverid 0 is waiting to upload. Row 2 already has serverid 5 and is
		// not marked updated.
		assertEquals(List.of(1), ids(db.getPrescriptionToUpload()));
		assertEquals(List.of(3), ids(db.getPrescriptionToDelete()));
		assertTrue(db.getPrescriptionToDelete().get(0).deleted);
	}
}
