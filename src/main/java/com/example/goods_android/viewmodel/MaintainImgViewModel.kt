/*
 * Manages a screen with three image slots, each with its own upload or delete button. Clicking an
 * empty slot marks it and opens the activity's popup. The camera or gallery result is then
 * decoded, shown in the marked slot and kept as Base64 text. Each button reads its own text: in
 * upload mode it posts that slot's Base64 with operation type "1", and otherwise it posts
 * operation type "3" with the slot's detail id to delete it. Both requests go to the same
 * endpoint, and their callbacks update the activity on the main thread.
 */
package com.example.goods_android.viewmodel

import android.app.Activity
import android.content.Intent
import android.databinding.BaseObservable
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.example.goods_android.R
import com.example.goods_android.activity.MaintainImgActivity
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.utils.BaseTools
import com.example.goods_android.utils.BitmapUtilsCompress
import com.example.goods_android.utils.ImageFactory
import com.example.goods_android.views.ImageDialog
import okhttp3.FormBody
import java.io.IOException

/**
 * Holds per-slot state and reads the rest from the activity: popup, bitMapBG to bitMapBG3,
 * user_id, type_id, detailTypeID1 to detailTypeID3 and http.
 */
class MaintainImgViewModel(private val activity: MaintainImgActivity) : BaseObservable(), ViewModel {

    /**
     * Path resolved for the latest camera or gallery result; each result overwrites it.
     */
    var photoPath: String? = null
    /**
     * Base64 text of the slot 1 image, and likewise for slots 2 and 3 below. These stay null until
     * a result fills the slot, and upload refuses a null or empty value.
     */
    var base64Name1: String? = null
    var base64Name2: String? = null
    var base64Name3: String? = null
    /**
     * Marks which slot the next camera or gallery result goes to. Each slot click zeroes the other
     * two, so at most one is above zero. It resets only after a RESULT_OK result whose image could
     * be read, so a cancelled or unreadable pick leaves the mark for the next result.
     */
    var inImgSize:Int = 0
    var inImgSize2:Int = 0
    var inImgSize3:Int = 0
    /**
     * Last decoded image, shared by the camera and gallery branches of onActivityResult.
     */
    var bitmap: Bitmap? = null


    /**
     * These lifecycle hooks do nothing, and onSaveInstanceState stores nothing, so the slot marks
     * and Base64 text live only as long as this object.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    override fun onStart() {}

    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onRestoreInstanceState(outState: Bundle) {}

    override fun onStop() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onDestroyView() {}

    override fun onDestroy() {}

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onClick(view: View) {
        // 布局控件关联的点击事件

        when (view.id) {

            // An empty slot (bitMapBG null) increments its own mark and zeroes the others.
            // Clicking slot 1 twice before a result leaves inImgSize at 2, which is still above
            // zero, so the result still lands in slot 1.
            R.id.maintainimg_1 -> {
                if (activity.bitMapBG == null) {
                    inImgSize ++
                    inImgSize2 = 0
                    inImgSize3 = 0
                    activity.popup!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)
                }else{

                    // A slot that already shows an image opens it in ImageDialog instead of
                    // starting a new pick.
                    val myImageDialog = ImageDialog(activity, R.style.image, 0, -300, activity.bitMapBG!!)
                    myImageDialog.show()
                }

            }
            R.id.maintainimg_2 -> {
                if (activity.bitMapBG2 == null) {
                    inImgSize = 0
                    inImgSize2 ++
                    inImgSize3 = 0
                    activity.popup!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)
                }else{

                    val myImageDialog = ImageDialog(activity, R.style.image, 0, -300, activity.bitMapBG2!!)
                    myImageDialog.show()
                }
            }
            R.id.maintainimg_3 -> {
                if (activity.bitMapBG3 == null) {
                    inImgSize = 0
                    inImgSize2 = 0
                    inImgSize3 ++
                    activity.popup!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)
                }else{

                    val myImageDialog = ImageDialog(activity, R.style.image, 0, -300, activity.bitMapBG3!!)
                    myImageDialog.show()
                }
            }

            R.id.maintainimg_bt1 -> {

                // Both !! here throw if the activity lacks a user or type id, on the delete path
                // too.
                Log.e("ss","我的-----"+activity.user_id!!)
                Log.e("ss","我的1-----"+activity.type_id!!)
                // The button text chooses the mode: "开始上传" means upload, and any other text means
                // delete the stored entry.
                if(activity.getButtonText() == "开始上传"){
                    // Kotlin's equals on a nullable String returns false for null, so the null
                    // test on the right still catches a slot with no image.
                    if(base64Name1.equals("") || base64Name1 == null){
                        activity.toast("请拍照/相册中选择要上传的图片")
                    }else{
                        postImage(activity.user_id!!,"1",activity.type_id!!,"质检报告",base64Name1!!,"jpg")
                    }
                } else {
                    // The !! throws if detailTypeID1 is null; an empty id only shows an error
                    // toast.
                    if(activity.detailTypeID1!!.equals("")){
                        activity.toast("数据出现异常,提交失败")
                    }else{
                        postImageDelete(activity.user_id!!,"3",activity.type_id!!,activity.detailTypeID1!!)
                    }

                }

            }
            // Same flow for slot 2. The name string passed here later picks which button postImage
            // enables.
            R.id.maintainimg_bt2 -> {
                if(activity.getButtonText2() == "开始上传"){
                    if(base64Name2.equals("") || base64Name2 == null){
                        activity.toast("请拍照/相册中选择要上传的图片")
                    }else{
                        postImage(activity.user_id!!,"1",activity.type_id!!,"生产许可证",base64Name2!!,"jpg")
                    }
                } else {
                    if(activity.detailTypeID2!!.equals("")){
                        activity.toast("数据出现异常,提交失败")
                    }else{
                        postImageDelete(activity.user_id!!,"3",activity.type_id!!,activity.detailTypeID2!!)
                    }

                }



            }
            // Same flow for slot 3, with its own name string.
            R.id.maintainimg_bt3 -> {
                if(activity.getButtonText3() == "开始上传"){
                    if(base64Name3.equals("") || base64Name3 == null){
                        activity.toast("请拍照/相册中选择要上传的图片")
                    }else{
                        postImage(activity.user_id!!,"1",activity.type_id!!,"辅助资料",base64Name3!!,"jpg")
                    }
                } else {
                    if(activity.detailTypeID3!!.equals("")){
                        activity.toast("数据出现异常,提交失败")
                    }else{
                        postImageDelete(activity.user_id!!,"3",activity.type_id!!,activity.detailTypeID3!!)
                    }

                }
            }

        }
    }

    /**
     * Only RESULT_OK results fill a slot, and the slot marks decide which slot receives the image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code skips both branches and reaches the cleanup below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == activity.REQ_TAKE_PHOTO) {
                // The Uri in the result Intent is preferred. If there is none, the Uri the
                // activity prepared for the capture is used.
                var mSaveUri:Uri? = null
                if (data != null && data.data != null) mSaveUri = data.data
                if (mSaveUri == null && activity.photoUri != null) mSaveUri = activity.photoUri
                photoPath = BaseTools.getImageAbsolutePath(activity, mSaveUri)
                Log.e("ss", "返回的地址=" + photoPath)

                // The camera path decodes with BitmapUtilsCompress, while the gallery path uses
                // ImageFactory.getimage.
                bitmap = BitmapUtilsCompress.getSmallBitmap(photoPath)
                if (bitmap == null) {
                    activity.toast("图片读取失败")
                    return
                }
                // Marks are checked in order 1, 2, 3. If all are zero, the image is decoded but
                // placed in no slot.
                if (inImgSize > 0){
                    activity.setImg(bitmap!!)
                    base64Name1 = ImageFactory.convertIconToString(bitmap!!)
                    Log.e("ss", "测试" + inImgSize+","+inImgSize2+","+inImgSize3 + ",bsae64=")
                }
                else if (inImgSize2 > 0){
                    activity.setImg2(bitmap!!)
                    base64Name2 = ImageFactory.convertIconToString(bitmap!!)
                    Log.e("ss", "测试" + inImgSize+","+inImgSize2+","+inImgSize3 + ",bsae64=")
                }
                else if (inImgSize3 > 0){
                    activity.setImg3(bitmap!!)
                    base64Name3 = ImageFactory.convertIconToString(bitmap!!)
                    Log.e("ss", "测试" + inImgSize+","+inImgSize2+","+inImgSize3 + ",bsae64=")
                }
                // Clearing the marks means the next result needs a fresh slot click before it is
                // placed anywhere.
                inImgSize = 0
                inImgSize2 = 0
                inImgSize3 = 0


            } else if (requestCode == activity.REQ_SELECT_PHOTO) {
                // 相册返回
                val mSaveUri = data!!.data
                // The data!! on the line above throws if a gallery RESULT_OK arrives without an
                // Intent.
                photoPath = BaseTools.getImageAbsolutePath(activity, mSaveUri)
                Log.e("ss", "图库返回的地址=" + photoPath)

                bitmap = ImageFactory.getimage(photoPath)
                if (bitmap == null) {
                    activity.toast("图片读取失败")
                    return
                }

                // Same slot choice as the camera branch, in the same order.
                if (inImgSize > 0){
                    activity.setImg(bitmap!!)
                    base64Name1 = ImageFactory.convertIconToString(bitmap!!)
                    Log.e("ss", "测试" + inImgSize+","+inImgSize2+","+inImgSize3 + ",bsae64=" +base64Name1)
                }
                else if (inImgSize2 > 0){
                    activity.setImg2(bitmap!!)
                    base64Name2 = ImageFactory.convertIconToString(bitmap!!)
                    Log.e("ss", "测试" + inImgSize+","+inImgSize2+","+inImgSize3 + ",bsae64=")
                }
                else if (inImgSize3 > 0){
                    activity.setImg3(bitmap!!)
                    base64Name3 = ImageFactory.convertIconToString(bitmap!!)
                    Log.e("ss", "测试" + inImgSize+","+inImgSize2+","+inImgSize3 + ",bsae64=")
                }
                // Reset as in the camera branch, after a successful decode only.
                inImgSize = 0
                inImgSize2 = 0
                inImgSize3 = 0
            }
        } else if (requestCode == activity.REQ_TAKE_PHOTO && activity.photoUri != null) {
            // A cancelled capture leaves the empty MediaStore entry made for it, so remove it.
            activity.contentResolver.delete(activity.photoUri!!, null, null)
        }
    }


    /**
     * 功能:服务器请求
     * */
    fun postImage(user_id:String,operation_type:String, type_id:String, name:String,base64:String, file_type:String){
        // Removes CRLF pairs so the form value is a single line. A lone newline without a carriage
        // return is left in place.
        var oneLineBase64 = base64.replace("\r\n","")
        Log.e("ss", "http---->" + oneLineBase64)
        // Form fields for operation type "1". The name field is echoed back in the callback to
        // choose which button to enable.
        val body = FormBody.Builder()
                .add("user_id", user_id)
                .add("operation_type", operation_type)
                .add("type_id", type_id)
                .add("name", name)
                .add("base64", oneLineBase64)
                .add("file_type", file_type)
                .build()
        // Toasts and button changes are wrapped in runOnUiThread, so they run on the main thread
        // whichever thread calls OnCompleted.
        activity.http!!.post(activity, HttpUtils.productCertMaintain(), body, object : HttpUtils.OnHttpRequestListener {

            override fun OnCompleted(isError: Boolean, response: JSONObject, type: Int, error: IOException?, stu: String?) {

                if (isError) {
                    activity.runOnUiThread { activity.toast("上传失败") }
                } else {

                    // Success is judged only by resDesc being non-null and non-empty, not by any
                    // status field. Otherwise the toast shows resDesc itself.
                    var resDesc = response.getString("resDesc")
                    activity.runOnUiThread{
                        if (!resDesc.equals("")&& resDesc != null) {
                            activity.toast("上传成功")
                            // Only the three names passed from onClick match here; any other name
                            // gets the success toast but enables no button.
                            if(name == "质检报告"){
                                activity.setButtonEnable1()
                            }else if(name == "生产许可证"){
                                activity.setButtonEnable2()
                            }else if( name == "辅助资料"){
                                activity.setButtonEnable3()
                            }
                        } else {
                            activity.toast(resDesc)
                        }
                    }
                }
            }
        })

    }

    /**
     * Sends a delete for one stored entry, identified by cert_id, using operation type "3" against
     * the same endpoint as uploads.
     */
    fun postImageDelete(user_id:String,operation_type:String, type_id:String, cert_id:String){
        val body = FormBody.Builder()
                .add("user_id", user_id)
                .add("operation_type", operation_type)
                .add("type_id", type_id)
                .add("cert_id", cert_id)
                .build()
        activity.http!!.post(activity, HttpUtils.productCertMaintain(), body, object : HttpUtils.OnHttpRequestListener {

            override fun OnCompleted(isError: Boolean, response: JSONObject, type: Int, error: IOException?, stu: String?) {

                if (isError) {
                    activity.runOnUiThread { activity.toast("删除失败") }
                } else {

                    // Same success rule as postImage: a non-null, non-empty resDesc.
                    var resDesc = response.getString("resDesc")
                    activity.runOnUiThread{
                        if (!resDesc.equals("")&& resDesc != null) {
                            // On success the activity finishes, so the screen closes instead of
                            // clearing the slot in place.
                            activity.toast("删除成功")
                                activity.finish()
                        } else {
                            activity.toast(resDesc)
                        }
                    }
                }
            }
        })

    }
}
