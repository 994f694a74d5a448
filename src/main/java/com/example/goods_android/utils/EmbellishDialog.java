/*
 * Builds a dialog from one of several layouts chosen by an integer variant, wires its buttons to
 * optional callbacks and sets its width to 70 percent of the screen. Each button runs its
 * callback, if one was given, and then dismisses the dialog. The setters and getters act on
 * whichever views the chosen variant found. The edit-field and checkbox accessors therefore work
 * only for the variants that create those views.
 */
package com.example.goods_android.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.goods_android.R;

/**
 * Dialog whose layout is picked by the constructor's variant. The variants differ in which of the edit
 * field, cancel button and checkbox exist.
 */
public class EmbellishDialog extends Dialog{
    private Button dialog_confirm, dialog_cancel;
    private EditText dialog_edit;
    private TextView tv_dialog_content,tv_title;
    private CheckBox checkbox;
    /**
     * Holds this instance so the click handlers can dismiss it; it is the same object as
     * EmbellishDialog.this.
     */
    private EmbellishDialog myDialog;

    public EmbellishDialog(Context context,int variant,CancelButtonOnClickListener cancelButtonOnClickListener,ConfirmButtonOnClickListener confirmButtonOnClickListener){
        super(context, R.style.dialog1);
        myDialog=this;
        View views=null;
        // Variants 1 and 4 have an edit field and two buttons, 2 and 6 use the same two-button
        // layout, 3 has a confirm button only, and 5 uses the two-button layout with its checkbox
        // made visible.
        switch (variant){
            case 1:
                views= LayoutInflater.from(context).inflate(R.layout.dialog_edit,null);
                tv_title=(TextView)views.findViewById(R.id.dialog_edit_title);
                tv_dialog_content=(TextView)views.findViewById(R.id.dialog_edit_content);
                dialog_edit=(EditText)views.findViewById(R.id.dialog5_ed);
                dialog_confirm=(Button)views.findViewById(R.id.button_dialog_confirm);
                dialog_cancel=(Button)views.findViewById(R.id.button_dialog_cancel);
                break;
            case 2:
                views= LayoutInflater.from(context).inflate(R.layout.dialog_2,null);
                tv_title=(TextView)views.findViewById(R.id.dialog_edit_title);
                tv_dialog_content=(TextView)views.findViewById(R.id.dialog_edit_content);
                dialog_confirm=(Button)views.findViewById(R.id.button_dialog_confirm);
                dialog_cancel=(Button)views.findViewById(R.id.button_dialog_cancel);
                break;
            case 3:
                views= LayoutInflater.from(context).inflate(R.layout.dialog_1,null);
                tv_title=(TextView)views.findViewById(R.id.dialog_edit_title);
                tv_dialog_content=(TextView)views.findViewById(R.id.dialog_edit_content);
                dialog_confirm=(Button)views.findViewById(R.id.button_dialog_confirm);
                break;
            case 4:
                views= LayoutInflater.from(context).inflate(R.layout.dialog_edit_number,null);
                tv_title=(TextView)views.findViewById(R.id.dialog_edit_title);
                tv_dialog_content=(TextView)views.findViewById(R.id.dialog_edit_content);
                dialog_edit=(EditText)views.findViewById(R.id.dialog5_ed);
                dialog_confirm=(Button)views.findViewById(R.id.button_dialog_confirm);
                dialog_cancel=(Button)views.findViewById(R.id.button_dialog_cancel);
                break;
            case 5:
                views= LayoutInflater.from(context).inflate(R.layout.dialog_2,null);
                tv_title=(TextView)views.findViewById(R.id.dialog_edit_title);
                tv_dialog_content=(TextView)views.findViewById(R.id.dialog_edit_content);
                dialog_confirm=(Button)views.findViewById(R.id.button_dialog_confirm);
                dialog_cancel=(Button)views.findViewById(R.id.button_dialog_cancel);
                checkbox=(CheckBox)views.findViewById(R.id.dialog_edit_checkbox);
                // Only this variant keeps a reference to the checkbox and makes it visible.
                checkbox.setVisibility(View.VISIBLE);
                break;
            case 6:
                views= LayoutInflater.from(context).inflate(R.layout.dialog_2,null);
                tv_title=(TextView)views.findViewById(R.id.dialog_edit_title);
                tv_dialog_content=(TextView)views.findViewById(R.id.dialog_edit_content);
                dialog_confirm=(Button)views.findViewById(R.id.button_dialog_confirm);
                dialog_cancel=(Button)views.findViewById(R.id.button_dialog_cancel);
        }
        // Variant 3 finds no cancel button, so no handler is attached.
        if(dialog_cancel!=null)
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it can still read the edit text or the
                // checkbox state.
                if (cancelButtonOnClickListener != null) {
                    cancelButtonOnClickListener.cancelButtonOnClick();
                }
                myDialog.dismiss();
            }
        });
        // Every listed variant has a confirm button; this check covers an unlisted variant.
        if(dialog_confirm!=null)
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmButtonOnClickListener != null) {
                    confirmButtonOnClickListener.confirmButtonOnClick();
                }
                myDialog.dismiss();

            }
        });
        setContentView(views);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // Only the width changes: a 1080-pixel-wide screen gives 756 pixels, and the height keeps
        // its value from the window attributes.
        p.width = (int) (dm.widthPixels * 0.7);
        getWindow().setAttributes(p);
    }
    /**
     * Both text setters ignore the call when the variant has no such button.
     */
    public void setPositiveText(String s){
        if(dialog_confirm!=null)
        dialog_confirm.setText(s);
    }
    public void setNegativeText(String s){
        if(dialog_cancel!=null)
        dialog_cancel.setText(s);
    }
    /**
     * Only variants 1 and 4 set dialog_edit; the result has leading and trailing whitespace
     * removed.
     */
    public String getEditText(){
        return dialog_edit.getText().toString().trim();
    }
    /**
     * Only variant 5 assigns the checkbox.
     */
    public boolean getCheckBox(){
        return checkbox.isChecked();
    }
    public void setEdText(String TEXT) {
        dialog_edit.setText(TEXT);
        // Places the cursor after the new text.
        dialog_edit.setSelection(TEXT.length());
    }
    /**
     * This String overload writes the content line, not the title, and a String argument picks it
     * over Dialog's setTitle(CharSequence). setTitleText is the method that sets the title view.
     */
    public void setTitle(String title){
        tv_dialog_content.setText(title);
    }
    public void setTitleText(String title){
        tv_title.setText(title);
    }
    public interface CancelButtonOnClickListener {
        public void cancelButtonOnClick();
    }
    public interface ConfirmButtonOnClickListener {
        public void confirmButtonOnClick();
    }
}
