/*
 * Stand-in for MPAndroidChart's old XLabels (not served in this version): where the x labels go,
 * read by the LineChart stand-in.
 */
package com.github.mikephil.charting.utils;

public class XLabels {
	public enum XLabelPosition {
		TOP, BOTTOM
	}

	private XLabelPosition position = XLabelPosition.BOTTOM;
	private boolean centerXLabelText;

	public void setPosition(XLabelPosition position) {
		this.position = position;
	}

	public XLabelPosition getPosition() {
		return position;
	}

	public void setCenterXLabelText(boolean centerXLabelText) {
		this.centerXLabelText = centerXLabelText;
	}

	public boolean isCenterXLabelText() {
		return centerXLabelText;
	}
}
