/*
 * Wraps a DatePicker in a full-width popup and reports the chosen day through
 * OnTimeChangedListener as a yyyy-MM-dd string. The OK button accepts only dates up to now and
 * closes the popup. An optional second button reports null instead of a date. setDefaultData can
 * preset the picker from a string in the same format before the popup is shown.
 */
package com.example.goods_android.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.goods_android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomTimePopup extends PopupWindow {

	private static final String TAG = CustomTimePopup.class.getSimpleName();
	private Context context;
	private Button btn_present;
	private boolean hasPresent;
	private OnTimeChangedListener listener;
	private DatePicker datePicker;
	
	public CustomTimePopup(Context context, OnTimeChangedListener listener) {
		// Full width, height fitted to content.
		super(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		
		this.context = context;
		this.listener = listener;
		
		initView();
	}
	
	/**
	 * hasPresent decides whether the null-reporting button is shown; the other constructor leaves
	 * it false.
	 */
	public CustomTimePopup(Context context, boolean hasPresent, OnTimeChangedListener listener) {
		super(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

		this.context = context;
		this.listener = listener;
		this.hasPresent = hasPresent;

		initView();
	}
	
	private void initView() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_time, null);
		
		View button = contentView.findViewById(R.id.btn_popup_ok);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker's Calendar is created before the Calendar.getInstance() it is
				// compared with, and it keeps the current time of day. Today therefore passes, and
				// only later days are refused with a toast.
				if (!datePicker.getCurrentDate().after(Calendar.getInstance())) {
					SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
					listener.onTimeChanged(fmt.format(datePicker.getCurrentDate().getTime()));
					dismiss();
				} else {
					ToastUtil.toast(context, "请选择今天及以前的日期");
				}
				
			}
		});
		btn_present = (Button) contentView.findViewById(R.id.btn_popup_present);
		btn_present.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports null rather than a date string, then closes.
				listener.onTimeChanged(null);
				dismiss();
			}
		});
		if (hasPresent) {
			btn_present.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			btn_present.setVisibility(View.INVISIBLE);
		}
		datePicker = (DatePicker) contentView.findViewById(R.id.dp_popup_time);	
		setContentView(contentView);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.myPopuStyle);
	}
	
	public void setDefaultData(String dateString) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = format.parse(dateString);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Converts the date to picker indices. Years start at 1970, so 1975 maps to index 5.
			// Calendar.MONTH is already 0-based like the month list. Days are 1-based, so day 15
			// maps to index 14.
			datePicker.getYearPicker().setDefault(year - 1970);
			datePicker.getMonthPicker().setDefault(month);
			datePicker.getDayPicker().setDefault(day - 1);

		} catch (ParseException e) {
			// A string that does not match the pattern leaves the picker unchanged.
			e.printStackTrace();
		}
	}
	
	public interface OnTimeChangedListener {
		
		public void onTimeChanged(String date);
	}

}
