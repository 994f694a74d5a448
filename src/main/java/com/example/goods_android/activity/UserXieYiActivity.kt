/*
 * Shows a fixed layout under a title bar whose left button closes the screen; it makes no requests
 * and holds no state.
 */
package com.example.goods_android.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.example.goods_android.R
import com.example.goods_android.views.TitleView

/**
 * The user service agreement (@string/user_agreement), opened from Login, Register and About.
 */
class UserXieYiActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_xie_yi)
        findViewById<TitleView>(R.id.titleView).setTitle("用户服务协议").setLeftOnClickListener {
            finish()
        }
    }
}
