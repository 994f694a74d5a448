/*
 * Binds the password-reset screen's layout to a ResetPwdViewModel, exposes its title, three text
 * fields and submit button as fields, and sends clicks on the submit button to the view model's
 * onClick. The static factories inflate or wrap a view whose root tag matches this layout. The
 * constructor maps the views and marks a full rebind, and the binding pass attaches the single
 * listener. The dirty bits in mDirtyFlags are shared by the setter, the change callbacks and that
 * pass, under a lock on the binding.
 */
package com.example.goods_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.goods_android.R;

public class ActivityResetPwdBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The four id-mapped views take slots 2 to 5 of the mapBindings array; slots 0 and 1 hold the
     * root layout and the submit button, whose tags the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleView, 2);
        sViewsWithIds.put(R.id.resetpwd_old_pwd, 3);
        sViewsWithIds.put(R.id.resetpwd_new_pwd, 4);
        sViewsWithIds.put(R.id.resetpwd_new_qrpwd, 5);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.EditText resetpwdNewPwd;
    public final android.widget.EditText resetpwdNewQrpwd;
    public final android.widget.EditText resetpwdOldPwd;
    public final android.widget.Button resetpwdSummit;
    public final com.example.goods_android.views.TitleView titleView;
    // variables
    private com.example.goods_android.viewmodel.ResetPwdViewModel mViewModel;
    /**
     * Bit 0x1 marks a view model change and 0x2 a full rebind; the constructor's call to
     * invalidateAll replaces the all-ones start value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    private final View.OnClickListener mCallback6;

    public com.example.goods_android.viewmodel.ResetPwdViewModel getViewModel() {
        return mViewModel;
    }
    public void setViewModel(com.example.goods_android.viewmodel.ResetPwdViewModel viewModel) {
        // Registers the view model in observable slot 0, which onFieldChange routes to
        // onChangeViewModel.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // viewModel
        notifyPropertyChanged(1);
        // Only bit 0x2 makes executeBindings act, so this rebind leaves the listener as it is; the
        // listener reads mViewModel when clicked and so reaches the new model.
        super.requestRebind();
    }




    public ActivityResetPwdBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Six slots: the root at 0, the submit button at 1, then the four id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resetpwdNewPwd = (android.widget.EditText) bindings[4];
        this.resetpwdNewQrpwd = (android.widget.EditText) bindings[5];
        this.resetpwdOldPwd = (android.widget.EditText) bindings[3];
        this.resetpwdSummit = (android.widget.Button) bindings[1];
        this.resetpwdSummit.setTag(null);
        this.titleView = (com.example.goods_android.views.TitleView) bindings[2];
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, dropping a pending 0x1; 0x2 is the bit that
                // triggers listener attachment.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // For example, right after construction the flags are 0x2, and this returns true until
            // executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 1 is the view model, matching notifyPropertyChanged(1) in setViewModel; any other
            // id returns false, and a value of another type fails the cast.
            switch (variableId) {
            
                // viewModel
                case 1 :
                    setViewModel((com.example.goods_android.viewmodel.ResetPwdViewModel) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
        
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.example.goods_android.viewmodel.ResetPwdViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.example.goods_android.viewmodel.ResetPwdViewModel ViewModel, int fieldId) {
        // Only field id 0, meaning all properties, sets bit 0x1 and returns true.
        switch (fieldId) {
            // all properties
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step so bits set during the pass are kept for
        // the next. Example: the flags are 0x3 after construction and setViewModel; 0x3 AND 0x2 is
        // non-zero, so the submit listener is attached, while a later pass with only 0x1 attaches
        // nothing.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.example.goods_android.viewmodel.ResetPwdViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x2L) != 0) {

            this.resetpwdSummit.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.example.goods_android.viewmodel.ResetPwdViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Reads the view model once into a local and calls onClick only when one is set, so a
        // click before setViewModel does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onClick(callbackArg_0);
        }
    }

    public static ActivityResetPwdBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityResetPwdBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The overloads with a parent hand both inflation and binding to DataBindingUtil, using
        // the given component.
        return android.databinding.DataBindingUtil.<ActivityResetPwdBinding>inflate(inflater, R.layout.activity_reset_pwd, root, attachToRoot, bindingComponent);
    }
    public static ActivityResetPwdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityResetPwdBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.activity_reset_pwd, null, false), bindingComponent);
    }
    public static ActivityResetPwdBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityResetPwdBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tag other than this layout's, or no tag at all, throws a RuntimeException quoting
        // the tag found.
        if (!"layout/activity_reset_pwd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityResetPwdBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.null
    flag mapping end*/
}
