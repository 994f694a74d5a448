/*
 * Runs the department list screen, where departments are created, renamed and deleted through
 * dialogs that all feed one submit method. operate_type picks the action: "1" adds, "2" renames
 * and "3" deletes. It is posted to the manage-departments endpoint together with the acting user's
 * id, the department id and the name. On success the activity's list is cleared and requeried
 * through summitQuery, so the rows shown always come from the server. The single dialog field is
 * replaced by each new dialog, and listeners read it at click time.
 */
package com.example.goods_android.viewmodel

import android.content.Intent
import android.databinding.BaseObservable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.example.goods_android.App
import com.example.goods_android.R
import com.example.goods_android.activity.OrganActivity
import com.example.goods_android.bean.Organ
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.utils.EmbellishDialog
import okhttp3.FormBody
import java.io.IOException

class OrganViewModel(private val activity: OrganActivity) : BaseObservable(), ViewModel {

    private var dialog: EmbellishDialog? = null

    fun amt() = "打印"

    override fun onClick(view: View) {
        when (view.id) {
            R.id.title_right_tv -> {
                // Adding sends an empty dept_id, and the name comes from the dialog's editText
                // when the user confirms.
                dialog = EmbellishDialog(activity, 1, object : EmbellishDialog.CancelButtonOnClickListener {
                    override fun cancelButtonOnClick() {
                        dialog!!.dismiss()
                    }
                }, object : EmbellishDialog.ConfirmButtonOnClickListener {
                    override fun confirmButtonOnClick() {
                        // editText is read only when confirm is pressed, so it holds whatever the
                        // user typed by then.
                        addDeleteSumit("1", "", dialog!!.editText)
                    }
                })
                dialog!!.setTitleText("添加部门机构")
                dialog!!.setTitle("输入机构名称")
                dialog!!.setPositiveText("确认")
                dialog!!.setNegativeText("取消")
                dialog!!.show()
            }
        }
    }


    /**------------------新增/修改机构----------------------*/
    fun addDeleteSumit(operate_type: String, id: String, name: String) {
        // Only adding is checked for an empty name. A rename with an empty field is sent as it is,
        // and a delete always passes "" and is never blocked.
        if (operate_type == "1" && TextUtils.isEmpty(name)) {
            activity.toast("机构名称不能为空")
        } else {
            var body = FormBody.Builder()
                    .add("user_id", App.user.user_id)
                    .add("operate_type", operate_type)
                    .add("dept_id", id)
                    .add("dept_name", name)
                    .build()
            activity.http!!.post(activity, HttpUtils.manageDepts(), body, object : HttpUtils.OnHttpRequestListener {
                override fun OnCompleted(isError: Boolean, response: JSONObject?, type: Int, error: IOException?, stu: String?) {
                    // A failed request does nothing here and leaves the list as it was.
                    if (!isError) {
                        activity.runOnUiThread {

                            // A rename ("2") shows no toast but still clears and reloads the list
                            // below.
                            if (operate_type == "1") {
                                //新增
                                activity.toast("增加成功")
                            } else if (operate_type == "3") {
                                activity.toast("删除成功")
                            }
                            activity.items!!.clear()
                            activity.adapter!!.notifyDataSetChanged()
                            activity.summitQuery(App.user.user_id)
                        }
                    }
                }
            })
        }
    }


    fun delete(item: Organ) {
        dialog = EmbellishDialog(activity, 2, object : EmbellishDialog.CancelButtonOnClickListener {
            override fun cancelButtonOnClick() {
                dialog!!.dismiss()
            }
        }, object : EmbellishDialog.ConfirmButtonOnClickListener {
            override fun confirmButtonOnClick() {
                // Delete identifies the department by the item's dept_id alone, so the name is
                // left empty.
                addDeleteSumit("3", item.dept_id, "")
            }
        })
        dialog!!.setTitleText("删除部门机构")
        dialog!!.setTitle("确定删除${item.dept_name}吗？")
        dialog!!.setPositiveText("确定")
        dialog!!.setNegativeText("取消")
        dialog!!.show()
    }

    fun setUpdate(name: String, dept_id: String) {
        dialog = EmbellishDialog(activity, 1, object : EmbellishDialog.CancelButtonOnClickListener {
            override fun cancelButtonOnClick() {
                dialog!!.dismiss()
            }
        }, object : EmbellishDialog.ConfirmButtonOnClickListener {
            override fun confirmButtonOnClick() {
                // For example, setUpdate("Sales", "7") opens the dialog prefilled with Sales. If
                // the user edits it to Sales East and confirms, the request carries operate_type
                // 2, dept_id 7 and dept_name Sales East.
                addDeleteSumit("2", dept_id, dialog!!.editText)
            }
        })
        dialog!!.setTitleText("修改机构名称")
        dialog!!.setTitle("输入新机构名称")
        // The input is prefilled with the current name, so the user edits it rather than typing it
        // again.
        dialog!!.setEdText(name)
        dialog!!.setPositiveText("确认")
        dialog!!.setNegativeText("取消")
        dialog!!.show()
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
    }
}
