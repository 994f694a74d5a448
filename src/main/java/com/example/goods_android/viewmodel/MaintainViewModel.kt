/*
 * Runs the goods-type list screen: the title-bar action opens an EmbellishDialog to enter a new
 * type name, and delete opens one to confirm removing a given PopupCodeType. Both flows post to
 * the same productTypeMaintain endpoint and differ only in operation_type, "1" for add and "3" for
 * delete, with the field that is not needed sent as an empty string. On success the activity's
 * items list is cleared, its adapter is notified, and getQuery is called to load the list again,
 * all inside runOnUiThread. A single dialog field is shared by both flows.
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
import com.example.goods_android.activity.MaintainActivity
import com.example.goods_android.bean.PopupCodeType
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.utils.EmbellishDialog
import okhttp3.FormBody
import java.io.IOException

class MaintainViewModel(private val activity : MaintainActivity) : BaseObservable(), ViewModel {
    /**
     * Holds the dialog created last. The listeners read it with !!, which holds because it is
     * assigned before show is called.
     */
    private  var dialog : EmbellishDialog? = null

    override fun onClick(view: View) {
        when(view.id){
            R.id.title_right_tv->{
                // The confirm listener hands the dialog's current editText text to summit, which
                // does the validation itself.
                dialog= EmbellishDialog(activity,1,object : EmbellishDialog.CancelButtonOnClickListener {
                    override fun cancelButtonOnClick() {
                        dialog!!.dismiss()
                    }
                },object : EmbellishDialog.ConfirmButtonOnClickListener {
                    override fun confirmButtonOnClick() {
                        summit(dialog!!.editText)
                    }
                })
                dialog!!.setTitleText("添加商品类型")
                dialog!!.setTitle("输入商品名称")
                dialog!!.setPositiveText("提交")
                dialog!!.setNegativeText("取消")
                dialog!!.show()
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onDestroy() {

    }

    override fun onBackPressed(): Boolean {
        return true
    }

    /**
     * An empty name only shows a toast, and no request is sent. For example, submitting "" never
     * reaches the network, while "Fruit" is posted as type_name with operation_type "1".
     */
    fun summit(typeName : String){
        if(TextUtils.isEmpty(typeName)){
            activity.toast("类型名称不能为空")
        }else{
            val body =  FormBody.Builder()
                .add("user_id",App.user.user_id)
                .add("operation_type","1")
                .add("type_id","")
                .add("type_name",typeName)
                .build()

            activity.http!!.post(activity, HttpUtils.productTypeMaintain(), body,object :
                HttpUtils.OnHttpRequestListener {
                override fun OnCompleted(isError: Boolean, response: JSONObject?, type: Int, error: IOException?, stu: String?) {

                    if (!isError){
                        // The toast and adapter calls are posted with runOnUiThread, so they run
                        // on the UI thread whatever thread delivers the callback.
                        activity.runOnUiThread(object : Runnable {
                            override fun run() {
                                activity.toast("新增成功")
                                // The list is emptied and the adapter notified before getQuery
                                // refills it, so old rows are never shown alongside the reloaded
                                // ones.
                                activity.items!!.clear()
                                activity.adapter!!.notifyDataSetChanged()
                                activity.getQuery()
                            }
                        })
                    }
                }
            })
        }

    }

    /**
     * Builds a new dialog, replacing the field, and uses the item's type_name in the prompt and
     * its type_id for the request.
     */
    fun delete(item: PopupCodeType){
        dialog= EmbellishDialog(activity,2,object : EmbellishDialog.CancelButtonOnClickListener {
            override fun cancelButtonOnClick() {
                dialog!!.dismiss()
            }
        },object : EmbellishDialog.ConfirmButtonOnClickListener {
            override fun confirmButtonOnClick() {
                deleteSummit(item.type_id)
            }
        })

        dialog!!.setTitleText("删除商品类型")
        dialog!!.setTitle("确定删除" + item.type_name + "吗？")
        dialog!!.setPositiveText("确定")
        dialog!!.setNegativeText("取消")
        dialog!!.show()
    }

    /**
     * Posts operation_type "3" with the given typeId and an empty type_name. The same user_id rule
     * as in summit applies here.
     */
    fun deleteSummit(typeId : String){
        val body =  FormBody.Builder()
            .add("user_id",App.user.user_id)
            .add("operation_type","3")
            .add("type_id",typeId)
            .add("type_name","")
            .build()

        activity.http!!.post(activity, HttpUtils.productTypeMaintain(), body,object :
            HttpUtils.OnHttpRequestListener {
            override fun OnCompleted(isError: Boolean, response: JSONObject?, type: Int, error: IOException?, stu: String?) {

                // On failure nothing happens: the list keeps its rows and no toast appears.
                if (!isError){
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            activity.toast("删除成功")
                            activity.items!!.clear()
                            activity.adapter!!.notifyDataSetChanged()
                            activity.getQuery()
                        }
                    })

                }
            }
        })
    }
}
