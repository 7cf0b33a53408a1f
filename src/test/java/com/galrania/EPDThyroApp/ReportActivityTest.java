/*
 * Opens ReportActivity on rows inserted through Database and settings stored through Preferences.
 * It reads back the profile, the date buttons and the LineChartView inside ll_graph. Changing a
 * date button's text redraws the chart for the new range, and a start after the end is refused
 * with a toast. It also checks the shared PNG and the web and call intents.
 */
package com.galrania.EPDThyroApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.EPDThyroApp.databases.Database;
import com.galrania.EPDThyroApp.graph.LineChartView;
import com.galrania.EPDThyroApp.utils.Preferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

/** The TSH report, with the date and age rules of Utils that it rests on, and the web and call shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

	private static void record(Database db, String date, String tsh, String dose) {
		db.insert("INSERT INTO tracker(serverid, testid, date, tsh, dose, updated, deleted) VALUES(0, 't', '"
				+ date + "', '" + tsh + "', '" + dose + "', 'false', 'false')");
	}

	/**
	 * Gives a "dd MMM yyyy" date in US English, the given years back and shifted by days. For
	 * example, (30, 1) is the day after the date exactly 30 years ago.
	 */
	private static String yearsAgo(int years, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -years);
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(c.getTime());
	}

	private static String text(ReportActivity report, int id) {
		return ((TextView) report.findViewById(id)).getText().toString();
	}

	/** What the chart draws: each point's value and dose, in order. */
	private static List<String> drawn(View chart) {
		chart.layout(0, 0, 400, 200);
		Canvas canvas = new Canvas();
		chart.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++)
			texts.add(shadow.getDrawnTextEvent(i).text);
		assertEquals(texts.size() / 2, shadow.getCirclePaintHistoryCount());
		assertEquals(texts.size() / 2 - 1, shadow.getLinePaintHistoryCount());
		return texts;
	}

	/**
	 * The idle lets work the activity posts while opening finish before anything is read.
	 */
	private ReportActivity open() {
		ReportActivity report = Robolectric.setupActivity(ReportActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return report;
	}

	@Test
	public void showsProfileDateRangeAndChartOfRecordsInRange() {
		Database db = new Database(RuntimeEnvironment.getApplication());
		record(db, "20240301", "3.1", "75mcg");
		record(db, "20240110", "4.2", "50mcg");
		record(db, "20240520", "2.5", "100mcg");
		Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
		prefs.setString("patient_name", "Asha Rao");
		prefs.setString("dob", yearsAgo(30, 0));
		prefs.setBoolean("diabetes", true);
		prefs.setString("city", "Pune");

		ReportActivity report = open();
		assertEquals("Asha Rao", text(report, R.id.tv_name));
		// Born exactly 30 years ago today counts as 30.
		assertEquals("30", text(report, R.id.tv_age));
		// With no gender stored, the report shows "Female".
		assertEquals("Female", text(report, R.id.tv_gender));
		assertEquals("Yes", text(report, R.id.tv_diabetes));
		// Unset address parts read as empty strings, which leaves only the separators around
		// "Pune".
		assertEquals(", , Pune,  - ", text(report, R.id.tv_place));
		// The buttons start at the earliest and latest stored dates, shown in display form.
		assertEquals("10 Jan 2024", text(report, R.id.button1));
		assertEquals("20 May 2024", text(report, R.id.button2));
		LinearLayout graph = (LinearLayout) report.findViewById(R.id.ll_graph);
		assertEquals(1, graph.getChildCount());
		assertTrue(graph.getChildAt(0) instanceof LineChartView);
		// Values are the tsh and labels the doses, in ascending id order rather than date order:
		// the March row comes first.
		assertEquals(List.of("3.1", "75mcg", "4.2", "50mcg", "2.5", "100mcg"), drawn(graph.getChildAt(0)));

		((Button) report.findViewById(R.id.button1)).setText("01 Mar 2024");
		((Button) report.findViewById(R.id.button2)).setText("30 Apr 2024");
		// Setting a button's text alone redraws the chart. 01 Mar to 30 Apr keeps only the
		// 20240301 row.
		assertEquals(List.of("3.1", "75mcg"), drawn(graph.getChildAt(0)));

		View chart = graph.getChildAt(0);
		((Button) report.findViewById(R.id.button1)).setText("01 Jun 2024");
		// A start after the end only shows the toast and keeps the same chart view. Refresh does
		// not replace it either.
		assertEquals("Start Date can't be greater than End Date", ShadowToast.getTextOfLatestToast());
		assertSame(chart, graph.getChildAt(0));
		report.findViewById(R.id.refresh).performClick();
		assertSame(chart, graph.getChildAt(0));
	}

	@Test
	public void ageCountsOnlyFullYears() {
		Database db = new Database(RuntimeEnvironment.getApplication());
		record(db, "20240110", "4.2", "50mcg");
		new Preferences(RuntimeEnvironment.getApplication()).setString("dob", yearsAgo(30, 1));
		// Born 30 years ago tomorrow gives 29, because the birthday has not yet come this year.
		assertEquals("29", text(open(), R.id.tv_age));
	}

	@Test
	public void emptyTableStillOpensWithoutChart() {
		// With no rows, the date button stays empty and no chart is added.
		ReportActivity report = open();
		assertEquals("", text(report, R.id.button1));
		assertEquals(0, ((LinearLayout) report.findViewById(R.id.ll_graph)).getChildCount());
	}

	@Test
	public void shareWritesPngAndOffersIt() {
		// One row is enough for the report to draw. The share sends a non-empty
		// report_<digits>.png as a file URI inside a chooser.
		record(new Database(RuntimeEnvironment.getApplication()), "20240110", "4.2", "50mcg");
		ReportActivity report = open();
		report.findViewById(R.id.bt_send).performClick();
		Intent chooser = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file", png.getScheme());
		File file = new File(png.getPath());
		assertTrue(file.getName().matches("report_\\d+\\.png"));
		assertTrue(file.length() > 0);
	}

	@Test
	public void webAndCallOpenTheSiteAndTheDialer() {
		ReportActivity report = open();
		report.findViewById(R.id.tv_web).performClick();
		// The started web and call intents are read from the application's record of started
		// activities, not from the activity's record.
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getData().getHost().endsWith(".example"));
		report.findViewById(R.id.tv_call).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
	}
}
