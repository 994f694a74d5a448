/*
 * Shows the merchant's application details for the logged-in phone number. The number is read from
 * shared preferences under the userName key. If it is missing or empty, only a toast is shown and
 * no request is sent. Otherwise summitQuery posts it to the application-result endpoint. On
 * success it reads status, factory name and user name from the reply and passes them, together
 * with the local phone number, to showInfo on the UI thread.
 */
package com.example.goods_android.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.goods_android.BaseActivity
import com.example.goods_android.R
import com.example.goods_android.databinding.ActivityMerchantInformationBinding
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.utils.StringUtils
import com.example.goods_android.viewmodel.MerchantInformationViewModel
import okhttp3.FormBody
import java.io.IOException

class MerchantInformationActivity : BaseActivity<MerchantInformationViewModel, ActivityMerchantInformationBinding>() {

    override fun createDataBinding(savedInstanceState: Bundle?): ActivityMerchantInformationBinding {
        return DataBindingUtil.setContentView(this, R.layout.activity_merchant_information)
    }

    override fun initView(): MerchantInformationViewModel {
        mBinding.viewModel = MerchantInformationViewModel(this@MerchantInformationActivity)
        mBinding.titleView.setTitle("商户信息").setLeftOnClickListener(View.OnClickListener {
            this@MerchantInformationActivity.finish()
        })
        // The login name saved in preferences is used as the phone number for the query.
        val phone = sp!!.getString("userName", null)
        if (phone == null || phone.length == 0) {
            toast("异常了，请退出后重新登录")
        } else {
            summitQuery(phone)
        }
        return mBinding.viewModel
    }

    override fun OnViewClick(v: View) {

    }

    fun summitQuery(phone: String) {
        Log.i("", "tele_no=${phone}")
        val body = FormBody.Builder().add("tele_no", phone).build()
        // Failures are ignored, so on error the fields keep whatever the layout shows by default.
        http!!.post(this, HttpUtils.applyRstQurey(), body, object : HttpUtils.OnHttpRequestListener {
            override fun OnCompleted(isError: Boolean, response: JSONObject?, type: Int, error: IOException?, stu: String?) {
                if (!isError) {
                    // Turns the response back into a string and parses it again, giving a fresh
                    // object to read the three fields from.
                    var obj = JSON.parseObject(response.toString())  //将字符串转换成JsonObject对象
                    // Any of the three values may be null if the key is absent; showInfo accepts
                    // nullable strings for them.
                    runOnUiThread { showInfo(obj.getString("status"),obj.getString("factory_name"),obj.getString("user_name"), phone) }
                }

            }
        })
    }

    /**
     * The raw status code is mapped through StringUtils.status before display. The phone shown is
     * the number that was sent, not a value from the reply.
     */
    fun showInfo(status:String?,factoryName:String?,userName:String?,phone:String) {
        mBinding.merchantStatus.setText(StringUtils.status(status));
        mBinding.merchantFactoryName.setText(factoryName)
        mBinding.merchantUserName.setText(userName)
        mBinding.merchantPhone.setText(phone)

    }

}
