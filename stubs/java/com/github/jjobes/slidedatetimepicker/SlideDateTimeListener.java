/*
 * Stand-in for com.github.jjobes.slidedatetimepicker (not served): what the picker tells its caller.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {
	public abstract void onDateTimeSet(Date date);

	public void onDateTimeCancel() {
	}
}
