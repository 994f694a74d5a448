// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry
// serves.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown, left to right, when a row is swiped open.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<>();

    /**
     * Ignores context, which the library's SwipeMenu keeps for getContext().
     */
    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
