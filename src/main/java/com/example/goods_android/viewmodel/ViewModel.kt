/*
 * Defines the callbacks an activity forwards to its view model: lifecycle events, saved state,
 * activity results, clicks and back presses, each answered by the implementation on the activity's
 * behalf.
 */
package com.example.goods_android.viewmodel

import android.content.Intent
import android.os.Bundle
import android.view.View

interface ViewModel {

    fun onViewCreated(view: View, savedInstanceState: Bundle?)

    fun onStart()

    fun onSaveInstanceState(outState: Bundle)

    fun onRestoreInstanceState(outState: Bundle)

    fun onStop()

    fun onResume()

    fun onPause()

    fun onDestroyView()

    fun onDestroy()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onClick(view: View)

    fun onBackPressed(): Boolean

}
