/*
 * Shows Organ entries as item_organ rows with dept_name; getItem returns the Organ itself, so a
 * click handler can read dept_id.
 */
package com.example.goods_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.goods_android.R;
import com.example.goods_android.bean.Organ;

import java.util.List;

/**
 * Rows of departments (部门机构).
 */
public class OrganAdapter extends BaseAdapter {

    private Context context;
    private List<Organ> list;

    public OrganAdapter(Context context, List<Organ> list) {
        this.context = context;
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
        // Ids are positions, so they shift when the list's order changes and do not identify a
        // department.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_organ, parent, false);
        }
        // Recycled rows are overwritten on every call, so a reused row never keeps the previous
        // department's name.
        Organ item = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_organ_name)).setText(item.dept_name);
        return convertView;
    }
}
