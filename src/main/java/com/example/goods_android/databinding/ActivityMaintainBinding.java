/*
 * Binds the activity_maintain layout to a MaintainViewModel; its only visible effect is sending
 * clicks on the maintainAdd button to the view model's onClick. A new view model, or a change
 * event from it, sets bit 0x1 in mDirtyFlags. invalidateAll sets bit 0x2. executeBindings takes
 * and clears the bits under the lock. No view reads the view model, so only bit 0x2, which
 * attaches the click listener, leads to any view update.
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
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.goods_android.R;
import com.example.goods_android.viewmodel.MaintainViewModel;
import com.example.goods_android.views.TitleView;

/**
 * Implements the click-listener callback so the mCallback25 wrapper can reach
 * _internalCallbackOnClick.
 */
public class ActivityMaintainBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // titleView and the swipe list take slots 2 and 3. Slot 0, the root, and slot 1,
        // maintainAdd, are found by their binding tags.
        sViewsWithIds.put(R.id.titleView, 2);
        sViewsWithIds.put(R.id.maintain_listview, 3);
    }
    // views
    @NonNull
    public final Button maintainAdd;
    @NonNull
    public final SwipeMenuListView maintainListview;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TitleView titleView;
    // variables
    @Nullable
    private MaintainViewModel mViewModel;

    // OnClickListener, android.view.View.OnClickListener
    private final View.OnClickListener mCallback25;
    // runtime
    private long mDirtyFlags = -1L;

    public ActivityMaintainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed object, the view model in slot 0. mapBindings fills 4 slots, and each cast
        // below depends on that slot order.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.maintainAdd = (Button) bindings[1];
        // Clears the binding tag once the view is mapped.
        this.maintainAdd.setTag(null);
        this.maintainListview = (SwipeMenuListView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (TitleView) bindings[2];
        setRootTag(root);
        // listeners
        mCallback25 = new OnClickListener(this, 1);
        // Queues the first pass, which attaches the click listener to maintainAdd.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the starting -1L with only the listener bit, the one bit that leads to
                // view work here.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including 0x1, even though a pass for 0x1 alone changes
            // no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the view model; any other id returns false.
        switch (variableId) {
            case 1 :
                setViewModel((com.example.goods_android.viewmodel.MaintainViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MaintainViewModel ViewModel) {
        // Observes the new view model as slot 0 in place of any earlier one, so its change events
        // are routed through onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 1 changed, then asks for a rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public MaintainViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed object; any other slot returns false.
                return onChangeViewModel((com.example.goods_android.viewmodel.MaintainViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(MaintainViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets bit 0x1 and returns true; other property ids are ignored.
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
            // Reads and clears the bits together under the lock, so a change that comes in during
            // this pass schedules a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.goods_android.viewmodel.MaintainViewModel viewModel = mViewModel;


        // Example: invalidateAll leaves 0x2, so the listener is attached. setViewModel adds only
        // 0x1, and 0x1 & 0x2 is zero, so such a pass does nothing.
        if ((dirtyFlags & 0x2L) != 0) {

            this.maintainAdd.setOnClickListener(mCallback25);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.example.goods_android.viewmodel.MaintainViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // The local copy keeps the null check and the call on one object; with no view model the
        // click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClick(callbackArg_0);
        }
    }

    @NonNull
    public static ActivityMaintainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMaintainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil with this layout, the given parent and the given attach
        // choice.
        return DataBindingUtil.<ActivityMaintainBinding>inflate(inflater, R.layout.activity_maintain, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMaintainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMaintainBinding inflate(LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.activity_maintain, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMaintainBinding bind(View view)  {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMaintainBinding bind(View view, @Nullable DataBindingComponent bindingComponent)  {
        // A root without this layout's tag throws RuntimeException before any view is cast.
        if (!"layout/activity_maintain_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMaintainBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
