/*
 * Form for adding or editing an operator, with the mode chosen by the "type" intent extra. In edit
 * mode the fields are filled from intent extras and the phone number is locked. The department
 * comes from a CustomOrganListPopup, whose listener writes the chosen name into tv_deptId and the
 * id into deptId. The getters return the trimmed text of the name, phone and password fields.
 */
package com.example.goods_android.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.example.goods_android.BaseActivity
import com.example.goods_android.R
import com.example.goods_android.bean.Organ
import com.example.goods_android.databinding.ActivityAddOperatorBinding
import com.example.goods_android.utils.CustomOrganListPopup
import com.example.goods_android.viewmodel.AddOperatorViewModel

/**
 * 添加操作员页面
 */
class AddOperatorActivity : BaseActivity<AddOperatorViewModel, ActivityAddOperatorBinding>() {
    var tv_deptId: TextView? = null
    var tv_roleId: TextView? = null
    override fun createDataBinding(savedInstanceState: Bundle?): ActivityAddOperatorBinding {
        return DataBindingUtil.setContentView<ActivityAddOperatorBinding>(this, R.layout.activity_add_operator)
    }

    /**
     * typeUserId, deptId and deptName are only filled in edit mode; in add mode deptId stays null
     * until a department is picked.
     */
    var type: String? = null
    var typeUserId: String? = null
    var deptId: String? = null
    var deptName: String? = null

    override fun initView(): AddOperatorViewModel {
        mBinding.viewModel = AddOperatorViewModel(this)
        type = intent.getStringExtra("type")

        // Kotlin's nullable equals returns false for a missing extra, so any type other than "1",
        // null included, takes the edit branch.
        if (type.equals("1")) {//添加
            mBinding.titleView.setTitle("新增用户").setLeftOnClickListener {
                finish()
            }
        } else {//修改
            mBinding.titleView.setTitle("用户修改").setLeftOnClickListener {
                finish()
            }
            mBinding.addoperatorName.setText(intent.getStringExtra("name"))
            mBinding.addoperatorTeleno.setText(intent.getStringExtra("tele_no"))
            // The greyed colour marks the number as read-only, and turning off focusability stops
            // it from being edited.
            mBinding.addoperatorTeleno.setTextColor(ContextCompat.getColor(this, R.color.viewfinder_mask))
            mBinding.addoperatorTeleno.isFocusable = false
            mBinding.addoperatorPwd.hint = "如无需修改密码，则不填此项"
            mBinding.addoperatorDeptId.setText(intent.getStringExtra("dept_name"))
            typeUserId = intent.getStringExtra("user_id")
            // Starts as the user's current department and is overwritten by a popup selection.
            deptId = intent.getStringExtra("dept_id")
            deptName = intent.getStringExtra("dept_name")
            mBinding.addoperatorPwd.requestFocus()

        }
        // Must be set before initOrganPopup(), because the popup listener writes to tv_deptId.
        tv_deptId = mBinding.addoperatorDeptId
        initOrganPopup()

        return mBinding.viewModel
    }

    var organListPopup: CustomOrganListPopup? = null

    /**
     * 部门下拉框popupwindow
     */

    fun initOrganPopup() {
        organListPopup = CustomOrganListPopup(this,
                object : CustomOrganListPopup.OnPopupItemSelectedListener {
                    override fun onPopupItemSelected(item: Organ) {
                        // The non-null assertion relies on tv_deptId having been set before
                        // initOrganPopup in initView.
                        tv_deptId!!.text = item.dept_name

                        // Only deptId is updated, so deptName keeps the value it got from the
                        // intent.
                        deptId = item.dept_id
                    }
                }, 200, 200)
    }


    //用户名
    fun getName(): String {
        // The predicate trims every char up to the space, including tabs and newlines; e.g. "
        // Tom\t" becomes "Tom".
        return mBinding.addoperatorName.text.toString().trim { it <= ' ' }
    }

    //手机号
    fun getTeleno(): String {
        return mBinding.addoperatorTeleno.text.toString().trim { it <= ' ' }
    }

    //密码
    fun getPwd(): String {
        return mBinding.addoperatorPwd.text.toString().trim { it <= ' ' }
    }


    override fun OnViewClick(v: View) {
    }

}
