/*
 * About screen: it shows the app version and opens UserXieYiActivity when the agreement text is
 * tapped. Clicks are handled by listeners set in initView, so OnViewClick stays empty.
 */
package com.example.goods_android.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Paint
import android.os.Bundle
import android.view.View

import com.example.goods_android.BaseActivity
import com.example.goods_android.R
import com.example.goods_android.databinding.ActivityAboutBinding
import com.example.goods_android.utils.VersionTask
import com.example.goods_android.viewmodel.AboutViewModel

class AboutActivity : BaseActivity<AboutViewModel, ActivityAboutBinding>() {
    override fun createDataBinding(savedInstanceState: Bundle?): ActivityAboutBinding {
        return DataBindingUtil.setContentView<ActivityAboutBinding>(this, R.layout.activity_about)
    }

    override fun initView(): AboutViewModel {
        mBinding.viewModel = AboutViewModel(this)
        mBinding.titleView.setTitle("关于").setLeftOnClickListener {
            finish()
        }
        // Prefixes the version string with "V"; e.g. "1.2.0" is shown as "V1.2.0".
        mBinding.aboutVersionname.text = "V" + VersionTask.getVersion(this)
        mBinding.aboutXieyi.setOnClickListener {
            val ins = Intent(this@AboutActivity, UserXieYiActivity::class.java)
            startActivity(ins)
        }
        // Assigning the flags replaces every existing paint flag, such as anti-aliasing, rather
        // than adding underline to them.
        mBinding.aboutXieyi.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线

        // Returned so BaseActivity keeps it as mViewModel.
        return mBinding.viewModel
    }

    override fun OnViewClick(v: View) {
    }

}
