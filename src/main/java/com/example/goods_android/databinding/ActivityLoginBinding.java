/*
 * Connects the login screen's views to a LoginViewModel and keeps them in step. The constructor
 * pulls the views out of the inflated tree by slot index, builds three click forwarders and
 * schedules a full rebind. setViewModel and the view model's property changes only set bits in
 * mDirtyFlags under the object's lock. executeBindings later takes and clears those bits in one
 * step, writes amt() into the register link and, on a full rebind, attaches the forwarders. A
 * click then reaches _internalCallbackOnClick, which hands it to whichever view model is current;
 * the static inflate and bind methods all end in the constructor.
 */
package com.example.goods_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.goods_android.R;

/**
 * Binds activity_login to a LoginViewModel. The login button and the service and register links
 * forward clicks to the view model's onClick, and the register link shows the view model's amt().
 */
public class ActivityLoginBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings gets null and finds views only through binding
     * tags and the id map below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These id-only views take slots 4 to 6. Slot 0 is the root and slots 1 to 3 are the login
     * button, the service link and the register link.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.login_user_name, 4);
        sViewsWithIds.put(R.id.login_user_pass, 5);
        sViewsWithIds.put(R.id.login_checkbox, 6);
    }
    // views
    public final android.widget.CheckBox loginCheckbox;
    /**
     * The login button and the two links sit at slots 1 to 3 and carry bound expressions. The
     * constructor clears their tags once they are mapped, while the id-only views keep whatever
     * tag the layout gave them.
     */
    public final android.widget.Button loginLogin;
    public final android.widget.TextView loginRegister;
    public final android.widget.TextView loginService;
    public final android.widget.EditText loginUserName;
    public final android.widget.EditText loginUserPass;
    /**
     * The root is held privately at slot 0; callers reach it through getRoot.
     */
    private final android.widget.LinearLayout mboundView0;
    // variables
    private com.example.goods_android.viewmodel.LoginViewModel mViewModel;
    /**
     * All bits are set so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    private final View.OnClickListener mCallback8;
    /**
     * These are built once in the constructor and never replaced, so a later full rebind attaches
     * the same objects again.
     */
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback9;

    /**
     * Returns whatever setViewModel last stored, or null before the first call.
     */
    public com.example.goods_android.viewmodel.LoginViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * A null view model is accepted. The next pass then gives null text to the register link, and
     * clicks are dropped until a view model is set again.
     */
    public void setViewModel(com.example.goods_android.viewmodel.LoginViewModel viewModel) {
        // Observes the view model under local field id 0, the id onFieldChange switches on.
        // Variable id 1 below matches setVariable.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // viewModel
        notifyPropertyChanged(1);
        // requestRebind defers executeBindings to a later pass, so several calls before that pass
        // runs collapse into one update.
        super.requestRebind();
    }




    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed objects, matching the single local field id 0 used for
        // the view model.
        super(bindingComponent, root, 1);
        // 7 is the highest slot used, 6, plus one. Adding a view means changing this count and the
        // id map together.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.loginCheckbox = (android.widget.CheckBox) bindings[6];
        // Each cast depends on the widget type in activity_login; a different widget there fails
        // here with ClassCastException.
        this.loginLogin = (android.widget.Button) bindings[1];
        this.loginLogin.setTag(null);
        this.loginRegister = (android.widget.TextView) bindings[3];
        this.loginRegister.setTag(null);
        this.loginService = (android.widget.TextView) bindings[2];
        this.loginService.setTag(null);
        this.loginUserName = (android.widget.EditText) bindings[4];
        this.loginUserPass = (android.widget.EditText) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the root as owned by this binding, so DataBindingUtil can find the binding again
        // from the view.
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        // Each forwarder keeps this binding and a fixed source id, and calls back into
        // _internalCallbackOnClick with that id.
        mCallback10 = new OnClickListener(this, 3);
        mCallback9 = new OnClickListener(this, 2);
        // This runs last because the pass it schedules reads the views and listeners assigned
        // above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns, dropping the initial all-ones value. Flag 1 is the full rebind:
                // it sets the register text and attaches the listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the 0x2 that invalidateAll leaves before
            // its pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Reports whether the id was taken. Only id 1 is; any other id leaves the binding
        // untouched and returns false.
        boolean variableSet = true;
            switch (variableId) {
            
                // viewModel
                case 1 :
                    // A value that is not a LoginViewModel throws ClassCastException here, before
                    // any state changes.
                    setViewModel((com.example.goods_android.viewmodel.LoginViewModel) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
        
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field id 0 is ever registered, so any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.example.goods_android.viewmodel.LoginViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 (all properties) marks the binding dirty. Other field changes return false
     * and cause no rebind.
     */
    private boolean onChangeViewModel(com.example.goods_android.viewmodel.LoginViewModel ViewModel, int fieldId) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and clear happen under one lock, so a change during this pass is kept
            // for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAmt = null;
        // localize variables for thread safety
        com.example.goods_android.viewmodel.LoginViewModel viewModel = mViewModel;

        // The register text is reloaded when the view model changed (0x1) or on a full rebind
        // (0x2). With no view model it stays null, and null is passed to setText.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.amt()
                    viewModelAmt = viewModel.amt();
                }
        }
        // Example: after only setViewModel, dirtyFlags is 0x1. Then 0x1 & 0x3 is nonzero, so the
        // text is rewritten, while 0x1 & 0x2 is zero, so the listener block below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.loginRegister, viewModelAmt);
        }
        // The listeners are attached only after invalidateAll. Swapping the view model needs no
        // re-attach, because each callback reads mViewModel at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.loginLogin.setOnClickListener(mCallback8);
            this.loginRegister.setOnClickListener(mCallback10);
            this.loginService.setOnClickListener(mCallback9);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
            // sourceId is the id given in the constructor: 1 loginLogin, 2 loginService, 3
            // loginRegister. Clicks are ignored while no view model is set.
            switch(sourceId) {

                // All three cases read mViewModel at click time and forward the clicked View. A
                // source id with no case does nothing.
                case 1: {

                            // void com.example.goods_android.viewmodel.LoginViewModel.onClick(View)
                            com.example.goods_android.viewmodel.LoginViewModel viewModel = mViewModel;

                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                            // One onClick receives the login button, the service link and the
                            // register link alike, so the View passed in is the only thing that
                            // tells them apart.
                            viewModel.onClick(callbackArg_0);

                    }


                    break;
                }
                case 3: {

                            // void com.example.goods_android.viewmodel.LoginViewModel.onClick(View)
                            com.example.goods_android.viewmodel.LoginViewModel viewModel = mViewModel;

                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                            viewModel.onClick(callbackArg_0);

                    }


                    break;
                }
                case 2: {

                            // void com.example.goods_android.viewmodel.LoginViewModel.onClick(View)
                            com.example.goods_android.viewmodel.LoginViewModel viewModel = mViewModel;

                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                            viewModel.onClick(callbackArg_0);

                    }


                    break;
                }
            }
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates activity_login under root and builds this binding; with
     * attachToRoot false the view comes back unattached.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then goes through bind so the
        // tag check still runs.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }
    public static ActivityLoginBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root that did not come from activity_login, since the slot indices above only
        // match that layout.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            // The message includes the tag that was found, which is null for a view that has no
            // tag.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
