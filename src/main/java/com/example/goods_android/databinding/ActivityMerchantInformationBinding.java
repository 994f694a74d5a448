/*
 * Holds the merchant information screen's views and a MerchantInformationViewModel reference. The
 * constructor finds the title bar and four text views by id, exposes them as public fields and
 * schedules one pass. setViewModel and the view model's property changes only set dirty bits under
 * the object's lock. executeBindings takes and clears those bits without writing to any view, so
 * the screen's contents never depend on the view model through this class. Entry is through the
 * static inflate and bind methods, which check the root's tag before constructing.
 */
package com.example.goods_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.goods_android.R;

/**
 * Binds activity_merchant_information to a MerchantInformationViewModel. No view shows
 * view-model data and no click goes through the binding; the activity fills in the four fields.
 */
public class ActivityMerchantInformationBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings finds views only through tags and the id map
     * below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These id-only views take slots 1 to 5. Slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleView, 1);
        sViewsWithIds.put(R.id.merchant_status, 2);
        sViewsWithIds.put(R.id.merchant_factory_name, 3);
        sViewsWithIds.put(R.id.merchant_user_name, 4);
        sViewsWithIds.put(R.id.merchant_phone, 5);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * These are public so callers can set text directly. executeBindings never writes these views,
     * so a rebind does not overwrite what callers put there.
     */
    public final android.widget.TextView merchantFactoryName;
    public final android.widget.TextView merchantPhone;
    public final android.widget.TextView merchantStatus;
    public final android.widget.TextView merchantUserName;
    /**
     * Cast to the app's own TitleView class; a different view type at that id in the layout fails
     * here.
     */
    public final com.example.goods_android.views.TitleView titleView;
    // variables
    private com.example.goods_android.viewmodel.MerchantInformationViewModel mViewModel;
    /**
     * All bits are set so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Returns the last value given to setViewModel, or null before the first call.
     */
    public com.example.goods_android.viewmodel.MerchantInformationViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Setting a view model, null included, changes nothing on screen. It registers an observer and
     * schedules a pass that only clears flags.
     */
    public void setViewModel(com.example.goods_android.viewmodel.MerchantInformationViewModel viewModel) {
        // Observes the view model under local field id 0, the id onFieldChange switches on.
        // Variable id 1 below matches setVariable.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // viewModel
        notifyPropertyChanged(1);
        super.requestRebind();
    }




    public ActivityMerchantInformationBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed objects, matching local field id 0 for the view model.
        super(bindingComponent, root, 1);
        // 6 is the highest slot used, 5, plus one. Adding a view means changing this count and the
        // id map together.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared; the five id-mapped views keep the tags the layout gave
        // them.
        this.mboundView0.setTag(null);
        this.merchantFactoryName = (android.widget.TextView) bindings[3];
        this.merchantPhone = (android.widget.TextView) bindings[5];
        this.merchantStatus = (android.widget.TextView) bindings[2];
        this.merchantUserName = (android.widget.TextView) bindings[4];
        this.titleView = (com.example.goods_android.views.TitleView) bindings[1];
        // Marks the root as owned by this binding, so DataBindingUtil can find the binding again
        // from the view.
        setRootTag(root);
        // Called after every field is assigned, so the scheduled pass sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns, dropping the initial all-ones value. No flag has work behind it,
                // since no view shows view-model data and there are no listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from construction, and after any setViewModel call or property
            // change, until a pass resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only id 1 is accepted; other ids return false and leave the binding as it was.
        boolean variableSet = true;
            switch (variableId) {
            
                // viewModel
                case 1 :
                    // An object of another type under id 1 throws ClassCastException here, before
                    // the stored view model changes.
                    setViewModel((com.example.goods_android.viewmodel.MerchantInformationViewModel) variable);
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
                // Local field id 0 is the only one registered, so any other id returns false.
                return onChangeViewModel((com.example.goods_android.viewmodel.MerchantInformationViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 (all properties) marks the binding dirty. Other field changes return false
     * and cause no rebind.
     */
    private boolean onChangeViewModel(com.example.goods_android.viewmodel.MerchantInformationViewModel ViewModel, int fieldId) {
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
            // Nothing in this layout is bound, so a pass only clears the flags.
            mDirtyFlags = 0;
        }
        // batch finished
    }

    public static ActivityMerchantInformationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMerchantInformationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_merchant_information under root and builds this
        // binding; with attachToRoot false the view comes back unattached.
        return android.databinding.DataBindingUtil.<ActivityMerchantInformationBinding>inflate(inflater, R.layout.activity_merchant_information, root, attachToRoot, bindingComponent);
    }
    public static ActivityMerchantInformationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMerchantInformationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the tag check still applies.
        return bind(inflater.inflate(R.layout.activity_merchant_information, null, false), bindingComponent);
    }
    public static ActivityMerchantInformationBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMerchantInformationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root that did not come from activity_merchant_information, since the slot
        // indices above only match that layout.
        if (!"layout/activity_merchant_information_0".equals(view.getTag())) {
            // The tag that was found, or null if the view has none, goes into the message.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMerchantInformationBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
