/*
 * Connects the tab screen's clicks to its activity by handing the clicked view's id to
 * TabActivity.addFragment. Every other lifecycle hook is empty, and onBackPressed always returns
 * true.
 */
package com.example.goods_android.viewmodel

import android.content.Intent
import android.databinding.BaseObservable
import android.os.Bundle
import android.view.View
import com.example.goods_android.activity.TabActivity

class TabViewModel(activity: TabActivity) : BaseObservable(), ViewModel {

    /**
     * Kept so that onClick can reach the activity after construction.
     */
    private  val activity = activity

    override fun onClick(view: View) {
        // Each tab icon's id picks its fragment.
        activity.addFragment(view.id)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun onStart() {

    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onRestoreInstanceState(outState: Bundle) {

    }

    override fun onStop() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onDestroyView() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onDestroy() {

    }

    override fun onBackPressed(): Boolean {
        return true
    }
}
