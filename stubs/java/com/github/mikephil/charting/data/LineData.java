/*
 * Stand-in for MPAndroidChart's LineData: the x labels and the one line drawn over them.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData {
	private final ArrayList<String> xVals;
	private final LineDataSet dataSet;

	public LineData(ArrayList<String> xVals, LineDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}

	public ArrayList<String> getXVals() {
		return xVals;
	}

	public LineDataSet getDataSet() {
		return dataSet;
	}
}
