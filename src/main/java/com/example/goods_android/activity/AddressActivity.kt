/*
 * Screen that collects a recipient phone number and a region. Its region field is filled from
 * ProvincesCityEvent messages delivered by RxBus, and the subscription works because BaseActivity
 * registers every activity in onCreate. The subTeleNo and region properties return trimmed field
 * text that is read again on each access.
 */
package com.example.goods_android.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View

import com.example.goods_android.BaseActivity
import com.example.goods_android.R
import com.example.goods_android.bean.ProvincesCityEvent
import com.example.goods_android.databinding.ActivityAddressBinding
import com.example.goods_android.viewmodel.AddressViewModel
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.thread.EventThread

class AddressActivity : BaseActivity<AddressViewModel, ActivityAddressBinding>() {
    override fun createDataBinding(savedInstanceState: Bundle?): ActivityAddressBinding {
        return DataBindingUtil.setContentView<ActivityAddressBinding>(this, R.layout.activity_address)
    }

    override fun initView(): AddressViewModel {
        mBinding.viewModel = AddressViewModel(this)
        mBinding.titleView
                .setTitle("授权发货")
                .setLeftOnClickListener {
                    finish()
                }

        return mBinding.viewModel
    }

    /**
     * Delivered on the main thread, so the runOnUiThread wrapper below runs its block at once.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    fun onProvincesCityEvent(event: ProvincesCityEvent) {
        runOnUiThread {
            // Province and city are joined with no separator, e.g. "广东省" and "广州市" become
            // "广东省广州市".
            setRegion(event.provinces + event.city)
        }
    }

    override fun OnViewClick(v: View) {
    }


    /**
     * Custom getter, so each read returns the current field text, trimmed of spaces and control
     * characters.
     */
    val subTeleNo: String get() {
        return mBinding.addressIphone.text.toString().trim { it <= ' ' }
    }

    val region: String get() {
        return mBinding.addressRegion.text.toString().trim { it <= ' ' }
    }

    fun setRegion(region: String) {
        // Overwrites whatever the user typed into the region field.
        mBinding.addressRegion.setText(region);
    }
}
