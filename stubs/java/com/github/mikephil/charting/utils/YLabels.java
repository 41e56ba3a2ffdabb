/*
 * Stand-in for MPAndroidChart's old YLabels (not served in this version): where the y labels go and
 * how many, read by the LineChart stand-in.
 */
package com.github.mikephil.charting.utils;

public class YLabels {
	public enum YLabelPosition {
		LEFT, RIGHT
	}

	private YLabelPosition position = YLabelPosition.LEFT;
	private int labelCount = 6;

	public void setPosition(YLabelPosition position) {
		this.position = position;
	}

	public YLabelPosition getPosition() {
		return position;
	}

	public void setLabelCount(int labelCount) {
		this.labelCount = labelCount;
	}

	public int getLabelCount() {
		return labelCount;
	}
}
