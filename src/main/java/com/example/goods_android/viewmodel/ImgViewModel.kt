/*
 * Responds to the confirm button on the code display screen. The page number in activity.imgEdit
 * is clamped to the range 1..cycleNumber. When every group is already in activity.fetchedCodes,
 * the chosen entry is parsed with Gson into an ImageList and drawn on screen. Otherwise the
 * clamped page goes to activity.posSummit along with number and type_id.
 */
package com.example.goods_android.viewmodel

import android.content.Intent
import android.databinding.BaseObservable
import android.os.Bundle
import android.view.View
import com.example.goods_android.R
import com.example.goods_android.activity.ImgActivity
import com.example.goods_android.adapter.ImgAdapter
import com.example.goods_android.bean.ImageList
import com.example.goods_android.zxinglibrary.encode.CodeCreator
import com.google.gson.Gson

/**
 * Shows one group of generated codes at a time. The page number typed in imgEdit selects an entry
 * of fetchedCodes.
 */
class ImgViewModel(private val activity: ImgActivity) : BaseObservable(), ViewModel {
    /**
     * Returns a constant label string and reads no state.
     */
    fun amt(): String {
        return "确定"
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
     * Returns true in every case, without checking any state.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_summit -> {
                // Once fetchedCodes holds cycleNumber entries, the page is drawn from fetchedCodes. Otherwise
                // the request goes through activity.posSummit. A null cycleNumber, or a
                // non-numeric cycleNumber or imgEdit, throws.
                if (activity.fetchedCodes.size == activity.cycleNumber!!.toInt()) {
                    // The click callback already runs on the UI thread, so this block executes
                    // immediately; it runs the page clamp, the JSON parse and the view updates.
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            var gson = Gson()
                            var code = ImageList()
                            // Clamp high: with cycleNumber "5" and imgEdit "8", entry index 4 is
                            // parsed, the edit box is reset to "5", and the label ends in "(5/5)".
                            if (activity.imgEdit.toInt() > activity.cycleNumber!!.toInt()) {
                                code = gson.fromJson(
                                    activity.fetchedCodes[activity.cycleNumber!!.toInt() - 1],
                                    ImageList::class.java
                                )
                                activity.mBinding.imgEdit.setText(activity.cycleNumber!!)
                                activity.mBinding.imgCodeType.setText(activity.type_name + "(" + activity.cycleNumber!! + "/" + activity.cycleNumber!! + ")")
                            } else {

                                // Clamp low: "0" or "-3" loads entry index 0, resets the edit box
                                // to "1", and labels the page "(1/5)" when cycleNumber is "5".
                                if (activity.imgEdit.toInt() < 1) {
                                    code =
                                        gson.fromJson(activity.fetchedCodes[0], ImageList::class.java)
                                    activity.mBinding.imgEdit.setText("1")
                                    activity.mBinding.imgCodeType.setText(activity.type_name + "(1/" + activity.cycleNumber!! + ")")

                                } else {
                                    // In range: imgEdit "3" reads index 2, because pages are
                                    // 1-based and the list is 0-based. The box is set to its own
                                    // text again and the label becomes "(3/5)".
                                    code =
                                        gson.fromJson(activity.fetchedCodes[activity.imgEdit.toInt() - 1], ImageList::class.java)
                                    activity.mBinding.imgEdit.setText(activity.imgEdit)
                                    activity.mBinding.imgCodeType.setText(activity.type_name + "(" + activity.imgEdit + "/" + activity.cycleNumber!! + ")")

                                }
                            }

                            // Encodes the string form of group_qr_code as a 100 by 100 bitmap for
                            // the group image.
                            var groupQrBitmap = CodeCreator.createQRCode(code.group_qr_code.toString(), 100, 100, null)
                            activity.mBinding.imgGroupCode.setImageBitmap(groupQrBitmap)
                            // A fresh adapter over code.detail replaces the grid contents on each
                            // confirm.
                            activity.mBinding.imgGridview.setAdapter(ImgAdapter(activity, code.detail))
                        }
                    })
                } else {
                    // The same clamp as the local path, passed on as a string: imgEdit "8" with
                    // cycleNumber "5" sends "5". number and type_id are force-unwrapped, so both
                    // must be set.
                    if (activity.imgEdit.toInt() > activity.cycleNumber!!.toInt()) {
                        activity.posSummit(activity.number!!, activity.type_id!!,activity.cycleNumber!!)

                    } else {
                        if (activity.imgEdit.toInt() < 1) {
                            activity.posSummit(activity.number!!, activity.type_id!!,"1")

                        } else {
                            activity.posSummit(activity.number!!, activity.type_id!!,activity.imgEdit)
                        }
                    }
                }
            }
            else -> {
            }
        }
    }


}
