/*
 * Binds the code screen layout to a CodeViewModel through the Android data binding library.
 * Fourteen clickable views forward to the view model's onClick, and one button shows the text
 * returned by amt(). Construction through inflate or bind maps seventeen views, builds listeners
 * with source ids 1 to 14, and requests a full rebind. executeBindings reads mDirtyFlags to decide
 * whether to attach listeners, refresh the button text, or do both. setViewModel and the change
 * callback write those flags, and all three share them under synchronized(this). Clicks pass
 * through _internalCallbackOnClick, which looks up the current model at click time.
 */
package com.example.goods_android.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.goods_android.R;

public class ActivityCodeBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only titleView is found by id, at slot 16; every other slot is filled from binding tags.
        sViewsWithIds.put(R.id.titleView, 16);
    }
    // views
    public final android.widget.TextView codeAdd;
    public final android.widget.Button codeFourColumns1;
    public final android.widget.Button codeFourColumns2;
    public final android.widget.Button codeFourColumns3;
    public final android.widget.TextView codeListType;
    public final android.widget.Button codeOneColumns1;
    public final android.widget.Button codeOneColumns2;
    public final android.widget.Button codeOneColumns3;
    public final android.widget.Button codeThreeColumns1;
    public final android.widget.Button codeThreeColumns2;
    public final android.widget.Button codeThreeColumns3;
    public final android.widget.Button codeTwoColumns1;
    public final android.widget.Button codeTwoColumns2;
    public final android.widget.Button codeTwoColumns3;
    private final android.widget.LinearLayout mboundView0;
    /**
     * Button at slot 15 whose text comes from viewModel.amt(). It is held privately, and only
     * executeBindings updates it.
     */
    private final android.widget.Button mboundView15;
    public final com.example.goods_android.views.TitleView titleView;
    // variables
    private com.example.goods_android.viewmodel.CodeViewModel mViewModel;
    // listeners
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback18;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback14;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityCodeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, which setViewModel fills as local field 0.
        super(bindingComponent, root, 1);
        // The array has seventeen slots: 0 is the root, 1 codeListType, 2 codeAdd, and 3 to 14 the
        // column buttons grouped one, two, three and four columns. Slot 15 is the amount button
        // and slot 16 is titleView. Every cast index below must match this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.codeAdd = (android.widget.TextView) bindings[2];
        // Each tagged view has its binding tag cleared once it is mapped; titleView, found by id,
        // keeps its tag.
        this.codeAdd.setTag(null);
        this.codeFourColumns1 = (android.widget.Button) bindings[12];
        this.codeFourColumns1.setTag(null);
        this.codeFourColumns2 = (android.widget.Button) bindings[13];
        this.codeFourColumns2.setTag(null);
        this.codeFourColumns3 = (android.widget.Button) bindings[14];
        this.codeFourColumns3.setTag(null);
        this.codeListType = (android.widget.TextView) bindings[1];
        this.codeListType.setTag(null);
        this.codeOneColumns1 = (android.widget.Button) bindings[3];
        this.codeOneColumns1.setTag(null);
        this.codeOneColumns2 = (android.widget.Button) bindings[4];
        this.codeOneColumns2.setTag(null);
        this.codeOneColumns3 = (android.widget.Button) bindings[5];
        this.codeOneColumns3.setTag(null);
        this.codeThreeColumns1 = (android.widget.Button) bindings[9];
        this.codeThreeColumns1.setTag(null);
        this.codeThreeColumns2 = (android.widget.Button) bindings[10];
        this.codeThreeColumns2.setTag(null);
        this.codeThreeColumns3 = (android.widget.Button) bindings[11];
        this.codeThreeColumns3.setTag(null);
        this.codeTwoColumns1 = (android.widget.Button) bindings[6];
        this.codeTwoColumns1.setTag(null);
        this.codeTwoColumns2 = (android.widget.Button) bindings[7];
        this.codeTwoColumns2.setTag(null);
        this.codeTwoColumns3 = (android.widget.Button) bindings[8];
        this.codeTwoColumns3.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView15 = (android.widget.Button) bindings[15];
        this.mboundView15.setTag(null);
        this.titleView = (com.example.goods_android.views.TitleView) bindings[16];
        // Stores this binding on the root view so that the binding can be found from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 9);
        mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback18 = new android.databinding.generated.callback.OnClickListener(this, 14);
        mCallback15 = new android.databinding.generated.callback.OnClickListener(this, 11);
        mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 10);
        mCallback17 = new android.databinding.generated.callback.OnClickListener(this, 13);
        mCallback16 = new android.databinding.generated.callback.OnClickListener(this, 12);
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x2 and schedules the first pass, which attaches listeners and sets the amount
        // text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending 0x1 bit. Nothing is lost, because the 0x3
                // mask in executeBindings also matches 0x2 and rereads amt().
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while executeBindings has not yet consumed some dirty bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is known, and any other id returns false without changing anything. A
        // value of the wrong type fails the cast with a ClassCastException.
        switch (variableId) {
        
            case 1 :
                setViewModel((com.example.goods_android.viewmodel.CodeViewModel) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.example.goods_android.viewmodel.CodeViewModel ViewModel) {
        // Registers the model in observable slot 0, so its change notifications come back through
        // onFieldChange with localFieldId 0. Only then is the field replaced and bit 0x1 set.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces that variable 1 changed, then schedules a rebind that refreshes the amount
        // text.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.example.goods_android.viewmodel.CodeViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other localFieldId reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.example.goods_android.viewmodel.CodeViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.example.goods_android.viewmodel.CodeViewModel ViewModel, int fieldId) {
        // Only fieldId 0 marks the model dirty, which makes the next pass reread amt().
        // Notifications for any other field are reported as unhandled, and the text stays as it
        // is.
        switch (fieldId) {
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
        // Stays null when there is no model, so the amount button then gets null text.
        java.lang.String viewModelAmt = null;
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated then sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.goods_android.viewmodel.CodeViewModel viewModel = mViewModel;
        // Either bit needs a fresh amt() value. Example: after setViewModel the flags are 0x1, 0x1
        // & 0x3 is 1, and the text is reread. After invalidateAll the flags are 0x2, 0x2 & 0x3 is
        // 2, and it is reread as well.
        if (((dirtyFlags & 0x3L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.amt
                    viewModelAmt = viewModel.amt();
                }
        }
        // Listeners are attached only in a full pass. With flags 0x1, 0x1 & 0x2 is 0, so a model
        // swap skips this block; the listeners reach the new model because it is read at click
        // time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.codeAdd.setOnClickListener(mCallback6);
            this.codeFourColumns1.setOnClickListener(mCallback16);
            this.codeFourColumns2.setOnClickListener(mCallback17);
            this.codeFourColumns3.setOnClickListener(mCallback18);
            this.codeListType.setOnClickListener(mCallback5);
            this.codeOneColumns1.setOnClickListener(mCallback7);
            this.codeOneColumns2.setOnClickListener(mCallback8);
            this.codeOneColumns3.setOnClickListener(mCallback9);
            this.codeThreeColumns1.setOnClickListener(mCallback13);
            this.codeThreeColumns2.setOnClickListener(mCallback14);
            this.codeThreeColumns3.setOnClickListener(mCallback15);
            this.codeTwoColumns1.setOnClickListener(mCallback10);
            this.codeTwoColumns2.setOnClickListener(mCallback11);
            this.codeTwoColumns3.setOnClickListener(mCallback12);
        }
        // Uses the same 0x3 test as the read above, so the button always receives the value
        // fetched in this pass, or null when there is no model.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, viewModelAmt);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.example.goods_android.viewmodel.CodeViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // All fourteen ids make the same onClick call, and only the clicked view passed in differs
        // between them. Id 1 comes from codeListType and id 2 from codeAdd. When the model is null
        // the click does nothing, and an unknown id matches no case.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            // Ids 3 to 5 come from codeOneColumns1 to codeOneColumns3, through mCallback7 to
            // mCallback9.
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            // Ids 6 to 8 come from codeTwoColumns1 to codeTwoColumns3, through mCallback10 to
            // mCallback12.
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 8: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            // Ids 9 to 11 come from codeThreeColumns1 to codeThreeColumns3, through mCallback13 to
            // mCallback15.
            case 9: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 10: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 11: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            // Ids 12 to 14 come from codeFourColumns1 to codeFourColumns3, through mCallback16 to
            // mCallback18.
            case 12: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 13: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 14: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    @NonNull
    public static ActivityCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When the caller gives no component, DataBindingUtil's default component is used.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_code under the optional parent, attaching it only when
        // attachToRoot is true, and returns its binding.
        return (ActivityCodeBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.example.goods_android.R.layout.activity_code, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then hands the view to bind for the tag check
        // and wrapping.
        return bind(inflater.inflate(com.example.goods_android.R.layout.activity_code, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityCodeBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCodeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry the root tag of activity_code. Any other view, including one with no
        // tag, throws a RuntimeException that names the tag it found, and no binding is built.
        if (!"layout/activity_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCodeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    */
}
