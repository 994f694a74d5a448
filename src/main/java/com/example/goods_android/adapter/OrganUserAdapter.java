/*
 * Turns OrganUser entries into item_organ_user rows showing name, tele_no and dept_name; user_id,
 * dept_id and role_id are held but not shown.
 */
package com.example.goods_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.goods_android.R;
import com.example.goods_android.bean.OrganUser;

import java.util.List;

/**
 * Rows of organisation users: name, phone and department.
 */
public class OrganUserAdapter extends BaseAdapter {

    private Context context;
    private List<OrganUser> list;

    public OrganUserAdapter(Context context, List<OrganUser> list) {
        // The list is held, not copied, so its owner's changes show after a data-set change
        // notice.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_organ_user, parent, false);
        }
        // All three text views are set on every call, since a recycled row still shows the last
        // user's values; a null field gives empty text.
        OrganUser item = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_organ_user_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.item_organ_user_phone)).setText(item.tele_no);
        ((TextView) convertView.findViewById(R.id.item_organ_user_dept)).setText(item.dept_name);
        return convertView;
    }
}
