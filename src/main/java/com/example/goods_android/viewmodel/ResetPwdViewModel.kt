/*
 * Handles the change-password screen for the logged-in user. A click on the submit button runs
 * inputCheck, which reads the old, new and confirmation passwords from ResetPwdActivity. If that
 * passes, summit posts App.user's user_id with both passwords passed through
 * StringUtils.md5Encode. A non-error response shows the server's resDesc and empties the three
 * input fields on the UI thread; the lifecycle callbacks do nothing.
 */
package com.example.goods_android.viewmodel

import android.content.Intent
import android.databinding.BaseObservable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.goods_android.App
import com.example.goods_android.R
import com.example.goods_android.activity.ResetPwdActivity
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.utils.StringUtils

import java.io.IOException

import okhttp3.FormBody

class ResetPwdViewModel(internal val activity: ResetPwdActivity) : BaseObservable(), ViewModel {

    /**
     * Both fields are filled by inputCheck and read by summit, so the two must run in that order.
     */
    private var oldPwd: String? = null
    private var newPwd : String? = null

    override fun onClick(view: View) {
        when (view.id) {
            // Any other clicked id is ignored.
            R.id.resetpwd_summit -> if (inputCheck()) {
                summit()
            }

        }
    }

    fun summit() {
        val body = FormBody.Builder()
            .add("user_id",App.user.user_id)
            .add("old_pwd", StringUtils.md5Encode(oldPwd))
            .add("new_pwd", StringUtils.md5Encode(newPwd))
            .build()
        activity.http!!.post(activity, HttpUtils.resetPwd(), body, object : HttpUtils.OnHttpRequestListener {
            override fun OnCompleted(error: Boolean, response: JSONObject, type: Int, e: IOException?, stu: String) {
                // An error response leaves the three fields filled in and shows nothing.
                if (!error) {
                    val obj = JSON.parseObject(response.toString())
                    val resDesc=obj.getString("resDesc")
                    activity.runOnUiThread(object:Runnable{
                        override fun run() {
                            activity.toast(resDesc)
                            activity.mBinding.resetpwdOldPwd.setText("")
                            activity.mBinding.resetpwdNewPwd.setText("")
                            activity.mBinding.resetpwdNewQrpwd.setText("")
                        }

                    })
                }

            }

        })

    }


    /**
     * The confirmation has no separate empty check. With newPwd "abc" and an empty confirmation,
     * the equality test fails and the mismatch message is shown. Returns true only when all three
     * checks pass.
     */
    private fun inputCheck(): Boolean {
        oldPwd = activity.pwdOldPwd
        newPwd = activity.pwdNewPwd
        val qrPwd = activity.getQRPwdNewPwd()
        if (TextUtils.isEmpty(oldPwd)) {
            activity.toast("原密码不能为空")
        } else if (TextUtils.isEmpty(newPwd)) {
            activity.toast("新密码不能为空")
        } else if (!newPwd.equals(qrPwd)) {
            activity.toast("密码输入不一致")
        }  else {
            return true
        }
        return false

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

    override fun onDestroy() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * Always returns true.
     */
    override fun onBackPressed(): Boolean {
        return true
    }


}
