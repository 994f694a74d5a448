/*
 * Creates ResetPwdViewModel with this activity, sets it on the binding and returns it. It also
 * exposes the three password fields through getters, each trimmed again on every call.
 */
package com.example.goods_android.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View

import com.example.goods_android.BaseActivity
import com.example.goods_android.R
import com.example.goods_android.databinding.ActivityResetPwdBinding
import com.example.goods_android.viewmodel.ResetPwdViewModel

/**
 * Change password: old password, new password and its confirmation. The view model checks and
 * sends them.
 */
class ResetPwdActivity : BaseActivity<ResetPwdViewModel, ActivityResetPwdBinding>() {
    override fun createDataBinding(savedInstanceState: Bundle?): ActivityResetPwdBinding {
        return DataBindingUtil.setContentView(this, R.layout.activity_reset_pwd)
    }

    override fun initView(): ResetPwdViewModel {
        mBinding.viewModel = ResetPwdViewModel(this)
        mBinding.titleView.setTitle("修改密码").setLeftOnClickListener {
            finish()
        }
        return mBinding.viewModel
    }

    override fun OnViewClick(v: View) {
    }

    /**
     * The fields, trimmed of spaces and control characters at both ends.
     */
    val pwdOldPwd: String get() {
        return mBinding.resetpwdOldPwd.text.toString().trim { it <= ' ' }
    }

    val pwdNewPwd: String get() {
        return mBinding.resetpwdNewPwd.text.toString().trim { it <= ' ' }
    }

    /**
     * This is a function rather than a property like the other two, so callers write
     * getQRPwdNewPwd(). Kotlin exposes the other two to Java as getPwdOldPwd and getPwdNewPwd.
     */
    fun getQRPwdNewPwd(): String {
        return mBinding.resetpwdNewQrpwd.text.toString().trim { it <= ' ' }
    }
}
