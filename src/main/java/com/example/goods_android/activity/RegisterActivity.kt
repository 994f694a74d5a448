/*
 * Hosts the merchant form for RegisterViewModel, which initView creates and stores on the binding.
 * The licence photo comes through a two-entry popup. Entry 0 asks for the camera permission if
 * needed, then captures into a new MediaStore entry; entry 1 opens an image picker. Each request
 * carries its own request code so its result can be told apart. The read-only properties return
 * the current field text, trimmed again on every read.
 */
package com.example.goods_android.activity

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View

import com.example.goods_android.BaseActivity
import com.example.goods_android.R
import com.example.goods_android.databinding.ActivityRegisterBinding
import com.example.goods_android.utils.CustomWhiteListPopup
import com.example.goods_android.viewmodel.RegisterViewModel

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Merchant registration: the form, the business licence photo (camera or gallery through the
 * popup) and the agreement link. The view model reads the fields and does the uploads.
 */
class RegisterActivity : BaseActivity<RegisterViewModel, ActivityRegisterBinding>() {
    var popup: CustomWhiteListPopup? = null
    /**
     * REQ_TAKE_PHOTO tags both the camera permission request and the capture; REQ_SELECT_PHOTO
     * tags the picker.
     */
    val REQ_TAKE_PHOTO = 10001
    val REQ_SELECT_PHOTO = 10002
    /**
     * Kept in a field because the capture's result arrives in a later callback, after setPopup's
     * listener has returned.
     */
    var photoUri: Uri? = null
    // The view model posts the upload request back to the main thread through this.
    var handle: Handler? = Handler(Looper.getMainLooper())

    /**
     * The licence picture; setting it shows it in regist_img.
     */
    var img: Bitmap? = null
        set(value) {
            field = value
            // Uses mBinding, so img must not be assigned before the binding exists.
            mBinding.registImg.setImageBitmap(value)
        }

    override fun createDataBinding(savedInstanceState: Bundle?): ActivityRegisterBinding {
        return DataBindingUtil.setContentView(this, R.layout.activity_register)
    }

    override fun initView(): RegisterViewModel {
        // The view model is built with this activity and stored on the binding before being
        // returned, so the layout and the caller share one instance.
        mBinding.viewModel = RegisterViewModel(this)
        mBinding.titleView.setTitle("商户注册").setLeftOnClickListener {
            finish()
        }
        mBinding.registService.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        setPopup()
        return mBinding.viewModel
    }

    fun setPopup() {
        popup = CustomWhiteListPopup(this, arrayOf("拍照上传", "本地上传"), object : CustomWhiteListPopup.OnPopupItemClickListener {
            override fun onPopupItemClick(position: Int) {
                when (position) {
                    0 -> { //拍照
                        // Without the camera permission the capture intent is refused, so ask for
                        // it; the user picks the entry again once it is granted.
                        if (ContextCompat.checkSelfPermission(this@RegisterActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this@RegisterActivity,
                                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), REQ_TAKE_PHOTO)
                            return
                        }
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        val values = ContentValues()
                        // The entry's title is the current local time to the second, ordered year,
                        // month, day, hour, minute, second.
                        values.put(MediaStore.Images.Media.TITLE, SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Date()))
                        // The camera writes the photo into this new MediaStore entry.
                        photoUri = applicationContext.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                        startActivityForResult(intent, REQ_TAKE_PHOTO)
                    }
                    1 -> { //本地图库
                        val intent = Intent()
                        intent.type = "image/*"
                        // ACTION_GET_CONTENT with an image MIME type lets any app that serves
                        // images answer; the chosen image comes back as a content Uri in the
                        // result's data.
                        intent.action = Intent.ACTION_GET_CONTENT
                        startActivityForResult(intent, REQ_SELECT_PHOTO)
                    }
                }
            }
        })
    }

    override fun OnViewClick(v: View) {
    }

    /**
     * The form fields, trimmed of spaces and control characters at both ends.
     */
    val factoryName: String get() {
        // Example: "  ab cd\t" becomes "ab cd". The inner space stays, because trim only cuts from
        // the ends.
        return mBinding.registFactoryName.text.toString().trim { it <= ' ' }
    }

    val phone: String get() {
        return mBinding.registPhone.text.toString().trim { it <= ' ' }
    }

    val userName: String get() {
        return mBinding.registUserName.text.toString().trim { it <= ' ' }
    }

    val userPwd: String get() {
        return mBinding.registUserPwd.text.toString().trim { it <= ' ' }
    }

    val qrPwd: String get() {
        return mBinding.registQrpwd.text.toString().trim { it <= ' ' }
    }
}
