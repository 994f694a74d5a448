/*
 * Shows and manages up to three certificate images for one product type. On start it reads user_id
 * and type_id from the launching intent and posts type_id to the certificate query endpoint. Each
 * returned entry is routed by its name to one of three slots. For that slot it sets the button
 * label, keeps the record id, and downloads and shows the image. A popup offers camera capture or
 * picking a local image. If camera permission is missing, the capture is deferred until the
 * permission result arrives, with permissioncode recording that it is pending.
 */
package com.example.goods_android.activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.Toast

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.example.goods_android.BaseActivity
import com.example.goods_android.R
import com.example.goods_android.databinding.ActivityMaintainImgBinding
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.utils.CustomWhiteListPopup
import com.example.goods_android.viewmodel.MaintainImgViewModel

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class MaintainImgActivity : BaseActivity<MaintainImgViewModel,ActivityMaintainImgBinding>()  {
	/**
	 * Returns the binding made by setContentView, so the layout is inflated and bound to this
	 * activity in one call.
	 */
	override fun createDataBinding(savedInstanceState: Bundle?): ActivityMaintainImgBinding {
		return DataBindingUtil.setContentView(this,R.layout.activity_maintain_img)
	}
	var user_id:String?=null
	var type_id:String?=null
	/**
	 * Server ids of the records shown in slots 1 to 3; each stays null unless the query returns an
	 * entry with that slot's name.
	 */
	var detailTypeID1:String?=null
	var detailTypeID2:String?=null
	var detailTypeID3:String?=null
	var popup: CustomWhiteListPopup? = null
	/**
	 * REQ_TAKE_PHOTO also serves as the permission request code in initPermission and
	 * onRequestPermissionsResult.
	 */
	val REQ_TAKE_PHOTO = 10001
	val REQ_SELECT_PHOTO = 10002
	/**
	 * MediaStore entry the camera writes the full-size photo into; it must survive until the
	 * capture result comes back.
	 */
	var photoUri: Uri? = null
	var bitMapBG:Bitmap?=null
	var bitMapBG2:Bitmap?=null
	var bitMapBG3:Bitmap?=null
	/**
	 * Set to 1008 only when the camera item was tapped without permission, so a later grant
	 * resumes that capture.
	 */
	var permissioncode:Int? = null
	var _this: Activity = this

	@RequiresApi(Build.VERSION_CODES.M)
	override fun initView(): MaintainImgViewModel {
		// The view model is created before anything else and returned non-null at the end.
		mBinding.viewModel = MaintainImgViewModel(this)
		mBinding.titleView.setTitle("产品证书管理")
			.setLeftOnClickListener(object :View.OnClickListener{
				override fun onClick(it: View) {
					finish()
				}
			})
		// Either extra may be null; type_id is sent as-is as the query's form field.
		user_id = intent.getStringExtra("user_id")
		type_id = intent.getStringExtra("type_id")

		postProductCertQuery()
		setPopup()
		return mBinding.viewModel!!
	}

	@RequiresApi(Build.VERSION_CODES.M)
	fun setPopup(){
		popup = CustomWhiteListPopup(this, arrayOf("拍照上传", "本地上传"), object : CustomWhiteListPopup.OnPopupItemClickListener{
			override fun onPopupItemClick(position: Int){
				when (position) {
					0 -> { //选择第一项文本的事件。
						// Without camera permission the capture is deferred: the flag is set and
						// the request dialog is shown instead.
						if (ContextCompat.checkSelfPermission(this@MaintainImgActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							permissioncode = 1008
							initPermission()
						} else {
							val intent1 = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
							// The pattern yields year, month, day, hour, minute and second joined
							// by underscores, used as the image title.
							val timeStampFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
							val filename = timeStampFormat.format(Date())
							val values = ContentValues()
							values.put(MediaStore.Images.Media.TITLE, filename)
							// The insert returns a content Uri for a new external image. Passing
							// it as EXTRA_OUTPUT makes the camera save the full image there
							// instead of returning only a thumbnail.
							photoUri = applicationContext.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
							intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
							startActivityForResult(intent1, REQ_TAKE_PHOTO)
						}
					}
					1 -> {//选择第二项文本的事件。
						val pickIntent = Intent()
						pickIntent.setType("image/*")
						pickIntent.setAction(Intent.ACTION_GET_CONTENT)
						startActivityForResult(pickIntent, REQ_SELECT_PHOTO)
					}
				}
			}
		})
	}



	fun postProductCertQuery(){
		var body = FormBody.Builder()
			.add("type_id",type_id)
			.build()
		//发送请求
		http!!.post(this, HttpUtils.productCertQuery(), body, object : HttpUtils.OnHttpRequestListener {
			override fun OnCompleted(
				isError: Boolean,
				response: JSONObject,
				type: Int,
				error: IOException?,
				stu: String?
			) {
				//请求完成时回调  error：请求失败的消息
				if (!isError) {
					// "detail" holds a JSON array as text, and the literal "[]" means no
					// certificates exist, which is only logged.
					val detail = response.getString("detail")

					if(detail == "[]"){
						Log.e("ss","无"+response.getString("detail"))
					}else{
						// Posted to the main thread so the toast shows whatever thread delivers
						// this callback.
						runOnUiThread(object :Runnable{
							override fun run() {
								toast("提示：图片加载中......")
							}

						})
						var detailArray: JSONArray = JSONArray.parseArray(detail)


						// Entries whose name matches none of the three labels are skipped. If a
						// name repeats, the later id overwrites the earlier one, and whichever
						// download finishes last fills the image.
						for (i in 0..(detailArray.size -1)){
							val name = detailArray.getJSONObject(i).getString("name")
							val url = detailArray.getJSONObject(i).getString("url")
							val id = detailArray.getJSONObject(i).getString("id")
							if(name.equals("质检报告")){
								setButtonText("删除")
								detailTypeID1 = id
								getImage(url,1)
							}else if(name.equals("生产许可证")){
								setButtonText2("删除")
								detailTypeID2 = id
								getImage(url,2)
							}else if(name.equals("辅助资料")){
								setButtonText3("删除")
								detailTypeID3 = id
								getImage(url,3)
							}
						}
					}
				}
			}
		})
	}


	fun getImage(imgUrl:String, type:Int) {
		// enqueue runs the download on an OkHttp background thread; only the finished bitmap is
		// posted to the UI thread.
		val okHttpClient = OkHttpClient()
		val request = Request.Builder().url(imgUrl).build()
		val call = okHttpClient.newCall(request)
		call.enqueue(object : Callback {
			// A failed download leaves the slot's current image unchanged.
			override fun onFailure(call: Call, e: IOException) {}
			override fun onResponse(call: Call, response: Response) {
				val inputStream = response.body()!!.byteStream()
				if (inputStream != null && !inputStream.equals("")) {
					// decodeStream returns null when the bytes are not an image, in which case
					// nothing is shown.
					val bitmap = BitmapFactory.decodeStream(inputStream)
					if (bitmap != null && !bitmap.equals("")) {
						runOnUiThread( object : Runnable{
							override fun run() {
								if (type == 1) {

									setImg(bitmap)
								}else if (type == 2) {
									setImg2(bitmap)

								}else if (type == 3) {

									setImg3(bitmap)
								}
							}
						})
					}
				}
				// Closing the response releases its connection after the stream has been read.
				response.close()
			}



		})
	}



	//动态获取读写权限，事实上可以获取很多的
	private fun initPermission() {
		// Camera and both storage permissions are requested in one dialog, using REQ_TAKE_PHOTO as
		// the request code.
		val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// 只是被拒绝了一次
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				Toast.makeText(this, "用户曾拒绝打开相机权限", Toast.LENGTH_SHORT).show()
				ActivityCompat.requestPermissions(this, permissions, REQ_TAKE_PHOTO)// 打开对话框，从用户哪里获取权限
			} else {
				// 默认状态
				ActivityCompat.requestPermissions(this, permissions, REQ_TAKE_PHOTO)
			}
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		if (requestCode == REQ_TAKE_PHOTO) {
			// Only the first result is checked, which is the camera because it comes first in the
			// requested array.
			if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "用户授权相机权限", Toast.LENGTH_SHORT).show()
				// The camera is launched here only if the request came from the popup's capture
				// item, using the same MediaStore steps as in setPopup.
				if (permissioncode == 1008) {
					val intent1 = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					val timeStampFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
					val filename = timeStampFormat.format(Date())
					val values = ContentValues()
					values.put(MediaStore.Images.Media.TITLE, filename)
					photoUri = applicationContext.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
					intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
					startActivityForResult(intent1, REQ_TAKE_PHOTO)
				}

			} else {
				Toast.makeText(this, "用户拒绝相机权限", Toast.LENGTH_SHORT).show()
				// After a denial the user is sent to this app's system settings page to grant the
				// permission by hand.
				val intent = getAppDetailSettingIntent(this)
				startActivity(intent)
			}
		}
	}

	//android 获取系统应用信息界面实现跳转代码
	fun getAppDetailSettingIntent(context: Context): Intent {
		val localIntent = Intent()
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		// Gingerbread and later use the app details settings action with a package: Uri. Older
		// releases fall back to opening the settings app's details class by name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
			localIntent.data = Uri.fromParts("package", context.packageName, null)
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			localIntent.action = Intent.ACTION_VIEW
			localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
			localIntent.putExtra("com.android.settings.ApplicationPkgName", context.packageName)
		}

		return localIntent
	}



	override fun OnViewClick(v: View) {

	}
	/**
	 * Keeps the bitmap for slot 1 and shows it; it touches views, so it must run on the UI thread,
	 * as getImage ensures.
	 */
	fun setImg(bitmap: Bitmap){
		bitMapBG = bitmap
		mBinding.maintainimg1.setImageBitmap(bitmap)
	}
	fun setImg2(bitmap:Bitmap){
		bitMapBG2 = bitmap
		mBinding.maintainimg2.setImageBitmap(bitmap)
	}
	fun setImg3(bitmap:Bitmap){
		bitMapBG3 = bitmap
		mBinding.maintainimg3.setImageBitmap(bitmap)
	}
	/**
	 * Posts itself to the UI thread because it is called from the query callback.
	 */
	fun setButtonText(text:String){
		runOnUiThread {
			mBinding.maintainimgBt1.text = text
		}
	}
	fun setButtonText2(text:String){
		runOnUiThread {
			mBinding.maintainimgBt2.text = text
		}
	}
	fun setButtonText3(text:String){
		runOnUiThread {
			mBinding.maintainimgBt3.text = text
		}
	}
	/**
	 * Disables slot 2's button and greys its background and text so it can no longer be tapped.
	 */
	fun setButtonEnable2(){
		runOnUiThread {
			mBinding.maintainimgBt2.isEnabled = false
			mBinding.maintainimgBt2.setBackgroundResource(R.color.result_minor_text)
			mBinding.maintainimgBt2.setTextColor(ContextCompat.getColor(this, R.color.encode_view))
		}
	}
	fun setButtonEnable1(){
		runOnUiThread {
			mBinding.maintainimgBt1.isEnabled = false
			mBinding.maintainimgBt1.setBackgroundResource(R.color.result_minor_text)
			mBinding.maintainimgBt1.setTextColor(ContextCompat.getColor(this, R.color.encode_view))
		}
	}
	fun setButtonEnable3(){
		runOnUiThread {
			mBinding.maintainimgBt3.isEnabled = false
			mBinding.maintainimgBt3.setBackgroundResource(R.color.result_minor_text)
			mBinding.maintainimgBt3.setTextColor(ContextCompat.getColor(this, R.color.encode_view))
		}
	}
	/**
	 * Trims every character up to and including space, so the label can be compared with a fixed
	 * string.
	 */
	fun getButtonText():String{
		return mBinding.maintainimgBt1.text.toString().trim { it <= ' ' }
	}
	fun getButtonText2():String{
		return mBinding.maintainimgBt2.text.toString().trim { it <= ' ' }
	}
	fun getButtonText3():String{
		return mBinding.maintainimgBt3.text.toString().trim { it <= ' ' }
	}

}
