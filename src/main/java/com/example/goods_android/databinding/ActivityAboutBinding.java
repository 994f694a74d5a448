/*
 * Gives typed access to the views of activity_about and holds an AboutViewModel variable. The
 * constructor maps the inflated tree into slots, keeps the views and calls invalidateAll; the bind
 * and inflate factories are the entry points. Changes flow through mDirtyFlags: setViewModel and a
 * field-0 change set 0x1, invalidateAll sets 0x2, and executeBindings takes and clears them under
 * the lock. No view reads the view model, so a pass only clears the flags.
 */
package com.example.goods_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.goods_android.R;

/**
 * Binds activity_about to an AboutViewModel. No view shows view-model data and no click goes
 * through the binding; the activity sets the version text and the agreement link itself.
 */
public class ActivityAboutBinding extends ViewDataBinding {

    /**
     * This layout has no include tags, so mapBindings has no nested bindings to build.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These id-only views take slots 1 to 3. Slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleView, 1);
        sViewsWithIds.put(R.id.about_versionname, 2);
        sViewsWithIds.put(R.id.about_xieyi, 3);
    }
    // views
    public final android.widget.TextView aboutVersionname;
    public final android.widget.TextView aboutXieyi;
    /**
     * The root LinearLayout, slot 0; it is private because only its tag is touched.
     */
    private final android.widget.LinearLayout mboundView0;
    public final com.example.goods_android.views.TitleView titleView;
    // variables
    private com.example.goods_android.viewmodel.AboutViewModel mViewModel;
    /**
     * All bits are set so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public com.example.goods_android.viewmodel.AboutViewModel getViewModel() {
        return mViewModel;
    }
    public void setViewModel(com.example.goods_android.viewmodel.AboutViewModel viewModel) {
        // Observes the view model under local field id 0, the id onFieldChange switches on.
        // Variable id 1 below matches setVariable.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        // Written under the same lock that executeBindings and onChangeViewModel take, so no bit
        // set here is lost between a pass's snapshot and its clear.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // viewModel
        notifyPropertyChanged(1);
        // Schedules executeBindings rather than running it, so several sets before the next pass
        // cost one pass.
        super.requestRebind();
    }




    public ActivityAboutBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observable local fields; only id 0, the view model, is used.
        super(bindingComponent, root, 1);
        // 4 is the highest slot used, 3, plus one. Adding a view means changing this count and the
        // id map together.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.aboutVersionname = (android.widget.TextView) bindings[2];
        this.aboutXieyi = (android.widget.TextView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag was only needed to find and check this layout; clearing it frees
        // the view's tag for other use.
        this.mboundView0.setTag(null);
        this.titleView = (com.example.goods_android.views.TitleView) bindings[1];
        // Stores this binding on the root view so DataBindingUtil can return it for that view
        // later.
        setRootTag(root);
        // Flag life: construction leaves 0x2, so hasPendingBindings is true. The first pass clears
        // it to 0, and setViewModel then sets 0x1 until the next pass.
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
            // True while any bit is set, whatever that bit stands for.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            switch (variableId) {
            
                // viewModel
                case 1 :
                    setViewModel((com.example.goods_android.viewmodel.AboutViewModel) variable);
                    break;
                default :
                    // An unknown id returns false and changes nothing, so a caller setting
                    // variables by id learns this layout does not declare it.
                    variableSet = false;
                    break;
            }
        
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // setViewModel registers local field 0 and nothing else, so every other id falls
                // through to false.
                return onChangeViewModel((com.example.goods_android.viewmodel.AboutViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 (all properties) marks the binding dirty. Other field changes return false
     * and cause no rebind.
     */
    private boolean onChangeViewModel(com.example.goods_android.viewmodel.AboutViewModel ViewModel, int fieldId) {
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

    public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The shorter forms fill in the default component and forward to the full form.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which inflates activity_about and builds this class for
        // it; with attachToRoot true, the tree is added to root.
        return android.databinding.DataBindingUtil.<ActivityAboutBinding>inflate(inflater, R.layout.activity_about, root, attachToRoot, bindingComponent);
    }
    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAboutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no parent layout params, then checks and binds
        // it through bind.
        return bind(inflater.inflate(R.layout.activity_about, null, false), bindingComponent);
    }
    public static ActivityAboutBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAboutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root that did not come from activity_about, since the slot indices
        // above only match that layout.
        if (!"layout/activity_about_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAboutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
