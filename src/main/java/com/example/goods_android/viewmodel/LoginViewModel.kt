/*
 * Drives the login screen's buttons: the login button reads the name and password from the
 * activity, checks them, and posts them to the login endpoint, while two other buttons open the
 * agreement and registration screens. inputCheck must run before getSubmit, because it is what
 * fills userName and userPwd, which getSubmit then sends. On success the response's user fields
 * are copied into the shared App.user, the credentials are saved through the activity's editor,
 * and TabActivity is started. Every lifecycle hook is empty.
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
import com.example.goods_android.activity.LoginActivity
import com.example.goods_android.activity.RegisterActivity
import com.example.goods_android.activity.TabActivity
import com.example.goods_android.activity.UserXieYiActivity
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.utils.StringUtils
import okhttp3.FormBody
import java.io.IOException

class LoginViewModel(activity: LoginActivity) : BaseObservable(),ViewModel {

    /**
     * Returns a fixed label string that depends on no state.
     */
    fun amt() : String {
        return "立即注册"
    }

    private val activity: LoginActivity = activity

    /**
     * Both stay null until inputCheck copies them from the activity, and getSubmit reads whatever
     * it last stored.
     */
    private var userName : String? = null
    private var userPwd : String? = null

    /**
     * Sends tele_no as the raw user name and pwd as the StringUtils.md5Encode result. A failed
     * request (isError true) leaves App.user and the saved values unchanged and starts nothing.
     */
    fun getSubmit(){
        val body = FormBody.Builder()
                .add("tele_no", userName)
                .add("pwd",StringUtils.md5Encode(userPwd))
                .build()

        activity.http!!.post(activity, HttpUtils.login(), body, object : HttpUtils.OnHttpRequestListener {
            override fun OnCompleted(isError: Boolean, response: JSONObject?, type: Int, error: IOException?, stu: String?) {

                if(!isError){

                    // The response is parsed again from its string form; a key missing from it
                    // gives null in the matching App.user field.
                    val obj = JSON.parseObject(response.toString())
                    App.user.user_id = obj.getString("user_id")
                    App.user.mec_name = obj.getString("mec_name")
                    App.user.user_type = obj.getString("user_type")
                    activity.editor!!.putString("userName",userName)
                    activity.editor!!.putString("userPwd",userPwd)
                    // Both strings are put before the single commit, so they are written together.
                    activity.editor!!.commit()

                    val intent = Intent(activity, TabActivity::class.java)
                    activity.startActivity(intent)
                }
            }
        })
    }

    /**
     * The checks run in a fixed order (empty name, then empty password, then the unticked
     * agreement checkbox), and only the first failure shows a toast. TextUtils.isEmpty counts both
     * null and "" as empty.
     */
    private fun inputCheck(): Boolean {

        userName = activity.getUserName()
        userPwd = activity.getUserPwd()

        if (TextUtils.isEmpty(userName)) {
            activity.toast("登录名不能为空")
            return false
        } else if (TextUtils.isEmpty(userPwd)) {
            activity.toast("密码不能为空")
            return false
        }else if (!activity.mBinding.loginCheckbox.isChecked) {
            activity.toast("请勾选并同意用户服务协议和隐私政策声明")
            return false
        }

        return true

    }

    /**
     * Views whose id matches none of the three branches are ignored.
     */
    override fun onClick(view: View) {

        when (view.id) {

            R.id.login_login -> {
                if (inputCheck()) {
                    getSubmit()
                }
            }

            R.id.login_service -> {

                val intent = Intent(activity, UserXieYiActivity::class.java)
                activity.startActivity(intent)

            }

            R.id.login_register -> {
                val intent = Intent(activity, RegisterActivity::class.java)
                activity.startActivity(intent)
            }
        }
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
     * Returns true for every back press, whatever the screen state.
     */
    override fun onBackPressed(): Boolean {
        return true
    }


}
