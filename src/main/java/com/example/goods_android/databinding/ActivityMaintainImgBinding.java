/*
 * Binds the activity_maintain_img layout to a MaintainImgViewModel. Three image views and three
 * buttons all send clicks to the view model's onClick, which receives the clicked view. Each view
 * gets its own OnClickListener wrapper whose source id equals the view's slot in the bindings
 * array. _internalCallbackOnClick switches on that id, but every case makes the same call.
 * mDirtyFlags follows the usual pattern: bit 0x1 for the view model, 0x2 for the listeners.
 * executeBindings only attaches listeners, and only when 0x2 is set.
 */
package com.example.goods_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.goods_android.R;
import com.example.goods_android.viewmodel.MaintainImgViewModel;
import com.example.goods_android.views.TitleView;

/**
 * Implements the click-listener callback so all six wrappers can call _internalCallbackOnClick
 * with their source id.
 */
public class ActivityMaintainImgBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only titleView is found by id, in slot 7. Slots 0 to 6 hold the root and the six
        // clickable views, found by their binding tags.
        sViewsWithIds.put(R.id.titleView, 7);
    }
    // views
    @NonNull
    public final ImageView maintainimg1;
    @NonNull
    public final ImageView maintainimg2;
    @NonNull
    public final ImageView maintainimg3;
    @NonNull
    public final Button maintainimgBt1;
    @NonNull
    public final Button maintainimgBt2;
    @NonNull
    public final Button maintainimgBt3;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TitleView titleView;
    // variables
    @Nullable
    private MaintainImgViewModel mViewModel;

    // OnClickListener, android.view.View.OnClickListener
    private final View.OnClickListener mCallback19;
    // OnClickListener, android.view.View.OnClickListener
    private final View.OnClickListener mCallback22;
    // OnClickListener, android.view.View.OnClickListener
    private final View.OnClickListener mCallback21;
    // OnClickListener, android.view.View.OnClickListener
    private final View.OnClickListener mCallback24;
    // OnClickListener, android.view.View.OnClickListener
    private final View.OnClickListener mCallback23;
    // OnClickListener, android.view.View.OnClickListener
    private final View.OnClickListener mCallback20;
    // runtime
    private long mDirtyFlags = -1L;

    public ActivityMaintainImgBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // mapBindings fills 8 slots. The image views sit in slots 1, 3 and 5 and the buttons in 2,
        // 4 and 6, so each button follows its image.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.maintainimg1 = (ImageView) bindings[1];
        // Each tagged view's binding tag is cleared once it has been mapped.
        this.maintainimg1.setTag(null);
        this.maintainimg2 = (ImageView) bindings[3];
        this.maintainimg2.setTag(null);
        this.maintainimg3 = (ImageView) bindings[5];
        this.maintainimg3.setTag(null);
        this.maintainimgBt1 = (Button) bindings[2];
        this.maintainimgBt1.setTag(null);
        this.maintainimgBt2 = (Button) bindings[4];
        this.maintainimgBt2.setTag(null);
        this.maintainimgBt3 = (Button) bindings[6];
        this.maintainimgBt3.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (TitleView) bindings[7];
        setRootTag(root);
        // listeners
        mCallback19 = new OnClickListener(this, 1);
        // Each wrapper's id matches its view's slot. Id 1 is image 1 (mCallback19 above), 2 is
        // button 1, 3 image 2, 4 button 2, 5 image 3 and 6 button 3. Keep these ids in step with
        // the switch in _internalCallbackOnClick.
        mCallback22 = new OnClickListener(this, 4);
        mCallback21 = new OnClickListener(this, 3);
        mCallback24 = new OnClickListener(this, 6);
        mCallback23 = new OnClickListener(this, 5);
        mCallback20 = new OnClickListener(this, 2);
        // Queues the first pass; its 0x2 bit attaches all six listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the starting -1L with the listener bit, the only bit that leads to view
                // work here.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set; executeBindings clears them all.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1, the view model, is accepted; other ids return false.
        switch (variableId) {
            case 1 :
                setViewModel((com.example.goods_android.viewmodel.MaintainImgViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MaintainImgViewModel ViewModel) {
        // Observes the view model as slot 0 in place of any earlier one, so its change events
        // reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 1 changed, then asks for a rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public MaintainImgViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The view model in slot 0 is the only observed object.
                return onChangeViewModel((com.example.goods_android.viewmodel.MaintainImgViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(MaintainImgViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets bit 0x1 and returns true; other property ids return false.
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
            // Reads and clears the bits in one locked step, so a change during the pass triggers
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.goods_android.viewmodel.MaintainImgViewModel viewModel = mViewModel;


        // Example: after construction the bits are 0x2, so all six listeners are attached. A later
        // setViewModel adds only 0x1, and 0x1 & 0x2 is zero, so nothing is reattached.
        if ((dirtyFlags & 0x2L) != 0) {

            // Each view gets the wrapper whose id equals its slot, such as image 2 in slot 3 with
            // mCallback21, id 3.
            this.maintainimg1.setOnClickListener(mCallback19);
            this.maintainimg2.setOnClickListener(mCallback21);
            this.maintainimg3.setOnClickListener(mCallback23);
            this.maintainimgBt1.setOnClickListener(mCallback20);
            this.maintainimgBt2.setOnClickListener(mCallback22);
            this.maintainimgBt3.setOnClickListener(mCallback24);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.example.goods_android.viewmodel.MaintainImgViewModel viewModel = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull1 = false;
        // Every case reads mViewModel once, skips the call if it is null, and passes the clicked
        // view to onClick. The view model can tell the six sources apart only by that view. An id
        // outside 1 to 6 matches no case and does nothing.
        switch(sourceId) {
            // Source 1: the first image view.
            case 1: {
                // viewModel

                viewModel = mViewModel;

                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {

                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            // Source 2: the first button.
            case 2: {
                // viewModel

                viewModel = mViewModel;

                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {

                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            // Source 3: the second image view.
            case 3: {
                // viewModel

                viewModel = mViewModel;

                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {

                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            // Source 4: the second button.
            case 4: {
                // viewModel

                viewModel = mViewModel;

                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {

                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            // Source 5: the third image view.
            case 5: {
                // viewModel

                viewModel = mViewModel;

                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {

                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            // Source 6: the third button.
            case 6: {
                // viewModel

                viewModel = mViewModel;

                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {

                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
        }
    }

    @NonNull
    public static ActivityMaintainImgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMaintainImgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil with this layout, the given parent and the given attach
        // choice.
        return DataBindingUtil.<ActivityMaintainImgBinding>inflate(inflater, R.layout.activity_maintain_img, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMaintainImgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMaintainImgBinding inflate(LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.activity_maintain_img, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMaintainImgBinding bind(View view)  {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMaintainImgBinding bind(View view, @Nullable DataBindingComponent bindingComponent)  {
        // A root without this layout's tag throws RuntimeException before any view is cast.
        if (!"layout/activity_maintain_img_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMaintainImgBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
