/*
 * Binds the activity_img layout to an ImgViewModel. It shows the view model's amt() text on
 * imgSummit and forwards clicks on imgSummit to the view model's onClick. Setting or changing the
 * view model, or calling invalidateAll, sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views each
 * bit covers. Bit 0x1 tracks the view model and bit 0x2 the listener setup, so the listener is
 * attached only after construction or invalidateAll.
 */
package com.example.goods_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.goods_android.R;
import com.example.goods_android.viewmodel.ImgViewModel;
import com.example.goods_android.views.TitleView;

/**
 * Implements the click-listener callback so the OnClickListener wrapper can call back into
 * _internalCallbackOnClick with its source id.
 */
public class ActivityImgBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Holds views that have an id but no binding tag; each id maps to its slot in the array
        // from mapBindings. Slots 0 and 1 hold the tagged root and imgSummit.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleView, 2);
        sViewsWithIds.put(R.id.img_edit, 3);
        sViewsWithIds.put(R.id.img_group_code, 4);
        sViewsWithIds.put(R.id.img_code_type, 5);
        sViewsWithIds.put(R.id.img_gridview, 6);
    }
    // views
    @NonNull
    public final TextView imgCodeType;
    @NonNull
    public final EditText imgEdit;
    @NonNull
    public final GridView imgGridview;
    @NonNull
    public final ImageView imgGroupCode;
    @NonNull
    public final TextView imgSummit;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TitleView titleView;
    // variables
    @Nullable
    private ImgViewModel mViewModel;

    // OnClickListener, android.view.View.OnClickListener
    private final View.OnClickListener mCallback4;
    // runtime
    private long mDirtyFlags = -1L;

    /**
     * The 1 passed up is the number of observed objects, here only the view model in slot 0.
     * mapBindings fills 7 slots, and each cast below depends on its slot matching the layout.
     */
    public ActivityImgBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imgCodeType = (TextView) bindings[5];
        this.imgEdit = (EditText) bindings[3];
        this.imgGridview = (GridView) bindings[6];
        this.imgGroupCode = (ImageView) bindings[4];
        this.imgSummit = (TextView) bindings[1];
        // Clears the binding tag now that the view has been mapped, leaving the tag free for other
        // use.
        this.imgSummit.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (TitleView) bindings[2];
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 1);
        // Schedules the first pass; invalidateAll leaves bit 0x2 set, so that pass both sets the
        // text and attaches mCallback4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the starting -1L becomes just 0x2. The text is still
                // refreshed because executeBindings tests it with mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending while any bit is set; executeBindings resets the bits to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted; any other id returns false, so the caller knows the
        // variable is not part of this layout.
        switch (variableId) {
            case 1 :
                setViewModel((com.example.goods_android.viewmodel.ImgViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ImgViewModel ViewModel) {
        // Observes the new view model as slot 0, replacing any earlier registration there, so its
        // change events reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 1 has changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public ImgViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.example.goods_android.viewmodel.ImgViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ImgViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the text dirty and returns true; any other property id returns
            // false and leaves the views alone.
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
            // Reading and clearing in one locked step means a change that arrives during binding
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAmt = null;
        com.example.goods_android.viewmodel.ImgViewModel viewModel = mViewModel;

        // Example: after setViewModel the bits are 0x1, and 0x1 & 0x3 is nonzero, so amt() is read
        // and shown. 0x1 & 0x2 is zero, so the listener is not set again. A null view model leaves
        // viewModelAmt null, and that null is what the text view receives.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.amt()
                    viewModelAmt = viewModel.amt();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.imgSummit, viewModelAmt);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only after construction or invalidateAll, since setViewModel and change events
            // never set bit 0x2.
            this.imgSummit.setOnClickListener(mCallback4);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.example.goods_android.viewmodel.ImgViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // mViewModel is read once into a local, so the null check and the call use the same
        // object. With no view model, the click is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClick(callbackArg_0);
        }
    }

    @NonNull
    public static ActivityImgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the overload below inflates through DataBindingUtil
        // with the given parent and attach choice.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityImgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityImgBinding>inflate(inflater, R.layout.activity_img, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityImgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityImgBinding inflate(LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.activity_img, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityImgBinding bind(View view)  {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityImgBinding bind(View view, @Nullable DataBindingComponent bindingComponent)  {
        // The root must carry this layout's tag. Any other tag, or none, throws RuntimeException
        // rather than casting the wrong views.
        if (!"layout/activity_img_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImgBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
