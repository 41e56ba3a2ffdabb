/*
 * Stand-in for com.github.jjobes.slidedatetimepicker (not served): a dialog with a date picker and
 * a time picker that hands the chosen Date to its listener.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimePicker {
	private final Builder mBuilder;

	private SlideDateTimePicker(Builder builder) {
		mBuilder = builder;
	}

	public void show() {
		PickerFragment fragment = new PickerFragment();
		fragment.mBuilder = mBuilder;
		fragment.show(mBuilder.mFragmentManager, "SlideDateTimePicker");
	}

	public static class Builder {
		private final FragmentManager mFragmentManager;
		private SlideDateTimeListener mListener;
		private Date mInitialDate = new Date();
		private boolean mIs24HourTime;

		public Builder(FragmentManager fragmentManager) {
			mFragmentManager = fragmentManager;
		}

		public Builder setListener(SlideDateTimeListener listener) {
			mListener = listener;
			return this;
		}

		public Builder setInitialDate(Date initialDate) {
			mInitialDate = initialDate;
			return this;
		}

		public Builder setIs24HourTime(boolean is24HourTime) {
			mIs24HourTime = is24HourTime;
			return this;
		}

		public SlideDateTimePicker build() {
			return new SlideDateTimePicker(this);
		}
	}

	public static class PickerFragment extends DialogFragment {
		private Builder mBuilder;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(mBuilder.mInitialDate);
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			final DatePicker datePicker = new DatePicker(getActivity());
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), null);
			final TimePicker timePicker = new TimePicker(getActivity());
			timePicker.setIs24HourView(mBuilder.mIs24HourTime);
			timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setMinute(calendar.get(Calendar.MINUTE));
			layout.addView(datePicker);
			layout.addView(timePicker);
			return new AlertDialog.Builder(getActivity()).setView(layout)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Calendar chosen = Calendar.getInstance();
							chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
									timePicker.getHour(), timePicker.getMinute(), 0);
							mBuilder.mListener.onDateTimeSet(chosen.getTime());
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mBuilder.mListener.onDateTimeCancel();
						}
					}).create();
		}
	}
}
