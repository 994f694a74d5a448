/*
 * Binds the address screen layout to an AddressViewModel through the Android data binding library.
 * A view is either inflated or passed to bind, which checks its layout tag and then calls the
 * constructor. The constructor maps the layout's views into fields, creates four click listeners
 * with source ids 1 to 4, and requests a full rebind. executeBindings then attaches those
 * listeners, and each click goes through _internalCallbackOnClick to the view model's onClick.
 * mDirtyFlags, guarded by synchronized(this), is the state shared by setViewModel, the change
 * callback and executeBindings.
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

public class ActivityAddressBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag, each mapped to its slot in the bindings array:
     * titleView to 5, address_iphone to 6 and address_layout1 to 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleView, 5);
        sViewsWithIds.put(R.id.address_iphone, 6);
        sViewsWithIds.put(R.id.address_layout1, 7);
    }
    // views
    public final android.widget.Button addressBt;
    public final android.widget.Button addressBt2;
    public final android.widget.EditText addressIphone;
    public final android.widget.ImageView addressIphoneAdd;
    public final android.widget.LinearLayout addressLayout1;
    public final android.widget.EditText addressRegion;
    private final android.widget.LinearLayout mboundView0;
    public final com.example.goods_android.views.TitleView titleView;
    // variables
    private com.example.goods_android.viewmodel.AddressViewModel mViewModel;
    // listeners
    private final android.view.View.OnClickListener mCallback32;
    private final android.view.View.OnClickListener mCallback34;
    private final android.view.View.OnClickListener mCallback31;
    private final android.view.View.OnClickListener mCallback33;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityAddressBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, which setViewModel fills as local field 0.
        super(bindingComponent, root, 1);
        // The array has eight slots. Tagged views fill slots 0 to 4 and the id-only views fill 5
        // to 7, so every cast index below must match the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.addressBt = (android.widget.Button) bindings[3];
        // Each tagged view has its binding tag cleared once it is mapped; the id-only views at
        // slots 5 to 7 keep their tags.
        this.addressBt.setTag(null);
        this.addressBt2 = (android.widget.Button) bindings[4];
        this.addressBt2.setTag(null);
        this.addressIphone = (android.widget.EditText) bindings[6];
        this.addressIphoneAdd = (android.widget.ImageView) bindings[1];
        this.addressIphoneAdd.setTag(null);
        this.addressLayout1 = (android.widget.LinearLayout) bindings[7];
        this.addressRegion = (android.widget.EditText) bindings[2];
        this.addressRegion.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (com.example.goods_android.views.TitleView) bindings[5];
        // Stores this binding on the root view so that the binding can be found from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback33 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback32 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback34 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback31 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x2 and schedules the first pass, so the listeners are attached by the next
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending 0x1 bit. Clicks still reach the current
                // model, because _internalCallbackOnClick reads mViewModel when the click happens.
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
                setViewModel((com.example.goods_android.viewmodel.AddressViewModel) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.example.goods_android.viewmodel.AddressViewModel ViewModel) {
        // Registers the model in observable slot 0, so its change notifications come back through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces that variable 1 changed, then schedules a rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.example.goods_android.viewmodel.AddressViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other localFieldId reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.example.goods_android.viewmodel.AddressViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.example.goods_android.viewmodel.AddressViewModel ViewModel, int fieldId) {
        // Only fieldId 0 marks the view model dirty; notifications for any other field are
        // reported as unhandled.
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
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated then sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.goods_android.viewmodel.AddressViewModel viewModel = mViewModel;
        // Listeners are attached only in a full pass. Example: setViewModel after startup leaves
        // flags at 0x1, and 0x1 & 0x2 is 0, so nothing is reattached. The listeners still reach
        // the new model because it is read at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.addressBt.setOnClickListener(mCallback33);
            this.addressBt2.setOnClickListener(mCallback34);
            this.addressIphoneAdd.setOnClickListener(mCallback31);
            this.addressRegion.setOnClickListener(mCallback32);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.example.goods_android.viewmodel.AddressViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // All four ids make the same onClick call with the clicked view; id 1 is addressIphoneAdd,
        // 2 addressRegion, 3 addressBt and 4 addressBt2. When the model is null the click does
        // nothing, and an unknown id matches no case.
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
        }
    }
    @NonNull
    public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When the caller gives no component, DataBindingUtil's default component is used.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_address under the optional parent, attaching it only
        // when attachToRoot is true, and returns its binding.
        return (ActivityAddressBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.example.goods_android.R.layout.activity_address, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then hands the view to bind for the tag check
        // and wrapping.
        return bind(inflater.inflate(com.example.goods_android.R.layout.activity_address, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAddressBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddressBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry the root tag of activity_address. Any other view, including one with
        // no tag, throws a RuntimeException that names the tag it found.
        if (!"layout/activity_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddressBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    */
}
