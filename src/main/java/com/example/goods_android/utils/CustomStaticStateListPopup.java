/*
 * Shows a drop-down list popup whose rows come from a fixed set chosen by a numeric code passed to
 * show. show builds the items list, refreshes the inner adapter and anchors the popup below a
 * view. A row tap hands the matching item to the selection listener and closes the popup. The
 * items list is shared by the adapter, the click handler and getItem, and stays null until show
 * runs, so until then there are no rows and getItem returns null.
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
import com.example.goods_android.bean.PopupItem;

import java.util.ArrayList;
import java.util.List;

public class CustomStaticStateListPopup extends PopupWindow {
	
	private OnPopupItemSelectedListener listener;
	
	private Context context;
	
	private ListView listView;
	
	private PopupAdapter adapter;
	
	private List<PopupItem> items;
	
	/**
	 * Sizes are given in dp and converted with dip2px; initView then supplies the content view.
	 */
	public CustomStaticStateListPopup(Context context,
			OnPopupItemSelectedListener listener, int wDp, int hDp) {
		super(null, dip2px(context, wDp), dip2px(context, hDp), false);
		
		this.context = context;
		this.listener = listener;
		initView();
	}
	
	/**
	 * Takes raw pixel sizes and sets no listener, so row taps do nothing until
	 * setOnPopupItemSelectedListener is called.
	 */
	public CustomStaticStateListPopup(Context context, int wPx, int hPx) {
		super(null, wPx, hPx, false);
		
		this.context = context;
		initView();
	}
	
	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.popup_list, null);
		
		setContentView(view);
		// On older Android releases a PopupWindow closes on an outside touch only when it has a
		// background, so one is set before the two flags below.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		
		listView = (ListView) view.findViewById(R.id.lv_popup);
		adapter = new PopupAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener the tap is ignored and the popup stays open.
				if (listener != null) {
					listener.onPopupItemSelected(items.get(position));
					dismiss();
				}
			}
		});
	}
	
	public void show(View anchor, int station) {
		initData(station);
		
		showAsDropDown(anchor);
	}
	
	public void setOnPopupItemSelectedListener(OnPopupItemSelectedListener listener) {
		this.listener = listener;
	}
	
	public PopupItem getItem(int position) {
		return items == null ? null : items.get(position);
	}
	
	private void initData(int station) {
		items = new ArrayList<PopupItem>();
		
		// Code 1 yields two fixed entries; any other code leaves the list empty and the popup
		// shows no rows.
		switch (station) {
			case 1:
				items.add(new PopupItem("总经销商"));
				items.add(new PopupItem("分经销商"));
				break;
			
		}
		adapter.notifyDataSetChanged();
	}
	
	class PopupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PopupItem item = items.get(position);
			
			View view = LayoutInflater.from(context).inflate(R.layout.item_popup_list, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_popup_item);
			tv.setText(item.product_type);
			
			return view;
		}
		
	}
	
	public interface OnPopupItemInitCompleteListener {
		
		void onPopupItemInitComplete(List<PopupItem> items);
	}
	
	public interface OnPopupItemSelectedListener {
		
		void onPopupItemSelected(PopupItem item);
	}
	
	
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 33 dp gives
	 * 49.5 + 0.5 = 50 px; at density 2.0, 100 dp gives 200.5, truncated to 200.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
