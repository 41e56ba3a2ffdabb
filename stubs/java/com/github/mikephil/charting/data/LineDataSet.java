/*
 * Stand-in for MPAndroidChart's LineDataSet: the entries of one line and how it is drawn.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet {
	private final ArrayList<Entry> yVals;
	private final String label;
	private float lineWidth = 1f;
	private float circleSize = 3f;

	public LineDataSet(ArrayList<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public ArrayList<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleSize(float circleSize) {
		this.circleSize = circleSize;
	}

	public float getCircleSize() {
		return circleSize;
	}
}
