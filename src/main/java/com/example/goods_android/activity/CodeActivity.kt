/*
 * Sets up the screen for choosing a code type. It binds the layout to a new CodeViewModel and
 * wires the title bar's back action to close the screen. It then creates a type-list popup.
 * Picking an entry in that popup shows its name in the type field and keeps its id and name in two
 * fields for later use.
 */
package com.example.goods_android.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import com.example.goods_android.BaseActivity
import com.example.goods_android.R
import com.example.goods_android.bean.PopupCodeType
import com.example.goods_android.databinding.ActivityCodeBinding
import com.example.goods_android.utils.CustomCodeTypeListPopup
import com.example.goods_android.viewmodel.CodeViewModel

class CodeActivity : BaseActivity<CodeViewModel, ActivityCodeBinding>() {

    /**
     * Both start null and are set only by the popup's selection callback, so they stay null until
     * the user picks a type.
     */
    var type_id : String? = null
    var type_name: String? = null

    var listPopup: CustomCodeTypeListPopup? = null

    override fun createDataBinding(savedInstanceState: Bundle?): ActivityCodeBinding {
        return DataBindingUtil.setContentView(this, R.layout.activity_code)
    }

    override fun initView(): CodeViewModel {
        mBinding.viewModel = CodeViewModel(this)
        mBinding.titleView.setTitle("生成二维码").setLeftOnClickListener(View.OnClickListener {
            this@CodeActivity.finish()
        })
        initData()
        return mBinding.viewModel
    }

    override fun OnViewClick(v: View) {

    }

    fun initData() {
        // The listener writes the chosen item to the visible field and to the two fields. The
        // displayed text and the stored values therefore always match the latest pick.
        listPopup = CustomCodeTypeListPopup(this, object : CustomCodeTypeListPopup.OnPopupItemSelectedListener {
            override fun onPopupItemSelected(item: PopupCodeType) {
                mBinding.codeListType.setText(item.type_name)
                type_id = item.type_id
                type_name = item.type_name
            }
        },250,250)
    }


}
