/*
 * Runs the organisation-user screen: it opens the add-operator screen, confirms and submits user
 * deletions, and reloads the list after either one succeeds. Both paths end the same way. They
 * clear the activity's items, notify its adapter and call summitQuery with the logged-in user's
 * id, so the list is rebuilt from the server. The dialog field holds whichever dialog was created
 * last, and its listeners read that field when they are clicked.
 */
package com.example.goods_android.viewmodel

import android.app.Activity
import android.content.Intent
import android.databinding.BaseObservable
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.goods_android.App
import com.example.goods_android.R
import com.example.goods_android.activity.AddOperatorActivity
import com.example.goods_android.activity.OrganUserActivity
import com.example.goods_android.bean.OrganUser
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.utils.EmbellishDialog
import okhttp3.FormBody
import java.io.IOException

class OrganUserViewModel(private val activity: OrganUserActivity) : BaseObservable(), ViewModel {

    private var dialog: EmbellishDialog? = null

    fun amt() = "打印"

    override fun onClick(view: View) {
        when(view.id){
            R.id.title_right_tv->{
                // The "type" extra of "1" and request code 10001 go to AddOperatorActivity, and
                // onActivityResult below handles whatever it returns.
                val intent = Intent(activity,AddOperatorActivity::class.java)
                intent.putExtra("type","1")
                activity.startActivityForResult(intent,10001)
            }
        }
    }


    fun delete(item: OrganUser) {
        // Confirming calls the shared submit method with operate_type "3" and the item's id,
        // phone, name and department, and cancelling only dismisses the dialog.
        dialog = EmbellishDialog(activity, 2, object : EmbellishDialog.CancelButtonOnClickListener {
            override fun cancelButtonOnClick() {
                dialog!!.dismiss()
            }
        }, object : EmbellishDialog.ConfirmButtonOnClickListener {
            override fun confirmButtonOnClick() {
                addDeleteSumit("3", item.user_id, item.tele_no, item.name, item.dept_id)
            }
        })
        dialog!!.setTitleText("删除机构用户")
        dialog!!.setTitle("确定删除${item.name}吗？")
        dialog!!.setPositiveText("确定")
        dialog!!.setNegativeText("取消")
        dialog!!.show()
    }

    fun addDeleteSumit(operate_type: String, sub_user_id: String, tele_no: String, name: String, dept_id: String) {
        // App.user.user_id identifies the acting user and sub_user_id names the target user. pwd
        // is always sent empty from this method.
        var body = FormBody.Builder()
                .add("user_id",App.user.user_id)
                .add("operate_type",operate_type)
                .add("sub_user_id",sub_user_id)
                .add("tele_no",tele_no)
                .add("name",name)
                .add("dept_id",dept_id)
                .add("pwd","")
                .build()
        activity.http!!.post(activity, HttpUtils.manageUsers(),body, object : HttpUtils.OnHttpRequestListener {
            override fun OnCompleted(isError: Boolean, response: JSONObject?, type: Int, error: IOException?, stu: String?) {
                // Only success is handled; on error HttpUtils has shown why and the list is left as
                // it was.
                if (!isError){
                    // The response is reparsed from its string form to read resDesc, which is then
                    // shown to the user as the server's message.
                    var resDesc = JSON.parseObject(response.toString()).getString("resDesc")
                    activity.runOnUiThread {

                        activity.toast(resDesc)
                        // The list is cleared and the adapter notified first, so the screen is
                        // empty until summitQuery refills it.
                        activity.items!!.clear()
                        activity.adapter!!.notifyDataSetChanged()
                        activity.summitQuery(App.user.user_id)
                    }
                }
            }
        })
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

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode is not checked, so any result with RESULT_OK and resCode "0000" reloads the
        // list. data must be non-null whenever the result is RESULT_OK, or the !! throws.
        if (resultCode == Activity.RESULT_OK){
            if (data!!.getStringExtra("resCode")=="0000"){
                activity.items!!.clear()
                activity.adapter!!.notifyDataSetChanged()
                activity.summitQuery(App.user.user_id)
            }
        }

    }
}
