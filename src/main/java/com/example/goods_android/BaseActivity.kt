/*
 * Base class that each screen extends, parameterised by its view model and data-binding type.
 * onCreate fetches the HTTP helper and the "Goods" preferences, then asks the subclass for its
 * binding before its view model, because each initView shown writes into mBinding. It then
 * registers the activity with ScreenManager and RxBus, and onDestroy undoes both. Lifecycle
 * callbacks and throttled clicks are forwarded to the view model, and back presses are handled
 * differently on the login and tab screens.
 */
package com.example.goods_android

import android.content.Intent
import android.content.SharedPreferences
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View

import com.example.goods_android.activity.LoginActivity
import com.example.goods_android.activity.TabActivity
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.utils.ScreenManager
import com.example.goods_android.utils.ToastUtil
import com.example.goods_android.viewmodel.ViewModel
import com.hwangjr.rxbus.RxBus

import java.util.Calendar

abstract class BaseActivity<T : ViewModel, B : ViewDataBinding> : AppCompatActivity(), View.OnClickListener {
    /**
     * Both lateinit fields are only assigned in onCreate, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: T
    lateinit var mBinding: B
    //上一次点击的时间
    private var lastClickTime: Long = 0
    //上一次返回键退出的时间
    private var lastBack: Long = 0
    //最小的点击间隔时间
    val MIN_CLICK_DELAY_TIME: Int = 1000

    val TAG: String = javaClass.simpleName

    var editor: SharedPreferences.Editor? = null
    var sp: SharedPreferences? = null
    var http: HttpUtils? = null
    abstract fun createDataBinding(savedInstanceState: Bundle?): B
    abstract fun initView(): T

    abstract fun OnViewClick(v: View)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        http = HttpUtils.getInstance()
        sp = getSharedPreferences("Goods", MODE_PRIVATE)
        // One editor is created per activity and shared with subclasses; nothing is saved until
        // apply or commit is called on it.
        editor = sp!!.edit()
        mBinding = createDataBinding(savedInstanceState)
        // Must follow createDataBinding, since initView reads and writes mBinding.
        mViewModel = initView()
        ScreenManager.getScreenManager().pushActivity(this)
        RxBus.get().register(this)
    }

    private var toolBar: Toolbar? = null
    override fun onClick(v: View) {

        val currentTime = Calendar.getInstance().timeInMillis
        // lastClickTime starts at 0, so the first click always passes; e.g. with lastClickTime
        // 4500, a click at 5200 gives 700 and is dropped without moving the window.
        if (currentTime - lastClickTime > this.MIN_CLICK_DELAY_TIME) {
            // 超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = currentTime
            // 处理各个控件的点击事件，需要各个子类重新实现父类的这个抽象方法
            OnViewClick(v)
            // The subclass handler runs first, then the view model receives the same view.
            mViewModel.onClick(v)
        }
    }


    fun toast(info: String) {
        ToastUtil.toast(this, info)
    }

    /**
     * Constant true, so on every other screen the else branch always finishes the activity.
     */
    private val backIsValid = true

    /**
     * 登录页和主页需在2秒内连续按两次返回键才退出程序
     * 其他页面直接finish
     */
    override fun onBackPressed() {
        val curTime = System.currentTimeMillis()
        // Exact class match, so subclasses of these two activities take the plain finish path.
        if (this.javaClass == LoginActivity::class.java || this.javaClass == TabActivity::class.java) {
            // E.g. lastBack 0, press at 10000 gives 10000 > 2000, so a hint is shown and lastBack
            // becomes 10000; a press at 11500 gives 1500 and exits.
            if ((curTime - lastBack) > 2000) {
                lastBack = curTime
                toast("再按一次退出")
            } else {
                finish()
                ScreenManager.getScreenManager().popAllActivity()
            }
        } else if (backIsValid) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        mViewModel.onStart()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes this activity from the ScreenManager stack it joined in onCreate.
        ScreenManager.getScreenManager().popActivity(this, false)
        // Balances the RxBus register call in onCreate.
        RxBus.get().unregister(this)
        mViewModel.onDestroy()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mViewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        mViewModel.onResume()

    }
}
