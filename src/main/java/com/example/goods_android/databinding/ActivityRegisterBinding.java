/*
 * Binds the registration screen's layout to a RegisterViewModel, keeps typed references to its
 * views, and sends clicks on four of them to the view model's onClick. The static factories
 * inflate or wrap a view whose root tag must match this layout. The constructor then maps the
 * views into fields and marks a full rebind, and the next binding pass attaches the four click
 * listeners. mDirtyFlags is shared by the setter, the change callbacks and that pass, guarded by a
 * lock on the binding. Each click reads the view model current at that moment, so it can be set or
 * replaced after the listeners are attached.
 */
package com.example.goods_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.goods_android.R;

public class ActivityRegisterBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array built by mapBindings: these six views are found by id
     * into slots 5 to 10, while slots 0 to 4 hold the views whose tags the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleView, 5);
        sViewsWithIds.put(R.id.regist_factory_name, 6);
        sViewsWithIds.put(R.id.regist_phone, 7);
        sViewsWithIds.put(R.id.regist_user_name, 8);
        sViewsWithIds.put(R.id.regist_user_pwd, 9);
        sViewsWithIds.put(R.id.regist_qrpwd, 10);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.CheckBox registCheckbox;
    public final android.widget.EditText registFactoryName;
    public final android.widget.ImageView registImg;
    public final android.widget.EditText registPhone;
    public final android.widget.EditText registQrpwd;
    public final android.widget.TextView registService;
    public final android.widget.Button registSummit;
    public final android.widget.EditText registUserName;
    public final android.widget.EditText registUserPwd;
    public final com.example.goods_android.views.TitleView titleView;
    // variables
    private com.example.goods_android.viewmodel.RegisterViewModel mViewModel;
    /**
     * Bit 0x1 marks a view model change and bit 0x2 a full rebind, as in the flag mapping at the
     * end of the class; the all-ones start value is replaced by invalidateAll at the end of the
     * constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback5;

    public com.example.goods_android.viewmodel.RegisterViewModel getViewModel() {
        return mViewModel;
    }
    public void setViewModel(com.example.goods_android.viewmodel.RegisterViewModel viewModel) {
        // Registers the new view model in observable slot 0 so its property changes reach
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // viewModel
        notifyPropertyChanged(1);
        // Schedules executeBindings, which acts only on bit 0x2, so setting a view model does not
        // reattach listeners; the listeners already in place use the new model when clicked.
        super.requestRebind();
    }




    public ActivityRegisterBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots this binding tracks, matching the single slot 0
        // used by updateRegistration.
        super(bindingComponent, root, 1);
        // Eleven slots in all: 0 to 4 for views located by their tags and 5 to 10 for the
        // id-mapped views above.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Views found through their tags have the tag reset to null once mapped; the views found
        // by id keep theirs.
        this.mboundView0.setTag(null);
        this.registCheckbox = (android.widget.CheckBox) bindings[3];
        this.registCheckbox.setTag(null);
        this.registFactoryName = (android.widget.EditText) bindings[6];
        this.registImg = (android.widget.ImageView) bindings[1];
        this.registImg.setTag(null);
        this.registPhone = (android.widget.EditText) bindings[7];
        this.registQrpwd = (android.widget.EditText) bindings[10];
        this.registService = (android.widget.TextView) bindings[4];
        this.registService.setTag(null);
        this.registSummit = (android.widget.Button) bindings[2];
        this.registSummit.setTag(null);
        this.registUserName = (android.widget.EditText) bindings[8];
        this.registUserPwd = (android.widget.EditText) bindings[9];
        this.titleView = (com.example.goods_android.views.TitleView) bindings[5];
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        mCallback4 = new OnClickListener(this, 3);
        mCallback3 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 4);
        // Leaves the flags at 0x2 so the first binding pass attaches the listeners; until that
        // pass runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped; 0x2 is the bit
                // executeBindings checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any dirty bit is set, for example 0x1 after a view model property
            // change, even though the pass that follows changes no views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only variable id 1 is recognised; any other id returns false and leaves the binding
            // unchanged, and a value of another type for id 1 fails the cast with a
            // ClassCastException.
            switch (variableId) {
            
                // viewModel
                case 1 :
                    setViewModel((com.example.goods_android.viewmodel.RegisterViewModel) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
        
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the slot registered in setViewModel; any other id is ignored and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.example.goods_android.viewmodel.RegisterViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.example.goods_android.viewmodel.RegisterViewModel ViewModel, int fieldId) {
        // Field id 0 stands for a change to all properties; only that id sets bit 0x1 and returns
        // true, and other field ids return false.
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
        // Copies and clears the flags in one locked step so bits set by another thread during this
        // pass are kept for the next one. Example: after the constructor and setViewModel the
        // flags are 0x3; this copies 0x3 and leaves 0.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.example.goods_android.viewmodel.RegisterViewModel viewModel = mViewModel;
        // With 0x3, the AND with 0x2 is non-zero and the listeners are attached; a later pass
        // caused only by setViewModel or a property change sees 0x1, the AND is zero, and nothing
        // is rebound.
        if ((dirtyFlags & 0x2L) != 0) {

            this.registCheckbox.setOnClickListener(mCallback4);
            this.registImg.setOnClickListener(mCallback2);
            this.registService.setOnClickListener(mCallback5);
            this.registSummit.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
            // Case ids match the constructor's listeners: 1 for registImg, 2 for registSummit, 3
            // for registCheckbox and 4 for registService. Each case reads mViewModel once into a
            // local and skips the call while no view model is set, so clicks before setViewModel
            // do nothing, as do unknown ids.
            switch(sourceId) {

                case 1: {

                            // void com.example.goods_android.viewmodel.RegisterViewModel.onClick(View)
                            com.example.goods_android.viewmodel.RegisterViewModel viewModel = mViewModel;

                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                            viewModel.onClick(callbackArg_0);

                    }


                    break;
                }
                case 3: {

                            // void com.example.goods_android.viewmodel.RegisterViewModel.onClick(View)
                            com.example.goods_android.viewmodel.RegisterViewModel viewModel = mViewModel;

                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                            viewModel.onClick(callbackArg_0);

                    }


                    break;
                }
                case 2: {

                            // void com.example.goods_android.viewmodel.RegisterViewModel.onClick(View)
                            com.example.goods_android.viewmodel.RegisterViewModel viewModel = mViewModel;

                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                            viewModel.onClick(callbackArg_0);

                    }


                    break;
                }
                case 4: {

                            // void com.example.goods_android.viewmodel.RegisterViewModel.onClick(View)
                            com.example.goods_android.viewmodel.RegisterViewModel viewModel = mViewModel;

                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                            viewModel.onClick(callbackArg_0);

                    }


                    break;
                }
            }
    }

    public static ActivityRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; the overloads that take a parent hand
        // inflation and binding to DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityRegisterBinding>inflate(inflater, R.layout.activity_register, root, attachToRoot, bindingComponent);
    }
    public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRegisterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(R.layout.activity_register, null, false), bindingComponent);
    }
    public static ActivityRegisterBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; a different or missing tag, including null,
        // throws a RuntimeException that quotes the tag found.
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.null
    flag mapping end*/
}
