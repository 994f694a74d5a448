/*
 * Lists the current user's goods types in a swipeable list. The user can swipe an entry to delete
 * it or tap it to open its image screen. initView stores the list view first, then starts the
 * server query, then installs the swipe menu and click handlers. The query fills items and the
 * adapter, and both handlers look up entries in items by position. Deletion is handed to the view
 * model, and the tap opens MaintainImgActivity for a result.
 */
package com.example.goods_android.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baoyz.swipemenulistview.SwipeMenu
import com.baoyz.swipemenulistview.SwipeMenuCreator
import com.baoyz.swipemenulistview.SwipeMenuItem
import com.baoyz.swipemenulistview.SwipeMenuListView
import com.example.goods_android.App
import com.example.goods_android.BaseActivity
import com.example.goods_android.R
import com.example.goods_android.adapter.MaintainAdapter
import com.example.goods_android.bean.PopupCodeType
import com.example.goods_android.databinding.ActivityMaintainBinding
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.viewmodel.MaintainViewModel
import okhttp3.FormBody
import java.io.IOException
import android.databinding.DataBindingUtil

class MaintainActivity : BaseActivity<MaintainViewModel, ActivityMaintainBinding>() {

    var listview: SwipeMenuListView? = null
    var adapter: MaintainAdapter? = null
    /**
     * Set from the server reply; row positions in the list index straight into this list.
     */
    var items: MutableList<PopupCodeType>? = null

    override fun createDataBinding(savedInstanceState: Bundle?): ActivityMaintainBinding {
        return DataBindingUtil.setContentView(this, R.layout.activity_maintain)
    }

    override fun initView(): MaintainViewModel {
        mBinding.viewModel = MaintainViewModel(this)
        mBinding.titleView.setTitle("商品类型").setLeftOnClickListener(View.OnClickListener {
            this@MaintainActivity.finish()
        }).setRightText("添加", this@MaintainActivity)
        // Must be assigned before deleteView, which dereferences listview with !!.
        listview = mBinding.maintainListview
        getQuery()
        deleteView()
        return mBinding.viewModel
    }

    override fun OnViewClick(v: View) {
    }

    /**
     * Posts the user id as a form field to the type-query endpoint. On success it parses the
     * reply's detail value as a JSON array of PopupCodeType.
     */
    fun getQuery() {
        val body = FormBody.Builder()
                .add("user_id",App.user.user_id)
                .build()
        http!!.post(this, HttpUtils.productTypeQuery(), body, object : HttpUtils.OnHttpRequestListener {

            override fun OnCompleted(isError: Boolean, response: JSONObject?, type: Int, error: IOException?, stu: String?) {
                // On error nothing is shown and the previous list, if any, stays in place.
                if (!isError) {
                    Log.i("ss", "获取到的值 = " + response!!.getString("detail"))
                    items = ArrayList()
                    items = JSON.parseArray(response.getString("detail"), PopupCodeType::class.java)
                    adapter = MaintainAdapter(this@MaintainActivity, items)
                    // If the detail array cannot be parsed into a list, the adapter is built but
                    // never attached.
                    if (items != null) {
                        // The callback is handled through runOnUiThread because list views may
                        // only be touched on the main thread.
                        runOnUiThread {
                            listview!!.setAdapter(adapter)
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }

        })
    }

    /**
     * One creator is used for every row, so each row gets the same single red delete button.
     */
    fun deleteView() {
        val creator1 = object : SwipeMenuCreator {
            override fun create(menu: SwipeMenu) {
                val openItem = SwipeMenuItem(this@MaintainActivity)
                openItem.background = ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25))
                // The width goes through dp2px so the button keeps the same physical size on any
                // screen density.
                openItem.width = dp2px(90)
                openItem.title = "删除"
                openItem.titleSize = 18
                openItem.titleColor = Color.WHITE
                menu.addMenuItem(openItem)
            }
        }
        listview!!.setMenuCreator(creator1)
        listview!!.setOnMenuItemClickListener(object : SwipeMenuListView.OnMenuItemClickListener {
            override fun onMenuItemClick(position: Int, menu: SwipeMenu?, index: Int): Boolean {
                val item = items!!.get(position)
                // Passes the row's PopupCodeType to the view model, which carries out the delete.
                mBinding.viewModel.delete(item)
                return false
            }
        })

        listview!!.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = items!!.get(position)
                val intent = Intent(this@MaintainActivity, MaintainImgActivity::class.java)
                // The target screen receives the user id and the tapped row's type id as extras.
                intent.putExtra("user_id", App.user.user_id)
                intent.putExtra("type_id", item.type_id)
                startActivityForResult(intent, 10001)
            }
        })
    }

    /**
     * Converts density-independent pixels to real pixels using the screen's display metrics. At a
     * density of 2.0, 90 dp gives 180 px; fractional results are cut toward zero by toInt.
     */
    private fun dp2px(dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                resources.displayMetrics).toInt()
    }

}
