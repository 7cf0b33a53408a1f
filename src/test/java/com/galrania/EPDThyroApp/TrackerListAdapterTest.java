/*
 * Runs under Robolectric, so the adapter can inflate real row views without a device. The test
 * builds two records and asks for each row with no view to recycle and no parent. It then reads
 * the widgets back by id, and the background colour from the row layout.
 */
package com.galrania.EPDThyroApp;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.galrania.EPDThyroApp.adapters.TrackerListAdapter;
import com.galrania.EPDThyroApp.object.TrackerObject;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row per record, shown date, 1-based number and alternating colours. */
@RunWith(RobolectricTestRunner.class)
public class TrackerListAdapterTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowDateNumberAndAlternatingColours() {
		ArrayList<TrackerObject> list = new ArrayList<TrackerObject>();
		// The dates are yyyyMMdd strings and the later one comes first, so the expected output
		// shows the rows keep list order and are not sorted by date.
		for (String date : new String[] { "20240305", "20231231" }) {
			TrackerObject to = new TrackerObject();
			to.date = date;
			to.tsh = "3.1";
			to.dose = "75mcg";
			list.add(to);
		}
		TrackerListAdapter adapter = new TrackerListAdapter(RuntimeEnvironment.getApplication(), list);
		assertEquals(2, adapter.getCount());
		View first = adapter.getView(0, null, null), second = adapter.getView(1, null, null);
		// 20240305 is expected back as 05 Mar 2024, so the adapter reformats the stored date
		// rather than showing it as it is.
		assertEquals("05 Mar 2024", text(first, R.id.tv_date));
		assertEquals("1", text(first, R.id.tv_slno));
		assertEquals("3.1", text(first, R.id.tv_tsh));
		assertEquals("75mcg", text(first, R.id.tv_dose));
		assertEquals("31 Dec 2023", text(second, R.id.tv_date));
		assertEquals("2", text(second, R.id.tv_slno));
		// Colours are compared as ARGB ints, and positions 0 and 1 get different fills.
		assertEquals(0xFFFF9CCA, ((ColorDrawable) first.findViewById(R.id.ll_row).getBackground()).getColor());
		assertEquals(0xFFFFBDDC, ((ColorDrawable) second.findViewById(R.id.ll_row).getBackground()).getColor());
	}
}
