/*
 * Builds a title bar from one layout holding a left icon, a centred title and right-hand text,
 * with setters returning this so calls can be chained. The text setters change their view only for
 * non-empty text, while the listener setters always make their view visible.
 */
package com.example.goods_android.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.goods_android.R;

public class TitleView extends RelativeLayout {

    private TextView tv_title_text;
    private TextView tv_title_right;
    private ImageView img_title_left;

    /**
     * This constructor is used when the view is inflated from XML. Both constructors run initView,
     * so the child views exist before any setter uses them.
     */
    public TitleView(Context context, AttributeSet set) {
        super(context, set);
        initView(context);
    }

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * INVISIBLE keeps the icon's space in the layout, unlike GONE in noRight.
     */
    public void noLeft(){
        img_title_left.setVisibility(INVISIBLE);
    }
    public void noCenter(){
        tv_title_text.setVisibility(INVISIBLE);
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's views become children of this layout, so the
        // findViewById calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.content_titleview, this, true);
        img_title_left = findViewById(R.id.title_left_img);
        tv_title_text = findViewById(R.id.title_center_tv);
        tv_title_right = findViewById(R.id.title_right_tv);

    }

    public TitleView setTitle(String title) {
        // An empty title leaves the current text and visibility as they are.
        if (!TextUtils.isEmpty(title)) {
            tv_title_text.setVisibility(VISIBLE);
            tv_title_text.setText(title);
        }
        return this;

    }

    /**
     * Unlike the two-argument form, empty text hides the right text with INVISIBLE, keeping its
     * space.
     */
    public TitleView setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            tv_title_right.setVisibility(VISIBLE);
            tv_title_right.setText(rightText);
        }else {
            tv_title_right.setVisibility(INVISIBLE);
        }
        return this;

    }
    public void noRight(){
        tv_title_right.setVisibility(GONE);
    }

    public TitleView setRightText(String rightText, View.OnClickListener onRightClickListener) {
        // With empty text nothing changes, and the listener is not attached either.
        if (!TextUtils.isEmpty(rightText)) {
            tv_title_right.setVisibility(VISIBLE);
            tv_title_right.setText(rightText);
            tv_title_right.setOnClickListener(onRightClickListener);
        }
        return this;
    }


    public TitleView setLeftOnClickListener(View.OnClickListener onLeftClickListener) {
        // This always makes the icon visible, undoing an earlier noLeft.
        img_title_left.setVisibility(VISIBLE);
        img_title_left.setOnClickListener(onLeftClickListener);
        return this;
    }

    public TitleView setRightOnClickListener(View.OnClickListener onRightClickListener) {
        // The right view is shown even if it has no text, undoing noRight or an empty
        // setRightText.
        tv_title_right.setVisibility(VISIBLE);
        tv_title_right.setOnClickListener(onRightClickListener);
        return this;
    }

}
