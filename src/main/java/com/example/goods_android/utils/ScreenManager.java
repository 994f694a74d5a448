/*
 * Keeps one shared stack of activities so that screens can be closed in bulk. pushActivity and
 * popActivity track single activities, and the pop-all methods finish them through popActivity.
 */
package com.example.goods_android.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the open activities. BaseActivity pushes itself in onCreate and pops itself in
 * onDestroy.
 */
public class ScreenManager {

    private static ScreenManager instance;
    private Stack<Activity> activityStack = new Stack<>();

    private ScreenManager() {
    }

    public static ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void popActivity(Activity activity, boolean finish) {
        if (finish) {
            activity.finish();
        }
        // Removing an activity that is no longer on the stack has no effect, so the pop made from
        // its own onDestroy after being finished here changes nothing.
        activityStack.remove(activity);
    }

    /**
     * Finishes every activity on the stack and empties it.
     */
    public void popAllActivity() {
        // The loop runs over a copy because popActivity removes from the stack during the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            popActivity(activity, true);
        }
    }

    /**
     * Finishes every activity on the stack except those of class cls.
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                popActivity(activity, true);
            }
        }
    }
}
