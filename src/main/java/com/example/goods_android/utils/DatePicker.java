/*
 * Combines three scrolling pickers for year, month and day into one view, preset to today. Years
 * run from 1970 to the current year and months from 1 to 12. The day list is rebuilt whenever the
 * year or month selection settles, so it follows that month's length. getCurrentDate turns the
 * three selected indices back into a Calendar, and the getters expose the pickers so callers can
 * preset indices.
 */
package com.example.goods_android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.goods_android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DatePicker extends LinearLayout {

	private static final String TAG = "DatePicker";
	private ArrayList<String> monthList = new ArrayList<>();
	private ArrayList<String> dayList = new ArrayList<>();
	private ArrayList<String> yearList = new ArrayList<>();

	private ScrollerNumberPicker monthPicker, dayPicker, yearPicker;

	public DatePicker(Context context) {
		super(context);
		initView(context);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.date_picker_view, this,
				true);
		monthPicker = (ScrollerNumberPicker) this
				.findViewById(R.id.scrollerNumberPicker_month);
		dayPicker = (ScrollerNumberPicker) this
				.findViewById(R.id.scrollerNumberPicker_day);
		yearPicker = (ScrollerNumberPicker) this
				.findViewById(R.id.scrollerNumberPicker_year);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		LogUtils.e(TAG, "year--->" + year);
		int month = calendar.get(Calendar.MONTH) + 1;
		LogUtils.e(TAG, "month--->" + month);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		LogUtils.e(TAG, "day--->" + day);
		// The year list ends at the current year, so future years cannot be chosen, though later
		// months of this year still can.
		for (int i = 1970; i <=year; i++)
			yearList.add(i + "");
		monthList.add("1");
		monthList.add("2");
		monthList.add("3");
		monthList.add("4");
		monthList.add("5");
		monthList.add("6");
		monthList.add("7");
		monthList.add("8");
		monthList.add("9");
		monthList.add("10");
		monthList.add("11");
		monthList.add("12");

		// Built for the current month before setDefault runs, so index day - 1 exists.
		dayList = getDayList(year, month, 0);

		monthPicker.setList(monthList);
		dayPicker.setList(dayList);
		yearPicker.setList(yearList);

		// Indices map to list labels: index 0 is 1970 and the last index is the current year.
		yearPicker.setDefault(yearList.size() - 1);
		dayPicker.setDefault(day - 1);
		monthPicker.setDefault(month - 1);

		yearPicker
				.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

					@Override
					public void selecting(int id, String text) {
					}

					@Override
					public void endSelect(int id, String text) {
						// After a year change the day list is rebuilt for the new year and the
						// selected month. The old day index is kept if it still fits, otherwise it
						// resets to day 1. Example: index 28 (the 29th of February) in a leap
						// year, moved to a non-leap year, finds 28 entries, fails 28 < 28 and
						// drops to index 0.
						dayList = getDayList(Integer.parseInt(yearList.get(id)),
								monthPicker.getSelected() + 1, 0);
						int oldId = dayPicker.getSelected();
						LogUtils.e(TAG, "oldId--->" + oldId);
						dayPicker.setList(dayList);
						LogUtils.e(TAG, "dayList.size()--->" + dayList.size());
						if (oldId < dayList.size()) {
							LogUtils.e(TAG, "ssssss");
							dayPicker.setDefault(oldId);
						} else {
							LogUtils.e(TAG, "dddddd");
							dayPicker.setDefault(0);
						}
					}

				});
		monthPicker
				.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

					@Override
					public void selecting(int id, String text) {
						
					}

					@Override
					public void endSelect(int id, String text) {
						// Same rule for a month change: index 30 (the 31st) moved to a 30-day
						// month fails 30 < 30 and drops to index 0.
						dayList = getDayList(Integer.parseInt(yearList.get(yearPicker
								.getSelected())), monthPicker.getSelected() + 1, 0);
						int oldId = dayPicker.getSelected();
						LogUtils.e(TAG, "oldId--->" + oldId);
						dayPicker.setList(dayList);
						LogUtils.e(TAG, "dayList.size()--->" + dayList.size());
						if (oldId < dayList.size()) {
							LogUtils.e(TAG, "ssssss");
							dayPicker.setDefault(oldId);
						} else {
							LogUtils.e(TAG, "dddddd");
							dayPicker.setDefault(0);
						}
					}

				});
	}

	/**
	 * The month index is 0-based like Calendar months, and the day index is one less than the day.
	 * The time of day stays at the moment of the call, which CustomTimePopup relies on when it
	 * compares against now.
	 */
	public Calendar getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Integer.parseInt(yearList.get(yearPicker.getSelected())),
				monthPicker.getSelected(), dayPicker.getSelected() + 1);
		return calendar;
	}

	// month is 1-based here; day 0 of the following month is the last day of this one
	private ArrayList<String> getDayList(int year, int month, int day) {
		// Example: year 2001, month 2 gives Date(101, 2, 0), the day before the first of March, so
		// daycount is 28. Every caller passes 0 for day.
		Date date = new Date(year - 1900, month, day);
		int daycount = date.getDate();
		LogUtils.e(TAG, "daycount--->" + daycount);
		ArrayList<String> dayList = new ArrayList<String>();
		for (int i = 1; i <= daycount; i++) {
			dayList.add(i + "");
		}
		return dayList;
	}

	public ScrollerNumberPicker getMonthPicker() {
		return monthPicker;
	}

	public ScrollerNumberPicker getYearPicker() {
		return yearPicker;
	}

	public ScrollerNumberPicker getDayPicker() {
		return dayPicker;
	}
}
