package com.aphidmobile.flip;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Small working replacement for the aphidmobile FlipView library, which no registry here serves:
 * it shows one page of its adapter at a time, and a swipe turns to the next page (left or up) or
 * the previous one (right or down). No flip animation is rebuilt, and the orientation given to the
 * constructor is not told apart.
 */
public class FlipViewController extends FrameLayout {
	private final int touchSlop;
	private Adapter adapter;
	private int page;
	private float downX, downY;

	public FlipViewController(Context context, int flipOrientation) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		showPage(0);
	}

	private void showPage(int position) {
		if (position < 0 || position >= adapter.getCount())
			return;
		page = position;
		removeAllViews();
		addView(adapter.getView(position, null, this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX, dy = event.getY() - downY;
			float swipe = Math.abs(dx) > Math.abs(dy) ? dx : dy;
			if (Math.abs(swipe) > touchSlop)
				showPage(swipe < 0 ? page + 1 : page - 1);
		}
		return true;
	}
}
