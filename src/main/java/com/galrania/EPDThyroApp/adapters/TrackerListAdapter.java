/*
 * Feeds a list of tracker readings to a list view, building one row per position. Each row shows
 * the reading's date converted by Utils.databaseToDisplayDate, a serial number counted from 1, and
 * the TSH and dose text. The constructor keeps the caller's list itself, not a copy, and every
 * count and lookup reads from it.
 */
package com.galrania.EPDThyroApp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.EPDThyroApp.R;
import com.galrania.EPDThyroApp.object.TrackerObject;
import com.galrania.EPDThyroApp.utils.Utils;

import java.util.ArrayList;

public class TrackerListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater flater;
	ArrayList<TrackerObject> list;

	public TrackerListAdapter(Context _context, ArrayList<TrackerObject> _list) {
		this.context = _context;
		this.flater = LayoutInflater.from(_context);
		this.list = _list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the position, so it names a different reading whenever the list's order or
	 * contents change.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		try {
			ViewHolder holder = new ViewHolder();
			// A new row is inflated on every call, so the view passed in for reuse is replaced
			// rather than refilled.
			view = flater.inflate(R.layout.row_tracker, null);

			TrackerObject to = list.get(position);

			holder.layout = (LinearLayout) view.findViewById(R.id.ll_row);
			holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			holder.tv_slno = (TextView) view.findViewById(R.id.tv_slno);
			holder.tv_tsh = (TextView) view.findViewById(R.id.tv_tsh);
			holder.tv_dose = (TextView) view.findViewById(R.id.tv_dose);

			// alternate row colours
			if (position % 2 == 0) {
				// Even and odd positions get different shades, and row 0 takes the first.
				holder.layout.setBackgroundColor(0xFFFF9CCA);
			} else {
				holder.layout.setBackgroundColor(0xFFFFBDDC);
			}

			holder.tv_date.setText(Utils.databaseToDisplayDate(to.date));
			// Position 0 shows "1", and position 4 shows "5".
			holder.tv_slno.setText("" + (position + 1));
			holder.tv_tsh.setText(to.tsh);
			holder.tv_dose.setText(to.dose);
		} catch (Exception e) {
			// The returned view may then be only partly filled.
			Log.e("Error Tracker List Adapter", String.valueOf(e.getMessage()));
		}

		// If inflation itself throws, this is still the view that was passed in, which may be
		// null.
		return view;
	}

	static class ViewHolder {
		public LinearLayout layout;
		public TextView tv_date;
		public TextView tv_slno;
		public TextView tv_tsh;
		public TextView tv_dose;
	}
}
