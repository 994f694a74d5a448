/*
 * Backs the shipment-authorisation screen. onClick first checks the subordinate phone number and
 * region that the activity holds. It then launches the code scanner in single mode (judgeType "0")
 * or batch mode ("1"), or opens the region picker or the organisation-user picker. Results come
 * back through onActivityResult, which branches on three request codes: a single scan's
 * codedContent goes to getSendProduct, a batch scan's content is only logged, and a picked user's
 * tele_no is written into the phone field. getSendProduct reads subTeleNo and region from the
 * activity again when it posts.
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
import com.example.goods_android.activity.AddressActivity
import com.example.goods_android.activity.OrganUserActivity
import com.example.goods_android.activity.RegionSelectActivity
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.utils.StringMobiles
import com.example.goods_android.utils.StringUtils
import com.example.goods_android.utils.ToastUtil
import com.example.goods_android.zxinglibrary.android.CaptureActivity
import com.example.goods_android.zxinglibrary.bean.ZxingConfig
import okhttp3.FormBody
import java.io.IOException

class AddressViewModel(val activity: AddressActivity) : BaseObservable(), ViewModel {

    /**
     * These request codes only need to differ from each other, because onActivityResult tells the
     * three launches apart by them.
     */
    private val REQUEST_CODE_SCAN = 1111
    private val REQUEST_CODE_SCANS = 1112
    private val REQUEST_CODE_SCAN_TeleNO = 1045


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
        //扫描二维码/条形码回传
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val content = data.getStringExtra("codedContent")
                Log.e("AddressActivity", "授权发货_单_$content")
                //授权发货接口
                getSendProduct(content)
            }
        } else if (requestCode == REQUEST_CODE_SCANS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Batch content is only logged here; the scanner was already given user_id,
                // sub_tele_no and region in its intent.
                val content = data.getStringExtra("codedContent")
                Log.e("AddressActivity", "授权发货_批量_$content")
            }
        } else if (requestCode == REQUEST_CODE_SCAN_TeleNO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val tele_no = data.getStringExtra("tele_no")
                    activity.mBinding.addressIphone.setText(tele_no)
                    // The cursor moves to the end of the inserted number; for example, an
                    // 11-character number puts the selection at 11.
                    activity.mBinding.addressIphone.setSelection(activity.mBinding.addressIphone.getText().toString().length)
                }
            } else {
                Log.e("AddressActivity", "未选择授权人登录名")
            }
        } else {
            activity.toast("解析二维码失败")
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            //点击区域
            R.id.address_region -> {
                val intent: Intent = Intent(activity, RegionSelectActivity::class.java)
                activity.startActivity(intent)
            }

            //点击添加，可修改
            R.id.address_iphone_add -> {
                val intent = Intent(activity, OrganUserActivity::class.java)
                // address_organuser is passed to the picker as "ok", and the picker's reply is
                // routed back by REQUEST_CODE_SCAN_TeleNO.
                intent.putExtra("address_organuser", "ok")
                activity.startActivityForResult(intent, REQUEST_CODE_SCAN_TeleNO)
            }

            //点击授权发货按钮RequestCode_Scan
            R.id.address_bt -> {
                //信息校验
                if (inputCheck()) {
                    // If the camera cannot be used, the user is asked to grant camera permission
                    // and no scanner starts.
                    if (StringUtils.isCameraCanUse()) {
                        val intent: Intent = Intent(activity, CaptureActivity::class.java)
                        val config = ZxingConfig()
                        // This is a non-full-screen scan, and judgeType "0" gives the single mode
                        // whose result returns as codedContent under REQUEST_CODE_SCAN.
                        config.setFullScreenScan(false)
                        intent.putExtra("zxingConfig", config)
                        intent.putExtra("judgeType", "0")
                        activity.startActivityForResult(intent, REQUEST_CODE_SCAN)
                    } else {
                        activity.toast("请打开此应用的照相机权限！")
                    }
                }
            }

            //批量授权
            R.id.address_bt_2 -> {
                if (inputCheck()) {
                    if (StringUtils.isCameraCanUse()) {
                        val intent: Intent = Intent(activity, CaptureActivity::class.java)
                        val config = ZxingConfig()
                        config.setFullScreenScan(false)
                        intent.putExtra("zxingConfig", config)
                        // Batch mode also hands the scanner the same user_id, subordinate phone
                        // and region that getSendProduct would post.
                        intent.putExtra("judgeType", "1")
                        intent.putExtra("user_id", App.user.user_id)
                        intent.putExtra("sub_tele_no", activity.subTeleNo)
                        intent.putExtra("region", activity.region)
                        activity.startActivityForResult(intent, REQUEST_CODE_SCANS)
                    } else {
                        activity.toast("请打开此应用的照相机权限！")
                    }
                }
            }
        }
    }

    /**
     * 授权发货
     */
    private fun getSendProduct(result: String) {


        // The scanned code is sent as group_code. subTeleNo and region are read from the activity
        // after the scan returns, not at validation time.
        val body = FormBody.Builder()
                .add("user_id", App.user.user_id)
                .add("sub_tele_no", activity.subTeleNo)
                .add("group_code", result)
                .add("region", activity.region)
                .build()

        // This uses the HttpUtils shared instance directly instead of an http field on the
        // activity.
        val http = HttpUtils.getInstance()
        http.post(activity, HttpUtils.sendProduct(), body, object : HttpUtils.OnHttpRequestListener {
            override fun OnCompleted(isError: Boolean, response: JSONObject, type: Int, error: IOException?, stu: String?) {
                // Only the server's resDesc is shown, and an error gives no feedback, so the
                // screen stays ready for another scan.
                if (!isError) {    //访问成功
                    var resJson = JSON.parseObject(response.toString())
                    val resDesc = resJson.getString("resDesc") //返回值的resDesc
                    activity.runOnUiThread {
                        ToastUtil.toast(activity, resDesc.toString())
                    }
                }

            }
        })
    }

    /**
     * 每次点击提交时的信息校验
     */
    private fun inputCheck(): Boolean {
        // Both values come straight from the activity on every check; this view model keeps no
        // copy.
        val sub_tele_no = activity.subTeleNo
        val region = activity.region
        if (!StringMobiles.checkTeleNo(sub_tele_no, activity, "下级手机号")) {
            return false
        }
        // A null or empty region blocks the scanner from opening.
        if (TextUtils.isEmpty(region)) {
            activity.toast("区域信息不能为空")
            return false
        }
        return true
    }


}
