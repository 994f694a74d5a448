/*
 * Lists the users visible to the current user with a swipe-to-delete menu, and lets a tap either
 * pick a phone number or open that user for editing. initView binds OrganUserViewModel and the
 * title bar, posts the user id to the user query, then wires the swipe menu and the click
 * listeners. The query callback replaces items with the parsed OrganUser list and attaches a new
 * OrganUserAdapter on the UI thread. The tap handler checks the launching intent: with the picker
 * flag it returns the tapped user's phone number as the result, and otherwise it starts
 * AddOperatorActivity with that user's fields.
 */
package com.example.goods_android.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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
import com.example.goods_android.adapter.OrganUserAdapter
import com.example.goods_android.bean.OrganUser
import com.example.goods_android.databinding.ActivityOrganUserBinding
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.viewmodel.OrganUserViewModel

import okhttp3.FormBody

import java.io.IOException

class  OrganUserActivity:BaseActivity<OrganUserViewModel,ActivityOrganUserBinding>(){
    var listview: SwipeMenuListView? = null
    var adapter: OrganUserAdapter? = null
    /**
     * Holds the last parsed user list; the adapter shows this same list, so listener positions
     * index straight into it.
     */
    var items: MutableList<OrganUser>? = null

    override fun createDataBinding(savedInstanceState: Bundle?): ActivityOrganUserBinding {
        return DataBindingUtil.setContentView<ActivityOrganUserBinding>(this, R.layout.activity_organ_user)
    }

    override fun initView(): OrganUserViewModel {
        mBinding.viewModel = OrganUserViewModel(this)

        // The back arrow finishes the activity, and the right-hand text registers this activity as
        // its click target.
        mBinding.titleView.setTitle("机构用户").setLeftOnClickListener(View.OnClickListener { finish() }).setRightText("添加",this)
        listview = mBinding.organuserListview
        var user_id=App.user.user_id
        summitQuery(user_id)
        deleteView()
        return mBinding.viewModel
    }

    fun summitQuery(userid: String) {
        var body = FormBody.Builder().add("user_id", userid).build()
        http!!.post(this, HttpUtils.queryUsers(), body, object : HttpUtils.OnHttpRequestListener {
            override fun OnCompleted(isError: Boolean, response: JSONObject?, type: Int, error: IOException?, stu: String?) {
                // Errors are ignored here, so a failed query leaves the list as it was.
                if (!isError) {
                    items = ArrayList<OrganUser>()
                    // The response must carry a "detail" field holding a JSON array of OrganUser
                    // objects.
                    items = JSON.parseArray(response!!.getString("detail"), OrganUser::class.java)
                    adapter = OrganUserAdapter(this@OrganUserActivity, items)
                    if (items != null) {
                        // The callback may arrive off the main thread, so the adapter is set
                        // through runOnUiThread.
                        runOnUiThread {
                            listview!!.adapter = adapter
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }

    fun deleteView() {
        //创建及设定菜单项
        val creator = SwipeMenuCreator { menu ->
            val deleteItem = SwipeMenuItem(this@OrganUserActivity)
            deleteItem.background = ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25))
            // Converts 90 dp to pixels, e.g. 270 px at a display density of 3.0.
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
            // Returning false lets the menu close after the deletion request goes to the view
            // model.
            false
        })
        listview!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            val item = items!!.get(position)
            // getStringExtra returns null when the extra is absent, and Kotlin's String?.equals
            // then yields false, so only an exact "ok" takes the picker branch.
            if (intent.getStringExtra("address_organuser").equals("ok")) {
                var intent1 = Intent()
                intent1.putExtra("tele_no", item.tele_no)
                // In picker mode only tele_no is sent back with RESULT_OK, and the screen closes.
                setResult(RESULT_OK, intent1)
                finish()
            } else {
                // This local intent shadows the activity's intent property inside the else branch.
                var intent = Intent(this, AddOperatorActivity::class.java)
                // Opens the edit form with type "2" and every field of the tapped user, under
                // request code 10001.
                intent.putExtra("type", "2")
                intent.putExtra("user_id", item.user_id)
                intent.putExtra("tele_no", item.tele_no)
                intent.putExtra("name", item.name)
                intent.putExtra("dept_id", item.dept_id)
                intent.putExtra("dept_name", item.dept_name)
                intent.putExtra("role_id", item.role_id)
                startActivityForResult(intent, 10001)
            }
        })
    }

    override fun OnViewClick(v: View) {
    }

    private fun dp2px(dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                resources.displayMetrics).toInt()
    }
}
