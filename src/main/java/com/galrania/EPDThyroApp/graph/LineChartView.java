/*
 * Plots values in array order as circles joined by lines. Each value is written above its point
 * and its label below. setChartData stores the arrays and asks for a redraw, and onDraw fits every
 * point to the view's current width and height between the lowest and highest value.
 */
package com.galrania.EPDThyroApp.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Line chart of values in their order: a point each, joined by a line, labelled with the value
 * above and its label below, scaled to the view's size.
 */
public class LineChartView extends View {
	private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	/**
	 * Both arrays start empty, so a draw before setChartData returns at once.
	 */
	private float[] values = new float[0];
	private String[] labels = new String[0];

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 4 * density;
		line.setColor(0xFFEC268F);
		line.setStrokeWidth(2 * density);
		text.setColor(Color.DKGRAY);
		text.setTextSize(11 * density);
		text.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Stores the arrays passed in. labels needs an entry for every value, because onDraw reads
	 * labels[i] for each i.
	 */
	public void setChartData(float[] values, String[] labels) {
		this.values = values;
		this.labels = labels;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (values.length == 0)
			return;
		float min = values[0], max = values[0];
		for (float v : values) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		// When all values are equal, the range falls back to 1, which avoids a division by zero
		// and puts every point on the top line, because max minus value is 0.
		float range = max > min ? max - min : 1;
		// Leaves three text heights of margin on each side, so the value and label texts above and
		// below a point stay inside the view.
		float pad = 3 * text.getTextSize();
		float width = getWidth() - 2 * pad, height = getHeight() - 2 * pad;
		float lastX = 0, lastY = 0;
		for (int i = 0; i < values.length; i++) {
			// Points are spread evenly from pad to pad plus width. With 3 values, they sit at 0,
			// half and all of width. A single value is centred.
			float x = pad + (values.length > 1 ? width * i / (values.length - 1) : width / 2);
			// The highest value maps to pad and the lowest to pad plus height. For values 2.5 to
			// 4.2 (range 1.7), 3.1 lands 1.1/1.7 of the height down.
			float y = pad + height * (max - values[i]) / range;
			if (i > 0)
				canvas.drawLine(lastX, lastY, x, y, line);
			canvas.drawCircle(x, y, radius, line);
			canvas.drawText(String.valueOf(values[i]), x, y - 2 * radius, text);
			canvas.drawText(labels[i], x, y + 2 * radius + text.getTextSize(), text);
			lastX = x;
			lastY = y;
		}
	}
}
