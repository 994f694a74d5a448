/*
 * Drives the merchant registration screen for the owning RegisterActivity. Clicks open the photo
 * popup, start the service-agreement screen or submit the form. A photo from the camera or gallery
 * comes back through onActivityResult, is decoded into a smaller Bitmap and shown on the activity.
 * It is then turned into a string and uploaded by imgSummit, whose response sets fileName.
 * inputCheck copies the form fields from the activity into this object and passes only when every
 * field, the uploaded file name and the agreement checkbox are in place; summit then posts them
 * all in one form.
 */
package com.example.goods_android.viewmodel

import android.app.Activity
import android.content.Intent
import android.databinding.BaseObservable
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View

import com.example.goods_android.R
import com.example.goods_android.activity.RegisterActivity
import com.example.goods_android.activity.UserXieYiActivity
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.utils.BaseTools
import com.example.goods_android.utils.BitmapUtilsCompress
import com.example.goods_android.utils.ImageFactory
import com.example.goods_android.utils.StringMobiles
import com.example.goods_android.utils.StringUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import java.io.IOException
import java.util.regex.Pattern

import okhttp3.FormBody

class RegisterViewModel(internal val activity: RegisterActivity) : BaseObservable(), ViewModel {
    var pwd: String? = null
    var qrpwd: String? = null
    var factoryName: String? = null
    /**
     * Set only by a successful upload response in imgSummit; while it stays null, inputCheck
     * rejects the form.
     */
    var fileName: String? = null
    var teleNo: String? = null
    var userName: String? = null

    fun amt(): String {
        return "收款金额："
    }

    /**
     * Dispatches on the clicked view's id and ignores any other id; submission happens only when
     * inputCheck returns true.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.regist_img -> {
                activity.popup!!.showAtLocation(v, Gravity.BOTTOM,0,0);
            }
            R.id.regist_summit-> if(inputCheck()){
                summit()
            }
            R.id.regist_service-> {
                val intent=Intent(activity, UserXieYiActivity::class.java)
                activity.startActivity(intent)
            }

        }


    }

    /**
     * The most recently decoded photo, replaced on each successful camera or gallery result.
     */
    var bitmap: Bitmap? = null


    var photoPath: String? = null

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

    /**
     * Only RESULT_OK results are decoded. Camera results go through
     * BitmapUtilsCompress.getSmallBitmap and gallery results through ImageFactory.getimage. Either
     * path stops with a toast, and uploads nothing, when decoding gives null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // 解析返回的图片 ,获取到返回的 图片地址
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == activity.REQ_TAKE_PHOTO) {

                var mSaveUri: Uri? = null
                // Prefers a URI returned in the result intent; when the camera returns none, it
                // falls back to the photoUri the activity prepared before launching the capture.
                if (data != null && data.getData() != null) {
                    mSaveUri = data.getData()
                }
                if (mSaveUri == null && activity.photoUri != null) {
                    mSaveUri = activity.photoUri
                }

                // Resolves the content URI to a file path, because both decoders take a path
                // rather than a URI.
                this.photoPath = BaseTools.getImageAbsolutePath(activity, mSaveUri)
                Log.e("ss", "返回的地址=" + photoPath)

                this.bitmap = BitmapUtilsCompress.getSmallBitmap(photoPath)
                if (bitmap == null) {
                    activity.toast("图片读取失败")
                    return
                }
                // The image is shown on the activity before the upload starts, so it stays visible
                // even if the upload later fails.
                activity.img=bitmap!!
                val str = ImageFactory.convertIconToString(bitmap!!)
                imgSummit(str!!)
            } else if (requestCode == activity.REQ_SELECT_PHOTO) {

                val uri = data!!.getData()
                this.photoPath = BaseTools.getImageAbsolutePath(activity, uri)

                Log.e("ss", "图库返回的地址=" + photoPath)
                bitmap = ImageFactory.getimage(photoPath)
                if (bitmap == null) {
                    activity.toast("图片读取失败")
                    return
                }
                activity.img=bitmap!!
                val str = ImageFactory.convertIconToString(bitmap!!)
                imgSummit(str!!)
            }


        } else if (requestCode == activity.REQ_TAKE_PHOTO && activity.photoUri != null) {
            // A cancelled capture leaves the empty MediaStore entry made for it, so remove it.
            activity.contentResolver.delete(activity.photoUri!!, null, null)
        }


    }




    /**
     * Shows the loading indicator and builds the form on a new thread. It then posts to the
     * activity's handler, so the HTTP request is started from that handler's thread. On success it
     * toasts on the UI thread and stores the returned file_name for summit.
     */
    fun imgSummit(str:String){
        val httputil = HttpUtils.getInstance()
        httputil!!.loading(activity)
        Thread(Runnable {
            var str=str;
            Log.i("ss","上传数据"+str)
            val regEx = "\t|\r|\n"

            val pattern: Pattern


            // When the string holds a line break, all tabs, carriage returns and newlines are
            // removed, so "ab" followed by a newline and "cd" is sent as "abcd". A string with no
            // line break is sent unchanged.
            if (str.contains("\n") || str.contains("\r\n")) {
                println("yyyyyyy");
                pattern = Pattern.compile(regEx);
                str = pattern.matcher(str).replaceAll("")
                Log.i("ss","上传数据2"+str)
            }else{
                println("nnnnnnn");
            }



            // The content field carries the encoded image, and type is always sent as png.
            val body = FormBody.Builder()
                .add("content",str)
                .add("type","png")
                .build()
            activity.handle!!.post(object:Runnable{
                override fun run() {
                    activity.http!!.post(activity,HttpUtils.uploadFile(),body,object:HttpUtils.OnHttpRequestListener{
                        override fun OnCompleted(error: Boolean, response: JSONObject, type: Int, e: IOException?, stu: String) {
                            // An error response does nothing here: no message is shown and
                            // fileName keeps its previous value.
                            if(!error){


                                activity.runOnUiThread(object:Runnable{
                                    override fun run() {
                                        activity.toast("上传成功")
                                    }

                                })
                                val obj=JSON.parseObject(response.toString())
                                fileName=obj.getString("file_name")

                                Log.i("ss","上传返回数据"+fileName)
                            }


                        }

                    })
                }

            })
        }).start()
    }





    //申请商家
    fun summit(){
        // Relies on inputCheck having just run, because that is what copies the fields from the
        // activity. Only pwd is sent, passed through StringUtils.md5Encode; qrpwd is used only for
        // the match check.
        val body = FormBody.Builder()
            .add("factory_name",factoryName)
        .add("file_name",fileName)
        .add("tele_no",teleNo)
            .add("user_name",userName)
            .add("pwd",StringUtils.md5Encode(pwd))
            .build()
        activity.http!!.post(activity,HttpUtils.factoryApply(),body,object:HttpUtils.OnHttpRequestListener{
            override fun OnCompleted(error: Boolean, response: JSONObject, type: Int, e: IOException?, stu: String) {
                if(!error){
                    val obj=JSON.parseObject(response.toString())
                    activity.runOnUiThread(object: Runnable {
                        override fun run() {
                            activity.toast(obj.getString("resDesc"))
                        }

                    })
                    // The screen closes only after a non-error response, straight after the toast
                    // is queued.
                    activity.finish()
                }

            }

        })

    }


    /**
     * Copies the current inputs from the activity, then checks them in order and stops at the
     * first failure with one message. The licence check comes after the password checks, so a
     * completed upload is required before submission.
     */
    private fun inputCheck():Boolean{
        factoryName=activity.factoryName
        teleNo=activity.phone
        userName=activity.userName
        pwd=activity.userPwd
        qrpwd=activity.qrPwd

        if (TextUtils.isEmpty(factoryName)) {
            activity.toast("工厂名称不能为空")
        } else if (!StringMobiles.checkTeleNo(teleNo, activity, "登录名")) {
        } else if (TextUtils.isEmpty(userName)) {
            activity.toast("用户名称不能为空")
        } else if (TextUtils.isEmpty(pwd)) {
            activity.toast("密码不能为空")
        } else if (TextUtils.isEmpty(qrpwd)) {
            activity.toast("确认密码不能为空")
        }else if (!pwd.equals(qrpwd)) {
            activity.toast("两次密码输入不一致")
        }else if (TextUtils.isEmpty(fileName)) {
            activity.toast("请上传营业执照")
        }else if(!activity.mBinding.registCheckbox.isChecked){
            activity.toast("请勾选并同意用户服务协议和隐私政策声明")
        } else {
            return true
        }
        return false

    }


    /**
     * Always returns true, whatever the screen state.
     */
    override fun onBackPressed(): Boolean {
        return true
    }





}
