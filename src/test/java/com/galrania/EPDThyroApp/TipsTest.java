/*
 * Checks the tips menu and the swipeable tip pages. The menu opens TipsFlipActivity and a video
 * view intent for each video icon. Horizontal swipes on flipperView move one tip forward or back,
 * and a back swipe on the first page stays there.
 */
package com.galrania.EPDThyroApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tips menu and the tips pages. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

	@Test
	public void menuOpensTipsAndEachVideo() {
		TipsActivity tips = Robolectric.setupActivity(TipsActivity.class);
		tips.findViewById(R.id.bt_tip).performClick();
		assertEquals(TipsFlipActivity.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());

		// Pairs each icon's resource id, kept as a string, with the address it must open. Each
		// opens a VIEW intent typed video/mp4 on that .3gp address.
		String[][] videos = { { "" + R.id.iv_video1, "http://media.example/tips/video_english.3gp" },
				{ "" + R.id.iv_video2, "http://media.example/tips/video_hindi.3gp" } };
		for (String[] video : videos) {
			tips.findViewById(Integer.parseInt(video[0])).performClick();
			Intent view = shadowOf(tips).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(video[1], view.getDataString());
			assertEquals("video/mp4", view.getType());
		}
	}

	/**
	 * Sends down, move and up events along y = 200 over 100 ms, so the flipper sees one horizontal
	 * drag from fromX to toX.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	private static String page(TipsFlipActivity flip) {
		// Reads the text of the flipper's first child, which the assertions take as the page
		// shown.
		return ((TextView) flip.flipperView.getChildAt(0)).getText().toString();
	}

	@Test
	public void swipesTurnTheTipPages() {
		TipsFlipActivity flip = Robolectric.setupActivity(TipsFlipActivity.class);
		String[] tips = flip.getResources().getStringArray(R.array.tips);
		assertEquals(tips[0], page(flip));
		// A right-to-left swipe goes to the next tip and a left-to-right swipe goes back. A second
		// back swipe on tip 0 stays on tip 0.
		swipe(flip.flipperView, 300, 20);
		assertEquals(tips[1], page(flip));
		swipe(flip.flipperView, 20, 300);
		assertEquals(tips[0], page(flip));
		swipe(flip.flipperView, 20, 300);
		assertEquals(tips[0], page(flip));
	}
}
