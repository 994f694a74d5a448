/*
 * Turns PopupItem entries into item_query rows with four text columns taken straight from the
 * item's strings, with no formatting or totals.
 */
package com.example.goods_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.goods_android.R;
import com.example.goods_android.bean.PopupItem;

import java.util.List;

/**
 * Transaction record rows per product type: type, authorised count, sold count, red packet amount.
 */
public class QueryAdapter extends BaseAdapter {

    private Context context;
    private List<PopupItem> list;

    public QueryAdapter(Context context, List<PopupItem> list) {
        this.context = context;
        // The list is held, not copied, so its owner's changes show after a data-set change
        // notice.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_query, parent, false);
        }
        // Field-to-view order: product_type to type, product_send to send, product_sold to sold,
        // redbag_amt to amt. A PopupItem made with the one-argument constructor shows only its
        // type.
        PopupItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_query_type)).setText(item.product_type);
        ((TextView) convertView.findViewById(R.id.item_query_send)).setText(item.product_send);
        ((TextView) convertView.findViewById(R.id.item_query_sold)).setText(item.product_sold);
        ((TextView) convertView.findViewById(R.id.item_query_amt)).setText(item.redbag_amt);
        return convertView;
    }
}
