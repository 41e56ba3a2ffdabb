/*
 * Stand-in for the old MPAndroidChart LineChart (this API is not served): a View that draws the
 * one line of its LineData over the x labels, with grid, value texts and circles. Zoom is fixed:
 * setScaleMinima(x, y) shows 1/x of the points, and centerViewPort picks which ones; no touch.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.List;

public class LineChart extends View {
	private final YLabels yLabels = new YLabels();
	private final XLabels xLabels = new XLabels();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LineData data;
	private boolean drawYValues = true;
	private boolean drawGridBackground = true;
	private boolean drawHorizontalGrid = true;
	private boolean drawVerticalGrid = true;
	private boolean drawBorder = true;
	private float valueTextSize = 9f;
	private float scaleX = 1f;
	private int centerIndex = -1;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineData getData() {
		return data;
	}

	/** null clears the chart. */
	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public YLabels getYLabels() {
		return yLabels;
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	public void setDrawYValues(boolean enabled) {
		drawYValues = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setDrawHorizontalGrid(boolean enabled) {
		drawHorizontalGrid = enabled;
	}

	public void setDrawVerticalGrid(boolean enabled) {
		drawVerticalGrid = enabled;
	}

	public void setDrawBorder(boolean enabled) {
		drawBorder = enabled;
	}

	/** in dp */
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	/** no touch here: nothing to pinch */
	public void setPinchZoom(boolean enabled) {
	}

	public void setScaleMinima(float scaleX, float scaleY) {
		this.scaleX = Math.max(1f, scaleX);
	}

	/** the line is drawn at once */
	public void animateX(int durationMillis) {
	}

	public void centerViewPort(int xIndex, float yValue) {
		centerIndex = xIndex;
		invalidate();
	}

	/** The indexes [from, to) of the points in view. */
	public int[] getVisibleRange() {
		int n = data == null ? 0 : data.getXVals().size();
		int shown = Math.min(n, (int) Math.ceil(n / scaleX));
		int from = centerIndex < 0 ? 0 : Math.max(0, Math.min(centerIndex - shown / 2, n - shown));
		return new int[] { from, from + shown };
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float text = valueTextSize * density;
		float left = yLabels.getPosition() == YLabels.YLabelPosition.LEFT ? 4 * text : text;
		float right = getWidth() - (yLabels.getPosition() == YLabels.YLabelPosition.RIGHT ? 4 * text : text);
		float top = 2 * text;
		float bottom = getHeight() - 2 * text;
		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFF0F0F0);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		paint.setTextSize(text);
		paint.setStrokeWidth(1);
		if (drawBorder) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		if (data == null || data.getDataSet() == null || data.getDataSet().getYVals().isEmpty()) {
			return;
		}
		List<Entry> entries = data.getDataSet().getYVals();
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (Entry e : entries) {
			min = Math.min(min, e.getVal());
			max = Math.max(max, e.getVal());
		}
		if (max - min < 1) {
			max += 1;
			min -= 1;
		}
		int[] range = getVisibleRange();
		float step = (right - left) / Math.max(1, range[1] - range[0]);
		float offset = xLabels.isCenterXLabelText() ? step / 2 : 0;
		// grid and labels
		paint.setStyle(Paint.Style.FILL);
		int count = Math.max(2, yLabels.getLabelCount());
		for (int i = 0; i < count; i++) {
			float v = min + (max - min) * i / (count - 1);
			float y = bottom - (bottom - top) * i / (count - 1);
			paint.setColor(Color.LTGRAY);
			if (drawHorizontalGrid) {
				canvas.drawLine(left, y, right, y, paint);
			}
			paint.setColor(Color.DKGRAY);
			paint.setTextAlign(yLabels.getPosition() == YLabels.YLabelPosition.LEFT ? Paint.Align.RIGHT : Paint.Align.LEFT);
			canvas.drawText(String.format("%.1f", v), yLabels.getPosition() == YLabels.YLabelPosition.LEFT ? left - 4
					: right + 4, y, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		float labelY = xLabels.getPosition() == XLabels.XLabelPosition.BOTTOM ? bottom + 1.5f * text : top - text / 2;
		for (int i = range[0]; i < range[1]; i++) {
			float x = left + offset + step * (i - range[0]);
			paint.setColor(Color.LTGRAY);
			if (drawVerticalGrid) {
				canvas.drawLine(x, top, x, bottom, paint);
			}
			paint.setColor(Color.DKGRAY);
			canvas.drawText(data.getXVals().get(i), x, labelY, paint);
		}
		// the line, its circles and values
		paint.setColor(0xFF1E88E5);
		paint.setStrokeWidth(data.getDataSet().getLineWidth() * density);
		float lastX = 0, lastY = 0;
		for (Entry e : entries) {
			if (e.getXIndex() < range[0] || e.getXIndex() >= range[1]) {
				continue;
			}
			float x = left + offset + step * (e.getXIndex() - range[0]);
			float y = bottom - (bottom - top) * (e.getVal() - min) / (max - min);
			if (e.getXIndex() > range[0]) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			canvas.drawCircle(x, y, data.getDataSet().getCircleSize() * density / 2, paint);
			if (drawYValues) {
				canvas.drawText(String.valueOf(e.getVal()), x, y - text / 2, paint);
			}
			lastX = x;
			lastY = y;
		}
	}
}
