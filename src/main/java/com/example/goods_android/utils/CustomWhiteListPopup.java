/*
 * Builds a full-width list popup from a caller-supplied string array, one row per string. A tap
 * reports only the row's position to OnPopupItemClickListener and closes the popup, so the caller
 * maps the index back to its own array. A separate cancel view closes the popup without any
 * callback.
 */
package com.example.goods_android.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.goods_android.R;

public class CustomWhiteListPopup extends PopupWindow {

	private Context context;
	
	private String[] items;
	
	private OnPopupItemClickListener listener;
	
	private ListView listView;
	
	private PopupAdapter adapter;
	
	public CustomWhiteListPopup(Context context, String[] items, OnPopupItemClickListener listener) {
		super(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		
		this.context = context;
		// A null array gives a list with no rows.
		this.items = items;
		this.listener = listener;

		initView();
	}
	
	private void initView() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_white_list, null);
		
		listView = (ListView) contentView.findViewById(R.id.white_list);
		adapter = new PopupAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the position is passed on, because the adapter's getItem returns null and
				// getItemId returns 0.
				listener.onPopupItemClick(position);
				dismiss();
			}
		});
		
		View button = contentView.findViewById(R.id.tv_share_cancel);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		setContentView(contentView);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.myPopuStyle);
	}
	
	private class PopupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items == null ? 0 : items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(context).inflate(R.layout.item_whitelist, null);
			TextView tv = (TextView) view.findViewById(R.id.whitelist_popup_tv);
			tv.setText(items[position]);
			return view;
		}
		
	}
	
	public interface OnPopupItemClickListener {
		
		void onPopupItemClick(int position);
	}
	
	
}
