/*
 * Builds a dialog whose only content is an ImageView showing the given bitmap. The theme passed in
 * sets the dialog's look, and the window attributes are changed after the content is set.
 */
package com.example.goods_android.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Preview of a bitmap, with the window offset by x, y from its gravity position. A tap on the
 * picture closes it.
 */
public class ImageDialog extends Dialog {

    public ImageDialog(Context context, int theme, int x, int y, Bitmap bitmap) {
        super(context, theme);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // These are offsets in pixels from the position that the window's gravity gives.
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
    }
}
