/*
 * Hosts three tab fragments (scan-code, query and maintain) in one FrameLayout and switches
 * between them when a tab image is clicked. initView looks up the tab strip and the container,
 * registers this activity as the click listener on the three tab images, shows the scan-code tab
 * first and starts a VersionTask. addFragment disables the chosen tab's image, enables the others,
 * has the FragmentPagerAdapter add or reuse the chosen fragment, then hides every other fragment
 * view. The adapter is keyed by the tab view id rather than by a page index.
 */
package com.example.goods_android.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.example.goods_android.BaseActivity
import com.example.goods_android.Fragment.MaintainFragment
import com.example.goods_android.Fragment.QueryFragment
import com.example.goods_android.Fragment.ScanCodeFragment
import com.example.goods_android.R
import com.example.goods_android.databinding.ActivityTabBinding
import com.example.goods_android.utils.VersionTask
import com.example.goods_android.viewmodel.TabViewModel

class TabActivity : BaseActivity<TabViewModel,ActivityTabBinding>(){

    /**
     * The adapter creates these fragments lazily and keeps them here, so each tab reuses a single
     * instance.
     */
    private var maintainFragment: MaintainFragment? = null
    private var scanCodeFragment: ScanCodeFragment? = null
    private var queryFragment: QueryFragment?=null
    private var container: FrameLayout?=null
    private var radioGroup:LinearLayout?=null
    override fun createDataBinding(savedInstanceState: Bundle?): ActivityTabBinding {
       return DataBindingUtil.setContentView<ActivityTabBinding>(this,R.layout.activity_tab)
    }

    override fun initView(): TabViewModel {
        mBinding.viewModel=TabViewModel(this)
        radioGroup=findViewById<LinearLayout>(R.id.rg_tab)
        container=findViewById<FrameLayout>(R.id.tab_container)
        findViewById<View>(R.id.rg_tab_scancode).setOnClickListener(this)
        findViewById<View>(R.id.rg_tab_query).setOnClickListener(this)
        findViewById<View>(R.id.rg_tab_maintain).setOnClickListener(this)
        // The scan-code tab is selected on start.
        addFragment(R.id.rg_tab_scancode)
        VersionTask(this).execute()
        return mBinding.viewModel
    }

    override fun OnViewClick(v: View) {
    }






    /**
     * Used only as a helper to add and reuse fragments, never set on a ViewPager; its position
     * argument receives a tab view id.
     */
    private val mFragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {

        // Maps a tab view id to its cached fragment and creates it on first use; any other id
        // yields null.
        override fun getItem(checkedId: Int): Fragment? {
            var fragment: Fragment? = null
            when (checkedId) {
                R.id.rg_tab_scancode
                ->{               if (scanCodeFragment == null) {
                    scanCodeFragment = ScanCodeFragment()
                }
                    fragment = scanCodeFragment
                }
                R.id.rg_tab_query
                ->{                if (queryFragment == null) {
                    queryFragment = QueryFragment()
                }
                    fragment = queryFragment
                }
                R.id.rg_tab_maintain
                 ->{               if (maintainFragment == null) {
                    maintainFragment = MaintainFragment()
                }
                    fragment = maintainFragment
                }
                else -> {}
            }
            return fragment
        }

        override fun getCount(): Int {
            return 3
        }
    }

    fun addFragment(checkedId: Int) {
        // 选中的标签置为不可用，其余标签可用
        for (i in 0 until radioGroup!!.childCount) {
            if (i != 1) {
                var img: ImageView
                val view = radioGroup!!.getChildAt(i)
                img = view as ImageView
                if (img.id == checkedId) {
                    img.setEnabled(false)
                } else {
                    img.setEnabled(true)
                }
            } else if (i == 1) {
                // The child at index 1 is not cast; the query image is found by its id instead.
                val img = findViewById<ImageView>(R.id.rg_tab_query)
                if (img.id == checkedId) {
                    img.setEnabled(false)
                } else {
                    img.setEnabled(true)
                }
            }
        }
        // instantiateItem tags each fragment by the container id and the item id, which defaults
        // to the position, here the tab view id. A fragment already added under that tag is
        // reused; otherwise getItem supplies one and it is added to container.
        val fragment: Fragment = mFragmentPagerAdapter.instantiateItem(container, checkedId) as Fragment
        // Marks this fragment as the current item of the adapter.
        mFragmentPagerAdapter.setPrimaryItem(container, 0, fragment)
        // finishUpdate commits the pending add transaction; without it the newly created fragment
        // would not be attached.
        mFragmentPagerAdapter.finishUpdate(container)
        // The fragments share one container, so only the chosen one's view stays shown.
        supportFragmentManager.fragments.forEach { it.view?.visibility = if (it === fragment) View.VISIBLE else View.GONE }
    }
}
