/*
 * Supplies the pages of a flip view, one for each entry of the tips string array. The array is
 * read once in the constructor, so the count, the items and the ids all index that same fixed
 * array. Each item's id is its position.
 */
package com.galrania.EPDThyroApp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrania.EPDThyroApp.R;

/**
 * One page a tip, from the tips string-array.
 */
public class FlipAdapter extends BaseAdapter {
	private Context context;
	private String[] tips;

	public FlipAdapter(Context context) {
		this.context = context;
		this.tips = context.getResources().getStringArray(R.array.tips);
	}

	public int getCount() {
		return tips.length;
	}

	public Object getItem(int position) {
		return tips[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a new TextView on every call and ignores the recycled view passed in. The padding is
	 * 24 dp turned into pixels, so a density of 2.0 gives 48 px on each side.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		TextView page = new TextView(context);
		int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
		page.setPadding(padding, padding, padding, padding);
		page.setGravity(Gravity.CENTER);
		page.setBackgroundColor(Color.WHITE);
		page.setTextColor(Color.BLACK);
		page.setTextSize(22);
		page.setText(tips[position]);
		return page;
	}
}
