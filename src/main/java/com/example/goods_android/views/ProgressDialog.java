/*
 * Shows a loading dialog with the app's dialog style and a fixed progress layout. showDialog
 * checks isShowing first, so repeated calls while it is visible do nothing.
 */
package com.example.goods_android.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.example.goods_android.R;

public class ProgressDialog extends Dialog {
    private ProgressDialog myDialog = this ;

    public ProgressDialog(Context context) {
        super(context, R.style.dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.loading_process_dialog_color, null);
        setContentView(v);

    }


    public void showDialog() {
        if (!myDialog.isShowing()) {
            myDialog.show();
        }
    }


}
