/*
 * Adapts a list of code strings for a grid: each cell is item_img, with its ImageView set to a QR
 * bitmap made from the string at that position.
 */
package com.example.goods_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.goods_android.R;
import com.example.goods_android.zxinglibrary.encode.CodeCreator;

import java.util.List;

/**
 * Grid of item codes, each cell drawn as its QR code.
 */
public class ImgAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public ImgAdapter(Context context, List<String> list) {
        this.context = context;
        // The list is held, not copied, so the caller's later changes show after a data-set change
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_img, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.item_img_code);
        // The bitmap is made anew on every getView, including when a recycled cell scrolls back
        // in, always at 150 by 150.
        img.setImageBitmap(CodeCreator.createQRCode(list.get(position), 150, 150, null));
        return convertView;
    }
}
