// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), which no registry
// serves.
package com.baoyz.swipemenulistview;

/**
 * Fills the swipe menu of a list row; SwipeMenuListView calls it once for every row view it makes.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
