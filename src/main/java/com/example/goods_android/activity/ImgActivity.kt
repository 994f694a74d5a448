/*
 * Shows one generated group of QR codes on screen and prints groups as labels on an LPAPI label
 * printer. initView reads the type name, count, type id and group total from the intent, and
 * posSummit asks the server for the first group. The reply string is stored in dataCode, added to
 * fetchedCodes and drawn by setBitmap. The title's print text opens a confirm dialog. Its handler
 * prints each cached group and requests any groups still missing, passing every reply to
 * inputCheck, which opens the printer if needed before printLabels draws the labels.
 */
package com.example.goods_android.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.dothantech.lpapi.LPAPI
import com.example.goods_android.App
import com.example.goods_android.BaseActivity
import com.example.goods_android.R
import com.example.goods_android.adapter.ImgAdapter
import com.example.goods_android.bean.Code
import com.example.goods_android.bean.ImageList
import com.example.goods_android.databinding.ActivityImgBinding
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.utils.EmbellishDialog
import com.example.goods_android.viewmodel.ImgViewModel
import com.example.goods_android.zxinglibrary.encode.CodeCreator
import com.google.gson.Gson
import okhttp3.FormBody
import java.io.IOException

/**
 *  二维码展示界面
 *
 * */

class ImgActivity : BaseActivity<ImgViewModel, ActivityImgBinding>() {

    /**
     * Shown in the on-screen caption and printed as the text on every group label.
     */
    var type_name: String? = null
    /**
     * Latest raw server reply for posSummit. It holds the URL prefix plus the JSON that setBitmap
     * and printLabels parse into Code.
     */
    var dataCode: String? = null//后台返回的二维码
    /**
     * Sent as qr_number on every request and shown in the dialog as the number of sheets per
     * group.
     */
    var number: String? = null//输入数量
    var type_id: String? = null//类型

    private lateinit var listItems: List<ImageList>
    var list: List<String>? = null
    /**
     * Created in initView. Every print method dereferences it with !!, so none may run before
     * initView.
     */
    var mPrinter: LPAPI? = null

    var dialog: EmbellishDialog? = null

    /**
     * Total number of groups to print, read as a string. The confirm handler compares it with
     * fetchedCodes.size.
     */
    var cycleNumber: String? = null
    /**
     * Raw reply strings in arrival order. Only posSummit appends here.
     */
    val fetchedCodes = arrayListOf<String>()


    override fun createDataBinding(savedInstanceState: Bundle?): ActivityImgBinding {
        return DataBindingUtil.setContentView(this, R.layout.activity_img)
    }

    override fun initView(): ImgViewModel {
        // The view model gets this activity as its constructor argument, and initView returns it
        // to BaseActivity.
        mBinding.viewModel = ImgViewModel(this)

        mPrinter = LPAPI.Factory.createInstance()

        // The right title text is registered with this activity as its listener, so a tap reaches
        // OnViewClick as R.id.title_right_tv.
        mBinding.titleView.setTitle("二维码").setLeftOnClickListener {
            finish()
        }.setRightText("打印", this)

        type_name = intent.getStringExtra("type")
        number = intent.getStringExtra("number")
        type_id = intent.getStringExtra("type_id")
        cycleNumber = intent.getStringExtra("cycleNumber")

        // number and type_id are forced non-null, so starting this screen without those extras
        // throws here. The first group is labelled as page "1".
        posSummit(number!!, type_id!!, "1")

        return mBinding.viewModel!!

    }

    /*循环发送接口给后台*/
    fun posSummit(number: String, typeId: String, pageCount: String) {
        val body = FormBody.Builder()
            .add("user_id", App.user.user_id)
            .add("type_id", typeId)
            .add("qr_number", number)
            .build()

        // The result arrives in OnCompleted. All view updates are posted through runOnUiThread,
        // and an error reply changes nothing.
        http!!.post(this, HttpUtils.qrGen(), body, object : HttpUtils.OnHttpRequestListener {

            override fun OnCompleted(
                isError: Boolean,
                response: JSONObject?,
                type: Int,
                error: IOException?,
                stu: String?
            ) {
                if (!isError) {
                    val data = response
                    if (!TextUtils.isEmpty(data.toString())) {
                        dataCode = data.toString()
                    }
                    // setBitmap reads dataCode, so it must be assigned before this block runs. If
                    // the server never sent a code, dataCode!! below throws.
                    runOnUiThread(Runnable {
                        setBitmap()
                        mBinding.imgEdit.setText(pageCount)
                        Log.e("ss", "pageCount = " + pageCount)
                        fetchedCodes.add(dataCode!!)
                        // With type "Box", pageCount "1" and cycleNumber "3", the caption reads
                        // Box(1/3).
                        mBinding.imgCodeType.text = type_name + "(" + pageCount + "/" + cycleNumber!! + ")"
                    })
                }
            }
        })
    }

    /*循环发送接口给后台*/
    fun fetchAndPrint(number: String, typeId: String, checkbox: Boolean) {
        val body = FormBody.Builder()
            .add("user_id", App.user.user_id)
            .add("type_id", typeId)
            .add("qr_number", number)
            .build()

        // Same request as posSummit, but the reply is handed straight to inputCheck and never
        // stored in dataCode or fetchedCodes.
        http!!.post(this, HttpUtils.qrGen(), body, object : HttpUtils.OnHttpRequestListener {

            override fun OnCompleted(
                isError: Boolean,
                response: JSONObject?,
                type: Int,
                error: IOException?,
                stu: String?
            ) {
                if (!isError) {
                    val data = response
                    if (!TextUtils.isEmpty(data.toString())) {
                        runOnUiThread(Runnable {
                            inputCheck(data.toString(),checkbox)
                        })
                    }
                }
            }
        })
    }

    /*设置生成的bitmap信息*/
    fun setBitmap() {

        if (dataCode !=null && dataCode != ""){
            // Same prefix stripping as in printLabels. The JSON must have a non-null
            // group_qr_code.
            val replace = dataCode!!.replace("https://shop.example/GoodsWX/getcode.jsp?qr_code=", "")
            val gson = Gson()
            val code = gson.fromJson(replace, Code::class.java)
            // Renders the group code as a 100 by 100 bitmap. The detail codes go to the grid
            // adapter below.
            val qrCodeImage = CodeCreator.createQRCode(code.group_qr_code!!, 100, 100, null)
            mBinding.imgGroupCode.setImageBitmap(qrCodeImage)

            mBinding.imgGridview.adapter = ImgAdapter(this, code.detail)
        }else{
            Log.e("imgactivity","datacode==null")
        }
    }

    override fun OnViewClick(v: View) {
        when (v.id) {
            R.id.title_right_tv -> {
                // A new dialog is built on every tap and stored in the field, so the listeners
                // below dismiss or read the current instance.
                dialog = EmbellishDialog(

                    this,
                    5,
                    object : EmbellishDialog.CancelButtonOnClickListener {
                        override fun cancelButtonOnClick() {
                            dialog!!.dismiss()

                        }
                    },
                    object : EmbellishDialog.ConfirmButtonOnClickListener {
                        override fun confirmButtonOnClick() {
                            // Whether to print the group label twice. It is read once when confirm
                            // is pressed and passed through every print call.
                            val checkbox = dialog!!.checkBox
                            // fetchedCodes holds the codes fetched on this screen. cycleNumber must parse
                            // as an integer, or this throws.
                            if (fetchedCodes.size > 0){
                                if (Integer.parseInt(cycleNumber!!) == fetchedCodes.size){
                                    // Prints cached groups one by one, in fetch order.
                                    for (i in 1..fetchedCodes.size) {

                                        Log.e("ss", "打印内容${i}次：${fetchedCodes.get(i - 1)}")
                                        inputCheck(fetchedCodes.get(i - 1),checkbox)
                                    }
                                }else if(Integer.parseInt(cycleNumber!!) > fetchedCodes.size){

                                    // Prints everything cached, then asks the server for each
                                    // missing group. Each reply is printed as soon as it arrives
                                    // and is not added to fetchedCodes, so pressing confirm again fetches
                                    // the missing groups again.
                                    for (i in 1..fetchedCodes.size) {

                                        Log.e("ss", "打印内容(大于)${i}次：${fetchedCodes.get(i - 1)}")
                                        inputCheck(fetchedCodes.get(i - 1),checkbox)
                                    }

                                    Log.e("ss","打印内容：fetchedCodes还缺少${Integer.parseInt(cycleNumber!!) - fetchedCodes.size}条数据")
                                    //循环请求缺少的数据并打印
                                    for (i in 1 .. Integer.parseInt(cycleNumber!!) - fetchedCodes.size){
                                        fetchAndPrint(number!!,type_id!!,checkbox)
                                    }


                                }else if (Integer.parseInt(cycleNumber!!) < fetchedCodes.size){
                                    Log.e("","出错了,数据没对上")
                                }
                            }else{
                                Log.e("ss","打印内容：0")
                            }
                        }
                    })
                dialog!!.setTitleText("温馨提示：")
                // The message states the total groups and the sheets per group before any printing
                // starts.
                dialog!!.setTitle("确定开始打印吗？共" + cycleNumber + "组,每组" + number + "张")

                dialog!!.setPositiveText("确认")
                dialog!!.setNegativeText("取消")
                dialog!!.show()
            }
        }
    }

    //判断打印机是否链接上
    fun inputCheck(dataCodeItem:String,checkbox: Boolean) {
        Log.e("ss", "打印的值 = " + dataCodeItem)

        // When the printer is already open, the label prints at once. Otherwise the printer is
        // found and opened before printing.
        if (mPrinter!!.isPrinterOpened) {
            printLabels(dataCodeItem,checkbox)
        } else {
            val allPrinters = mPrinter!!.getAllPrinters("")
            Log.i("ss", "配对列表中所有指定型号的打印机 = $allPrinters")

            // Opens synchronously on the calling thread with the result of getAllPrinters. If it
            // returns false, nothing prints and a toast asks the user to check Bluetooth.
            val openPrinter = mPrinter!!.openPrinterSync(allPrinters)
            Log.i("ss", "同步方式打开指定名称或型号的打印机 = $openPrinter")

            if (openPrinter) {
                printLabels(dataCodeItem,checkbox)
            } else {
                toast("打开打印机失败,请检查蓝牙是否打开")
            }
        }
    }


    fun printLabels(dataCodeItem:String,checkbox: Boolean) {

        // Strips the fixed URL prefix so that only the JSON remains for Gson. A reply without that
        // prefix is parsed unchanged.
        val replace = dataCodeItem.replace("https://shop.example/GoodsWX/getcode.jsp?qr_code=", "")
        Log.e("replace", "" + replace)
        val gson = Gson()
        val code = gson.fromJson(replace, Code::class.java)
        var num = 0
        // If the checkbox is set, the group label prints twice, as two separate jobs. Otherwise it
        // prints once.
        if (checkbox) {
            printGroupCode(type_name.toString(), code.group_qr_code!!)
            printGroupCode(type_name.toString(), code.group_qr_code!!)
        } else {
            printGroupCode(type_name.toString(), code.group_qr_code!!)
        }

        Log.i("ss", "组二维码 = ${code.group_qr_code}")

        for (i in code.detail!!) {
            num++
            Log.i("ss", "数据是${num}=${i}")
            // Detail entries are bare codes, so the prefix removed above is added back before each
            // one is printed as its own label.
            printCode("https://shop.example/GoodsWX/getcode.jsp?qr_code=" + i)
        }
    }

    /*打印组二维码*/
    fun printGroupCode(type: String, qrContent: String) {
        // Each label is a separate job: startJob, draw, then commitJob. A border rectangle spans
        // the whole 40 by 20 area.
        mPrinter!!.startJob(40, 20, 0)
        mPrinter!!.drawRectangle(0, 0, 40, 20, 0)

        var stringBuilder = StringBuffer(type)
        // The range is fixed from the original length. Each insert shifts later text by one, so
        // positions 6, 13, 20 and 27 fall after every 6 original characters. For 15 characters
        // there are 2 passes, giving lines of 6, 6 and 3. A 13-character name gets only one break,
        // giving 6 and 7. At most four breaks are added.
        for (i in 1 .. stringBuilder.length/7){
            if (i == 1){
                stringBuilder.insert(i * 6,"\n")

            }else if (i == 2){
                stringBuilder.insert(i * 6 + 1,"\n")
            }else if (i == 3){
                stringBuilder.insert(i * 6 + 2,"\n")
            }else if (i == 4){
                stringBuilder.insert(i * 6 + 3,"\n")
            }
        }
        mPrinter!!.drawText(stringBuilder.toString(), 4, 4, 0, 0, 3)
        // The text sits on the left and the 14-wide code starts at x 22, on the right.
        mPrinter!!.draw2DQRCode(qrContent, 22, 3, 14)
        mPrinter!!.commitJob()
    }

    /*打印二维码*/
    fun printCode(qrContent: String) {
        Log.i("ss", "二维码 = $qrContent")
        mPrinter!!.startJob(40, 20, 0)
        mPrinter!!.drawRectangle(0, 0, 40, 20, 0)
        // An x of 13 centres the 14-wide code on the 40-wide label, since (40 - 14) / 2 = 13.
        mPrinter!!.draw2DQRCode(qrContent, 13, 3, 14)
        mPrinter!!.commitJob()
    }

    /*输入框信息*/
    val imgEdit: String get() {
        // The field that posSummit fills with the page count. The getter returns its text trimmed.
        return mBinding.imgEdit.text.toString().trim()
    }
}
