/*
 * Shows the current user's departments in a swipeable list and passes row gestures to
 * OrganViewModel. initView binds the view model and title bar, posts the user id to the department
 * query, then installs the swipe menu and the click listeners. The query callback replaces items
 * with the parsed list and attaches a new OrganAdapter on the UI thread. Both listeners index into
 * that same items list, so a row position lines up with an entry in it.
 */
package com.example.goods_android.activity

import android.databinding.DataBindingUtil
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baoyz.swipemenulistview.SwipeMenuCreator
import com.baoyz.swipemenulistview.SwipeMenuItem
import com.baoyz.swipemenulistview.SwipeMenuListView
import com.example.goods_android.App
import com.example.goods_android.BaseActivity
import com.example.goods_android.R
import com.example.goods_android.adapter.OrganAdapter
import com.example.goods_android.bean.Organ
import com.example.goods_android.databinding.ActivityOrganBinding
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.viewmodel.OrganViewModel

import okhttp3.FormBody

import java.io.IOException

class OrganActivity : BaseActivity<OrganViewModel, ActivityOrganBinding>() {
    var listview: SwipeMenuListView? = null
    var adapter: OrganAdapter? = null
    /**
     * Holds the list from the last successful query and is null until then; the adapter is built
     * over this same list, so list positions index straight into it.
     */
    var items: MutableList<Organ>? = null
    override fun createDataBinding(savedInstanceState: Bundle?): ActivityOrganBinding {
        return DataBindingUtil.setContentView<ActivityOrganBinding>(this, R.layout.activity_organ)
    }

    override fun initView(): OrganViewModel {
        mBinding.viewModel = OrganViewModel(this)
        // The back arrow finishes the activity, and the right-hand text registers this activity as
        // its click target.
        mBinding.titleView.setTitle("部门机构").setLeftOnClickListener(View.OnClickListener { finish() }).setRightText("添加",this)
        listview = mBinding.organListview
        var user_id=App.user.user_id
        summitQuery(user_id)
        deleteView()
        return mBinding.viewModel
    }

    override fun OnViewClick(v: View) {

    }

    fun deleteView() {
        //创建及设定菜单项
        val creator = SwipeMenuCreator { menu ->
            val deleteItem = SwipeMenuItem(this@OrganActivity)
            // Each swiped row reveals a single delete item with a fixed RGB background and a white
            // title.
            deleteItem.background = ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25))
            // Width is 90 dp in pixels, e.g. 180 px at a display density of 2.0.
            deleteItem.width = dp2px(90)
            deleteItem.title = "删除"
            deleteItem.titleSize = 18
            deleteItem.titleColor = Color.WHITE
            menu.addMenuItem(deleteItem)
        }
        listview!!.setMenuCreator(creator)
        //菜单响应
        listview!!.setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener { position, menu, index ->
            val item = items!!.get(position)
            mBinding.viewModel.delete(item)
            // Returning false lets the list close the swiped menu once the delete request has gone
            // to the view model.
            false
        })
        listview!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            val item = items!!.get(position)
            // A plain tap passes the department's name and id to the view model for editing.
            mBinding.viewModel.setUpdate(item.dept_name, item.dept_id)
        })
    }


    private fun dp2px(dp: Int): Int {
        // applyDimension multiplies by the display density and toInt truncates, so 90 dp at
        // density 1.5 gives 135 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                resources.displayMetrics).toInt()
    }

    fun summitQuery(userid: String) {
        var body = FormBody.Builder().add("user_id", userid).build()
        http!!.post(this, HttpUtils.queryDepts(), body, object : HttpUtils.OnHttpRequestListener {
            override fun OnCompleted(isError: Boolean, response: JSONObject?, type: Int, error: IOException?, stu: String?) {
                // On error the callback does nothing, so any earlier list and adapter stay on
                // screen.
                if (!isError) {
                    items = ArrayList<Organ>()
                    // The response must carry a "detail" field holding a JSON array of Organ
                    // objects.
                    items = JSON.parseArray(response!!.getString("detail"), Organ::class.java)
                    Log.i("ss", "走了" + items.toString())
                    adapter = OrganAdapter(this@OrganActivity, items)
                    if (items != null) {
                        // The callback may run off the main thread, so the adapter is attached
                        // through runOnUiThread, which runs at once when already on the main
                        // thread.
                        runOnUiThread {
                            listview!!.adapter = adapter
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }

}
