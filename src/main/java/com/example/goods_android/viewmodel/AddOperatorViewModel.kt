/*
 * Drives the add-or-edit operator screen: onClick sends the submit button through inputCheck and
 * then summit, which posts the operator record to the manage-users endpoint. inputCheck copies the
 * name, phone and password from the activity into the fields that summit's callers read, so it
 * must run first. The activity's type picks the operation: "1" adds an operator and requires a
 * password, and "2" edits the user given by typeUserId. On a successful response the form is
 * cleared, resCode goes back to the caller through setResult, and the activity finishes.
 */
package com.example.goods_android.viewmodel

import android.app.Activity
import android.content.Intent
import android.databinding.BaseObservable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.goods_android.App
import com.example.goods_android.R
import com.example.goods_android.activity.AddOperatorActivity
import com.example.goods_android.activity.OrganActivity
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.utils.StringMobiles
import com.example.goods_android.utils.StringUtils
import okhttp3.FormBody
import java.io.IOException

class AddOperatorViewModel(val activity: AddOperatorActivity) : BaseObservable(), ViewModel {

    /**
     * These three fields hold a snapshot of the form inputs. Each inputCheck call refreshes them,
     * and onClick reads them with !!. They stay null until the first validation.
     */
    private var name: String? = null
    private var teleno: String? = null
    private var pwd: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {}
    override fun onStart() {}
    override fun onSaveInstanceState(outState: Bundle) {}
    override fun onRestoreInstanceState(outState: Bundle) {}
    override fun onStop() {}
    override fun onResume() {}
    override fun onPause() {}
    override fun onDestroyView() {}
    override fun onDestroy() {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onClick(v: View) {

        when (v.id) {
            //添加上传
            R.id.addoperator_summit -> {
                // When validation fails, inputCheck has already given its own feedback, and
                // nothing is submitted.
                if (inputCheck()) {
                    //判断是添加还是修改
                    if (activity.type!! == "1") {   //添加操作员
                        // A password is required only when adding; for an edit, pwd is forwarded
                        // as entered.
                        if (TextUtils.isEmpty(pwd)) {
                            activity.toast("操作员密码不能为空")
                        } else {
                            // A new operator has no user id yet, so sub_user_id is sent as an
                            // empty string.
                            summit("1", "", teleno!!, name!!, activity.deptId!!, pwd!!)
                        }
                    } else if (activity.type!! == "2") {
                        summit("2", activity.typeUserId!!, teleno!!, name!!, activity.deptId!!, pwd!!)
                    }
                }
            }

            //点击列表
            R.id.addoperator_dept_id -> {
                // The department picker opens anchored to the tapped view and is scoped to the
                // logged-in user's id.
                activity.organListPopup!!.show(v, activity, App.user.user_id)
            }

            //点击图片
            R.id.addoperator_dept_img -> {
                val intent = Intent(activity, OrganActivity::class.java)
                activity.startActivity(intent)
            }
        }


    }

    /**
     * 提交操作员信息
     *
     * @param operate_type 操作方式（1：添加，2：修改）
     * @param sub_user_id  被操作用户ID
     * @param tele_no      下级手机号
     * @param name         姓名
     * @param dept_id      部门ID
     * @param pwd          密码
     */
    public fun summit(operate_type: String, sub_user_id: String, tele_no: String, name: String, dept_id: String, pwd: String) {

        // The password is masked in the log, while every other field is logged exactly as posted.
        Log.i("ss", "上传报文=operate_type=" + operate_type
                + "&user_id=" + App.user.user_id
                + "&sub_user_id=" + sub_user_id
                + "&tele_no=" + tele_no
                + "&name=" + name
                + "&dept_id=" + dept_id
                + "&pwd=******")
        // user_id is always the logged-in user, and the pwd field carries
        // StringUtils.md5Encode(pwd) rather than the raw text.
        val body = FormBody.Builder()
                .add("operate_type", operate_type)
                .add("user_id", App.user.user_id)
                .add("sub_user_id", sub_user_id)
                .add("tele_no", tele_no)
                .add("name", name)
                .add("dept_id", dept_id)
                .add("pwd", StringUtils.md5Encode(pwd))
                .build()

        activity.http!!.post(activity, HttpUtils.manageUsers(), body,
                object : HttpUtils.OnHttpRequestListener {
                    override fun OnCompleted(isError: Boolean, response: JSONObject, type: Int, error: IOException?, stu: String?) {
                        // On an error nothing happens, so the form keeps its contents for another
                        // attempt.
                        if (!isError) {    //访问成功
                            var resJson = JSON.parseObject(response.toString())
                            val resMsg = resJson.getString("resDesc") //返回值-resDesc
                            // The toast and the text resets are posted with runOnUiThread, while
                            // setResult and finish run directly in the callback.
                            activity.runOnUiThread {
                                activity.toast(resMsg)
                                //清空输入框
                                activity.mBinding.addoperatorName.setText("")
                                activity.mBinding.addoperatorPwd.setText("")
                                activity.mBinding.addoperatorTeleno.setText("")
                                // The department field goes back to its prompt text rather than to
                                // empty.
                                activity.mBinding.addoperatorDeptId.setText("请选择机构用户角色")
                            }

                            // RESULT_OK is returned whatever the server's resCode is; the caller
                            // must inspect the resCode extra itself.
                            val data = Intent()
                            data.putExtra("resCode", resJson.getString("resCode"))
                            activity.setResult(Activity.RESULT_OK, data)
                            activity.finish()
                        }
                    }
                })
    }

    /**
     * 上传报文校验
     */
    private fun inputCheck(): Boolean {
        // Reading the fields here on every check means summit always receives the latest input.
        name = activity.getName()
        teleno = activity.getTeleno()
        pwd = activity.getPwd()
        if (TextUtils.isEmpty(name)) {
            activity.toast("操作员姓名不能为空")
            return false
        }
        // checkTeleNo gets the activity and a field label, and this method adds no toast of its
        // own when the check fails.
        if (!StringMobiles.checkTeleNo(teleno, activity, "操作员登录名")) {
            return false
        }
        // A null or empty deptId means no department has been chosen, which blocks submission.
        if (TextUtils.isEmpty(activity.deptId)) {
            activity.toast("请选择部门机构")
            return false
        }
        return true
    }

}
