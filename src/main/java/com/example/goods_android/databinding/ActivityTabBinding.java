/*
 * Binds the tab screen's layout to a TabViewModel, exposes the tab bar, its three image buttons
 * and the container frame, and sends clicks on the three buttons to the view model's onClick. The
 * static factories inflate or wrap a view whose root tag matches this layout. The constructor maps
 * the views into fields and marks a full rebind, and the binding pass attaches the three
 * listeners. mDirtyFlags is shared by the setter, the change callbacks and that pass, guarded by a
 * lock on the binding, and each click reads the view model current at that moment.
 */
package com.example.goods_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.goods_android.R;

public class ActivityTabBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * tab_container and rg_tab are found by id into slots 4 and 5; slots 0 to 3 hold the root and
     * the three image buttons, whose tags the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tab_container, 4);
        sViewsWithIds.put(R.id.rg_tab, 5);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.LinearLayout rgTab;
    public final android.widget.ImageView rgTabMaintain;
    public final android.widget.ImageView rgTabQuery;
    public final android.widget.ImageView rgTabScancode;
    public final android.widget.FrameLayout tabContainer;
    // variables
    private com.example.goods_android.viewmodel.TabViewModel mViewModel;
    /**
     * Bit 0x1 marks a view model change and 0x2 a full rebind; invalidateAll in the constructor
     * replaces the all-ones start value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback6;

    public com.example.goods_android.viewmodel.TabViewModel getViewModel() {
        return mViewModel;
    }
    public void setViewModel(com.example.goods_android.viewmodel.TabViewModel viewModel) {
        // Registers the view model in observable slot 0 so its property changes reach
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // viewModel
        notifyPropertyChanged(1);
        // Schedules a binding pass, but only bit 0x2 makes it act, so the listeners stay as they
        // are and pick up the new model on the next click.
        super.requestRebind();
    }




    public ActivityTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Six slots: the root at 0, the scan-code, query and maintain buttons at 1 to 3, and the
        // two id-mapped views at 4 and 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rgTab = (android.widget.LinearLayout) bindings[5];
        this.rgTabMaintain = (android.widget.ImageView) bindings[3];
        this.rgTabMaintain.setTag(null);
        this.rgTabQuery = (android.widget.ImageView) bindings[2];
        this.rgTabQuery.setTag(null);
        this.rgTabScancode = (android.widget.ImageView) bindings[1];
        this.rgTabScancode.setTag(null);
        this.tabContainer = (android.widget.FrameLayout) bindings[4];
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 1);
        mCallback7 = new OnClickListener(this, 3);
        mCallback6 = new OnClickListener(this, 2);
        // Leaves the flags at 0x2 so the first pass attaches all three listeners, and
        // hasPendingBindings reports true until then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped; only 0x2 matters to
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 1 is the view model, the same id setViewModel announces; any other id returns
            // false, and a value of another type fails the cast.
            switch (variableId) {
            
                // viewModel
                case 1 :
                    setViewModel((com.example.goods_android.viewmodel.TabViewModel) variable);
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
            // Local field id 0 is the slot registered in setViewModel; other ids return false.
            case 0 :
                return onChangeViewModel((com.example.goods_android.viewmodel.TabViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.example.goods_android.viewmodel.TabViewModel ViewModel, int fieldId) {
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
        // Copies and zeroes the flags under the lock so bits set during the pass are kept for the
        // next. Example: flags 0x3 after construction and setViewModel give 0x3 AND 0x2 non-zero,
        // so the listeners are attached; a later pass with only 0x1 does nothing.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.example.goods_android.viewmodel.TabViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x2L) != 0) {

            this.rgTabMaintain.setOnClickListener(mCallback7);
            this.rgTabQuery.setOnClickListener(mCallback6);
            this.rgTabScancode.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
            // Id 1 is rgTabScancode, 2 is rgTabQuery and 3 is rgTabMaintain. Every case calls the
            // same onClick with the clicked view, so that view is all that tells the tabs apart. A
            // null view model makes the click do nothing, as does an unknown id.
            switch(sourceId) {

                case 1: {

                            // void com.example.goods_android.viewmodel.TabViewModel.onClick(View)
                            com.example.goods_android.viewmodel.TabViewModel viewModel = mViewModel;

                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                            viewModel.onClick(callbackArg_0);

                    }


                    break;
                }
                case 3: {

                            // void com.example.goods_android.viewmodel.TabViewModel.onClick(View)
                            com.example.goods_android.viewmodel.TabViewModel viewModel = mViewModel;

                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                            viewModel.onClick(callbackArg_0);

                    }


                    break;
                }
                case 2: {

                            // void com.example.goods_android.viewmodel.TabViewModel.onClick(View)
                            com.example.goods_android.viewmodel.TabViewModel viewModel = mViewModel;

                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                            viewModel.onClick(callbackArg_0);

                    }


                    break;
                }
            }
    }

    public static ActivityTabBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTabBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The overloads with a parent hand inflation and binding to DataBindingUtil with the given
        // component.
        return android.databinding.DataBindingUtil.<ActivityTabBinding>inflate(inflater, R.layout.activity_tab, root, attachToRoot, bindingComponent);
    }
    public static ActivityTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTabBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.activity_tab, null, false), bindingComponent);
    }
    public static ActivityTabBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTabBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tag other than this layout's, or a missing one, throws a RuntimeException that
        // quotes the tag found.
        if (!"layout/activity_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTabBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.null
    flag mapping end*/
}
