/*
 * Drives the screen where the user picks how many codes to generate. Preset buttons pass a fixed
 * per-group count string to summit, and one button first asks for a custom count. summit then asks
 * for a group count, showConfirmDialog confirms it, and posSummit opens ImgActivity with the
 * choices as extras. Every step stores its EmbellishDialog in the single dialog field. The
 * listeners read that field when clicked, not when they were created.
 */
package com.example.goods_android.viewmodel

import android.content.Intent
import android.databinding.BaseObservable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.example.goods_android.App
import com.example.goods_android.R
import com.example.goods_android.activity.CodeActivity
import com.example.goods_android.activity.ImgActivity
import com.example.goods_android.activity.MaintainActivity
import com.example.goods_android.utils.EmbellishDialog

class CodeViewModel(private val activity: CodeActivity) : BaseObservable(), ViewModel {
    /**
     * Returns a constant label string and reads no state.
     */
    fun amt(): String {
        return "收款金额："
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Shared by all three dialog flows and replaced each time one of them builds a new dialog, so
     * it holds whichever dialog was created last.
     */
    var dialog: EmbellishDialog? = null

    /**
     * Returns true in every case, without checking any state.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.code_list_type -> {
                // listPopup is force-unwrapped, so the activity must have set it before this
                // button can be clicked; App.user.user_id is passed through unchanged.
                activity.listPopup!!.show(view, activity, App.user.user_id)
            }
            R.id.code_add -> {
                var intent = Intent(activity, MaintainActivity::class.java)
                activity.startActivity(intent)
            }
            R.id.code_oneColumns_1 -> {
                //生成二维码
                summit("1")
            }
            R.id.code_oneColumns_2 -> {
                //生成二维码
                summit("3")

            }
            // Custom-count flow: dialog mode 1 asks for the number of codes per group before the
            // usual summit steps.
            R.id.code_oneColumns_3 -> {
                //生成二维码
                dialog = EmbellishDialog(activity, 1,
                    object : EmbellishDialog.CancelButtonOnClickListener {
                        override fun cancelButtonOnClick() {
                            dialog!!.dismiss()

                        }
                    }, object : EmbellishDialog.ConfirmButtonOnClickListener {
                        override fun confirmButtonOnClick() {
                            var editText = dialog!!.editText
                            // Only an empty entry is rejected here; any non-empty text, numeric or
                            // not, becomes the per-group count string handed to summit.
                            if (TextUtils.isEmpty(editText)) {
                                activity.toast("张数不能为空")
                            } else {
                                // This runs inside a button callback, which is already on the UI
                                // thread, so runOnUiThread executes summit immediately rather than
                                // queueing it.
                                activity.runOnUiThread(object : Runnable {
                                    override fun run() {
                                        summit(editText)

                                    }
                                })
                            }
                        }
                    })
                dialog!!.setTitleText("生成二维码数目")
                dialog!!.setTitle("请输入张数")
                dialog!!.setPositiveText("确认")
                dialog!!.setNegativeText("取消")
                dialog!!.show()
            }
            R.id.code_twoColumns_1 -> {
                //生成二维码
                summit("4")

            }
            R.id.code_twoColumns_2 -> {
                //生成二维码
                summit("6")
            }
            R.id.code_twoColumns_3 -> {
                //生成二维码
                summit("10")
            }
            R.id.code_threeColumns_1 -> {
                //生成二维码
                summit("12")
            }
            R.id.code_threeColumns_2 -> {
                //生成二维码
                summit("24")
            }
            R.id.code_threeColumns_3 -> {
                //生成二维码
                summit("20")
            }
            R.id.code_fourColumns_1 -> {
                //生成二维码
                summit("100")
            }
            R.id.code_fourColumns_2 -> {
                //生成二维码
                summit("50")

            }
            R.id.code_fourColumns_3 -> {
                //生成二维码
                summit("30")
            }
            else -> {
            }
        }
    }

    /**
     * number is the per-group count as a string, for example "100" from code_fourColumns_1.
     * Nothing proceeds until the activity has a type_id; otherwise only a toast is shown.
     */
    fun summit(number: String) {
        if (activity.type_id == null) {
            activity.toast("请选择商品类型")
        } else {
            // Dialog mode 4 collects the group count; its confirm handler reads the text from the
            // field at click time.
            dialog = EmbellishDialog(activity, 4,
                object : EmbellishDialog.CancelButtonOnClickListener {
                    override fun cancelButtonOnClick() {
                        dialog!!.dismiss()

                    }
                }, object : EmbellishDialog.ConfirmButtonOnClickListener {
                    override fun confirmButtonOnClick() {
                        // Non-numeric input falls into the out-of-range message
                        var dialogEdit: Int = dialog!!.editText.toIntOrNull() ?: 0

                        // The accepted range is 1 to 100 inclusive: "5" goes on to confirmation,
                        // while "0", "101" or "abc" (parsed as 0) only show the range toast.
                        if (dialogEdit > 0 && dialogEdit <= 100) {
                            showConfirmDialog(number, dialogEdit)
                        } else {
                            activity.toast("输入的组数为1-100组")
                        }
                    }
                })
            // The title embeds the per-group count, so with number "100" it reads as the
            // group-count prompt for 100 codes.
            dialog!!.setTitleText("生成组二维码数目(二维码:" + number + "张)")
            dialog!!.setTitle("请输入组数(1-100)")
            dialog!!.setPositiveText("确认")
            dialog!!.setNegativeText("取消")
            dialog!!.show()
        }
    }

    /**
     * 确认弹框
     */
    fun showConfirmDialog(number: String, dialogEdit: Int) {
        // Dialog mode 2 is a plain yes/no confirmation. Confirming calls posSummit directly, and
        // this handler never dismisses the dialog itself.
        dialog = EmbellishDialog(activity, 2,
            object : EmbellishDialog.CancelButtonOnClickListener {
                override fun cancelButtonOnClick() {
                    dialog!!.dismiss()

                }
            }, object : EmbellishDialog.ConfirmButtonOnClickListener {
                override fun confirmButtonOnClick() {
                    posSummit(number, dialogEdit)

                }
            })
        dialog!!.setTitleText("温馨提示：")
        // With number "100" and dialogEdit 5 the question shows 5 groups of 100 codes each.
        dialog!!.setTitle("生成二维码：(" + dialogEdit + "组,每组" + number + "张)？")
        dialog!!.setPositiveText("确认")
        dialog!!.setNegativeText("取消")
        dialog!!.show()
    }

    /**
     * Makes a single startActivity call and has no loop. cycleNumber is converted to a string, so
     * all four extras are Strings keyed type, number, type_id and cycleNumber.
     */
    fun posSummit(number: String, cycleNumber: Int) {

        Log.e("ss", "我在循环")

        var intent = Intent(activity, ImgActivity::class.java)
        var bundle = Bundle()
        bundle.putString("type", activity.type_name)
        bundle.putString("number", number)
        // type_id is put as is; summit has already refused to reach this point while it was null.
        bundle.putString("type_id", activity.type_id)
        bundle.putString("cycleNumber", cycleNumber.toString())
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

}
