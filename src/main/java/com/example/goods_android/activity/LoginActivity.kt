/*
 * Login screen. On start it fills the user name and password fields with values saved in shared
 * preferences. It starts a VersionTask and, on Android 6.0 and later, requests camera,
 * storage-read and fine-location permissions. The two public getters give callers the entered
 * credentials with surrounding whitespace removed.
 */
package com.example.goods_android.activity

import android.Manifest
import android.databinding.DataBindingUtil
import android.os.Build
import android.os.Bundle
import android.view.View
import com.example.goods_android.BaseActivity
import com.example.goods_android.R
import com.example.goods_android.databinding.ActivityLoginBinding
import com.example.goods_android.utils.PermissionsUtils
import com.example.goods_android.utils.VersionTask
import com.example.goods_android.viewmodel.LoginViewModel

class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>() {

    override fun createDataBinding(savedInstanceState: Bundle?): ActivityLoginBinding {
        return DataBindingUtil.setContentView(this, R.layout.activity_login)
    }

    override fun initView(): LoginViewModel {
        mBinding.viewModel = LoginViewModel(this)
        // Both keys are read with a null default, so on a first launch the fields are left empty;
        // sp must be non-null here or the !! throws.
        mBinding.loginUserName.setText(sp!!.getString("userName",null))
        mBinding.loginUserPass.setText(sp!!.getString("userPwd",null))
        // Moves the cursor to the end of the restored name so typing continues after it rather
        // than at the start.
        mBinding.loginUserName.setSelection(mBinding.loginUserName.length())
        VersionTask(this).execute()
        /*---------------6.0权限获取--------------------*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsUtils.getInstance().checkPermissions(
                    this, arrayOf(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION),
                    object : PermissionsUtils.IPermissionsResult {
                        override fun passPermissions() {
                        }

                        override fun forbidPermissions() {
                        }
                    })
        }
        return mBinding.viewModel
    }

    override fun OnViewClick(v: View) {
    }

    fun getUserName(): String {
        // The trim predicate drops every char up to and including space, which also covers tabs
        // and other control characters: " alice\t" becomes "alice".
        return this.mBinding.loginUserName.text.toString().trim { it <= ' ' }
    }

    fun getUserPwd(): String {
        return this.mBinding.loginUserPass.text.toString().trim { it <= ' ' }
    }

}
