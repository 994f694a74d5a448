/*
 * Gives typed access to the views of activity_add_operator and routes three clicks to an
 * AddOperatorViewModel. The constructor maps the tree into slots and keeps the views. It builds
 * one generated OnClickListener per clickable view, with source ids 1 to 3, and calls
 * invalidateAll. Its 0x2 flag makes the next executeBindings attach those listeners; setViewModel
 * only sets 0x1, which leads to a pass that attaches nothing. A click comes back through
 * _internalCallbackOnClick, which reads the current view model and calls its onClick with the
 * clicked view.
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
 * Binds activity_add_operator to an AddOperatorViewModel. The department field, the department
 * image and the submit button forward clicks to the view model's onClick.
 */
public class ActivityAddOperatorBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * This layout has no include tags, so mapBindings has no nested bindings to build.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These id-only views take slots 4 to 7. Slot 0 is the root and slots 1 to 3 are the
     * department field, the department image and the submit button.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleView, 4);
        sViewsWithIds.put(R.id.addoperator_name, 5);
        sViewsWithIds.put(R.id.addoperator_teleno, 6);
        sViewsWithIds.put(R.id.addoperator_pwd, 7);
    }
    // views
    public final android.widget.TextView addoperatorDeptId;
    public final android.widget.ImageView addoperatorDeptImg;
    /**
     * The three EditTexts and the title are id-only: the binding stores them for callers and never
     * writes to them.
     */
    public final android.widget.EditText addoperatorName;
    public final android.widget.EditText addoperatorPwd;
    public final android.widget.Button addoperatorSummit;
    public final android.widget.EditText addoperatorTeleno;
    /**
     * The root LinearLayout, slot 0; it is private because the binding only clears its tag.
     */
    private final android.widget.LinearLayout mboundView0;
    public final com.example.goods_android.views.TitleView titleView;
    // variables
    private com.example.goods_android.viewmodel.AddOperatorViewModel mViewModel;
    /**
     * All bits are set so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback12;

    public com.example.goods_android.viewmodel.AddOperatorViewModel getViewModel() {
        return mViewModel;
    }
    public void setViewModel(com.example.goods_android.viewmodel.AddOperatorViewModel viewModel) {
        // Observes the view model under local field id 0, the id onFieldChange switches on.
        // Variable id 1 below matches setVariable.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        // Written under the lock that executeBindings and onChangeViewModel also take, so a bit
        // set here is never lost between a pass's snapshot and its clear.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // viewModel
        notifyPropertyChanged(1);
        // Only schedules a pass; the 0x1 bit behind it changes no view in this layout.
        super.requestRebind();
    }




    public ActivityAddOperatorBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable local fields; id 0, the view model, is the only one.
        super(bindingComponent, root, 1);
        // 8 is the highest slot used, 7, plus one. Adding a view means changing this count and the
        // id map together.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.addoperatorDeptId = (android.widget.TextView) bindings[1];
        // Bound views and the root carried binding tags so mapBindings could find them, and those
        // tags are cleared here; id-only views were found by their ids and keep their tags.
        this.addoperatorDeptId.setTag(null);
        this.addoperatorDeptImg = (android.widget.ImageView) bindings[2];
        this.addoperatorDeptImg.setTag(null);
        this.addoperatorName = (android.widget.EditText) bindings[5];
        this.addoperatorPwd = (android.widget.EditText) bindings[7];
        this.addoperatorSummit = (android.widget.Button) bindings[3];
        this.addoperatorSummit.setTag(null);
        this.addoperatorTeleno = (android.widget.EditText) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (com.example.goods_android.views.TitleView) bindings[4];
        // Puts this binding on the root so DataBindingUtil can look it up from that view.
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 1);
        mCallback13 = new OnClickListener(this, 3);
        mCallback12 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns, dropping the initial all-ones value. Only flag 1 (attach
                // listeners) has work behind it, since no view shows view-model data.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass, and again after setViewModel or a
            // field-0 change until the next pass.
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
                    setViewModel((com.example.goods_android.viewmodel.AddOperatorViewModel) variable);
                    break;
                default :
                    // An unknown id returns false and changes nothing, telling the caller this
                    // layout does not declare that variable.
                    variableSet = false;
                    break;
            }
        
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 is registered, so any other id falls through to false.
                return onChangeViewModel((com.example.goods_android.viewmodel.AddOperatorViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 (all properties) marks the binding dirty. Other field changes return false
     * and cause no rebind.
     */
    private boolean onChangeViewModel(com.example.goods_android.viewmodel.AddOperatorViewModel ViewModel, int fieldId) {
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
        // localize variables for thread safety
        com.example.goods_android.viewmodel.AddOperatorViewModel viewModel = mViewModel;
        // The listeners are attached only after invalidateAll. Swapping the view model needs no
        // re-attach, because each callback reads mViewModel at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            // Worked flags: after construction the pass sees 0x2 and attaches all three. A later
            // setViewModel leaves 0x1, and 0x1 & 0x2 is 0, so this block is skipped.
            this.addoperatorDeptId.setOnClickListener(mCallback11);
            this.addoperatorDeptImg.setOnClickListener(mCallback12);
            this.addoperatorSummit.setOnClickListener(mCallback13);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
            // sourceId is the id given in the constructor: 1 addoperatorDeptId, 2
            // addoperatorDeptImg, 3 addoperatorSummit. Clicks are ignored while no view model is
            // set.
            switch(sourceId) {

                // Each case reads mViewModel once into a local, so the null check and the call use
                // the same reference even if setViewModel runs meanwhile. All three then call the
                // same onClick with the clicked view, so only that View tells the sources apart.
                case 1: {

                            // void com.example.goods_android.viewmodel.AddOperatorViewModel.onClick(View)
                            com.example.goods_android.viewmodel.AddOperatorViewModel viewModel = mViewModel;

                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                            viewModel.onClick(callbackArg_0);

                    }


                    break;
                }
                // The case order carries no meaning; a sourceId other than 1, 2 or 3 matches no
                // case and the click is dropped.
                case 3: {

                            // void com.example.goods_android.viewmodel.AddOperatorViewModel.onClick(View)
                            com.example.goods_android.viewmodel.AddOperatorViewModel viewModel = mViewModel;

                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                            viewModel.onClick(callbackArg_0);

                    }


                    break;
                }
                case 2: {

                            // void com.example.goods_android.viewmodel.AddOperatorViewModel.onClick(View)
                            com.example.goods_android.viewmodel.AddOperatorViewModel viewModel = mViewModel;

                    boolean viewModelJavaLangObjectNull = false;
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {

                            viewModel.onClick(callbackArg_0);

                    }


                    break;
                }
            }
    }

    public static ActivityAddOperatorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The shorter forms supply the default component and forward to the full form.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddOperatorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this class for its root; attachToRoot
        // true adds the tree to root.
        return android.databinding.DataBindingUtil.<ActivityAddOperatorBinding>inflate(inflater, R.layout.activity_add_operator, root, attachToRoot, bindingComponent);
    }
    public static ActivityAddOperatorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddOperatorBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply; bind then checks the tag and
        // builds the binding.
        return bind(inflater.inflate(R.layout.activity_add_operator, null, false), bindingComponent);
    }
    public static ActivityAddOperatorBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddOperatorBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root that did not come from activity_add_operator, since the slot indices
        // above only match that layout.
        if (!"layout/activity_add_operator_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddOperatorBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.null
    flag mapping end*/
}
