/*
 * Shows a dropdown list of product types fetched for one user. Each show call sends user_id to the
 * productTypeQuery endpoint through HttpUtils.post and opens the popup at once. The list keeps
 * whatever items it held before until the reply arrives and refills it. The reply's detail array
 * becomes PopupCodeType rows labelled with type_name, and tapping a row hands that item to the
 * selection listener and closes the popup.
 */
package com.example.goods_android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.goods_android.R;
import com.example.goods_android.bean.PopupCodeType;
import com.example.goods_android.https.HttpUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 码类型自定义下拉列表弹窗
 */
public class CustomCodeTypeListPopup extends PopupWindow {
    private Context context;
    private ListView listView;
    /**
     * Null until the first successful reply. Only initData's UI-thread runnable assigns it,
     * replacing the whole list.
     */
    private List<PopupCodeType> items;
    private PopupAdapter adapter;
    private OnPopupItemSelectedListener listener;
    private OnPopupItemInitCompleteListener completeListener;
    private HttpUtils http;

    /**
     * Width and height are given in dp and converted to pixels by dip2px. The popup starts with no
     * content and unfocusable; initView then sets both.
     */
    public CustomCodeTypeListPopup(Context context, OnPopupItemSelectedListener listener,
                                   int widthDp, int heightDp) {
        super(null, dip2px(context, widthDp), dip2px(context, heightDp), false);
        this.context = context;
        this.listener = listener;
        initView();
    }
    /**
     * Takes sizes already in pixels and no selection listener. Until one is set through the
     * setter, taps on rows do nothing and the popup stays open.
     */
    public CustomCodeTypeListPopup(Context context, int width, int height) {
        super(null, width, height, false);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_list, null);
        setContentView(view);
        // A non-null background, together with outside-touchable and focusable, lets a tap outside
        // the popup or the back key close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        listView = (ListView) view.findViewById(R.id.lv_popup);
        adapter = new PopupAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap closes the popup only when a listener is present.
                if (listener != null) {
                    listener.onPopupItemSelected(items.get(position));
                    dismiss();
                }
            }
        });
    }

    /**
     * Starts the fetch and shows the popup at once, so new rows appear only after the reply. Every
     * call sends a fresh request and brings up the HttpUtils waiting dialog.
     */
    public void show(View parentView, final Activity activity, String user_id) {
        Log.i("ss","获取到的userid = "+user_id);
        initData(activity,user_id);
        showAsDropDown(parentView);
    }

    public void setOnPopupItemSelectedListener(OnPopupItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPopupItemSelectedListener {
        void onPopupItemSelected(PopupCodeType item);
    }

    public interface OnPopupItemInitCompleteListener {
        void onPopupItemInitComplete(List<PopupCodeType> items);
    }

    /**
     * Returns null before any data has arrived; otherwise position must lie within the list, or
     * get throws.
     */
    public PopupCodeType getItem(int position) {
        return items == null ? null : items.get(position);
    }

    class PopupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Returns the position, not the item; the outer getItem reads a row's data.
         */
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
            PopupCodeType item = items.get(position);
            View view = LayoutInflater.from(context).inflate(R.layout.item_popup_list, null);
            TextView tv_popup_item = (TextView) view.findViewById(R.id.tv_popup_item);
            tv_popup_item.setText(item.type_name);
            return view;
        }
    }

    private void initData(final Activity activity,String user_id){
        http = HttpUtils.getInstance();
        RequestBody requestBody = new FormBody.Builder()
                .add("user_id",user_id)
                .build();
        http.post(activity,HttpUtils.productTypeQuery(),requestBody, new HttpUtils.OnHttpRequestListener() {
            @Override
            public void OnCompleted(boolean isError, final JSONObject response, int type, IOException error, String stu) {
                // On error HttpUtils has already shown a toast, and the previous list stays
                // unchanged.
                if (!isError) {
                    // The list is swapped on the UI thread, where the ListView reads it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If parsing yields null, getCount reports zero rows and the complete
                            // listener is skipped.
                            items = JSON.parseArray(response.getString("detail"), PopupCodeType.class);
                            if (completeListener != null && items != null) {
                                completeListener.onPopupItemInitComplete(items);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        });
    }
    /**
     * Rounds to the nearest pixel: 101 dp at density 1.5 is 151.5, plus 0.5 gives 152.0, cast to
     * 152; at density 2.0 it gives 202.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
