// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry
// serves.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows show a menu of buttons when swiped left and hide it when swiped right.
 * Each row is the adapter's view followed by the menu, which stays GONE until the row is opened;
 * at most one row is open at a time. A plain tap still reaches the OnItemClickListener.
 */
public class SwipeMenuListView extends ListView {

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTouchState = TOUCH_NONE;
    /** The row under the finger at ACTION_DOWN. */
    private MenuRow mTouchRow;
    /** The row whose menu is showing, or null. */
    private MenuRow mOpenRow;

    /**
     * Only the XML constructor exists; the library also offers (Context) and (Context,
     * AttributeSet, int) constructors, so this view cannot be created in code here.
     */
    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The library also has setSwipeDirection, setOnSwipeListener, setOnMenuStateChangeListener and
     * smoothOpenMenu/smoothCloseMenu; this stub has only this setter and the item click listener.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Takes the gesture from a row's child (for example an open menu button) once the finger moves
     * sideways.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_NONE && decide(ev) == TOUCH_SWIPE) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_NONE && decide(ev) == TOUCH_SWIPE) {
                    // The list saw the down; cancel its press so the swipe does not end in an
                    // item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mTouchState == TOUCH_SWIPE) {
                    swipe(ev.getX() - mDownX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_SWIPE) {
                    mTouchState = TOUCH_NONE;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Both onInterceptTouchEvent and onTouchEvent may see the same down, so this only records.
     * Touching another row closes the open one.
     */
    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_NONE;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
        // The library closes the open row with an animation and consumes this down, so the tap
        // cannot click an item; here the row snaps shut and the touch goes on, so it may still
        // click.
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            mOpenRow.close();
        }
    }

    /**
     * Settles the gesture as a sideways swipe or a vertical scroll once it passes the touch slop.
     */
    private int decide(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (dy > mTouchSlop && dy >= dx) {
            mTouchState = TOUCH_SCROLL;
        } else if (dx > mTouchSlop) {
            mTouchState = TOUCH_SWIPE;
        }
        return mTouchState;
    }

    private void swipe(float dx) {
        if (mTouchRow == null) {
            return;
        }
        // Any sideways move past the slop shows or hides the whole menu at once, by the sign of dx
        // from the down point; the library instead slides the row with the finger and, on release,
        // animates it open or shut depending on how far it moved.
        if (dx < 0) {
            mTouchRow.open();
        } else {
            mTouchRow.close();
        }
    }

    private void onMenuItemClick(MenuRow row, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        }
        if (!keepOpen) {
            row.close();
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open, false to close it
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * A list row: the adapter's view, stretched, then the menu buttons.
     */
    private class MenuRow extends LinearLayout {
        View mContentView;
        final LinearLayout mMenuView;
        final SwipeMenu mMenu;
        int mPosition;

        MenuRow(Context context, View contentView, SwipeMenu menu) {
            super(context);
            setOrientation(HORIZONTAL);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mMenu = menu;
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(item.getTitleSize());
                }
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(v -> onMenuItemClick(this, index));
                mMenuView.addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            mMenuView.setVisibility(GONE);
            setContentView(contentView);
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * Keeps the height the adapter's view asked for; the width is what the menu leaves.
         */
        void setContentView(View contentView) {
            if (contentView == mContentView) {
                return;
            }
            if (mContentView != null) {
                removeView(mContentView);
            }
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
            mContentView = contentView;
            addView(contentView, 0, new LayoutParams(0, height, 1f));
        }

        void open() {
            if (mOpenRow != null && mOpenRow != this) {
                mOpenRow.close();
            }
            mMenuView.setVisibility(VISIBLE);
            mOpenRow = this;
        }

        void close() {
            mMenuView.setVisibility(GONE);
            if (mOpenRow == this) {
                mOpenRow = null;
            }
        }
    }

    /**
     * Wraps the caller's adapter so each row view gets its menu; everything else is passed
     * through, including data set observers.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                // A recycled row starts closed, since it now shows another item.
                row = (MenuRow) convertView;
                row.close();
                row.setContentView(mAdapter.getView(position, row.mContentView, parent));
            } else {
                // The library's SwipeMenu also records getItemViewType(position) before create, so
                // a creator can build per-type menus; this stub's SwipeMenu has no view type, so
                // every row gets the same kind of menu.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(getContext(), mAdapter.getView(position, null, parent), menu);
            }
            row.mPosition = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
