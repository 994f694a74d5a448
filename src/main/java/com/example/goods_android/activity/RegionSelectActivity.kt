/*
 * Runs a two-level pick in one ListView: a province request fills the list, a tapped province
 * requests its cities, and a tapped city posts the pair and closes. Only provinceName decides the
 * level, and it stays null until a city reply lands. Both replies come back on a background
 * callback. They are parsed there into plain lists, then handed to the main thread, where showList
 * swaps in a fresh adapter. A failed request changes nothing and leaves the list as it was.
 */
package com.example.goods_android.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ArrayAdapter
import android.widget.ListView

import com.alibaba.fastjson.JSONObject
import com.example.goods_android.R
import com.example.goods_android.bean.ProvincesCityEvent
import com.example.goods_android.https.HttpUtils
import com.example.goods_android.views.TitleView
import com.hwangjr.rxbus.RxBus

import okhttp3.FormBody

import java.io.IOException

/**
 * Region picker: lists the provinces, then the cities of the tapped province. A tapped city is
 * posted on RxBus as a ProvincesCityEvent (received by AddressActivity) and the screen closes.
 */
class RegionSelectActivity : AppCompatActivity() {
    var listview: ListView? = null
    /**
     * Parallel to the shown province names: entry i is the id of row i, so both lists are built in
     * one loop and replaced together.
     */
    var provinceIds: MutableList<String> = ArrayList()
    // Null while the provinces are listed; the tapped province's name while its cities are.
    var provinceName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_region_select)
        findViewById<TitleView>(R.id.titleView).setTitle("选择区域").setLeftOnClickListener {
            finish()
        }
        listview = findViewById(R.id.region_listview)
        // Example: rows [A, B] with ids [11, 12]; at province level, tapping row 1 calls
        // postCities(B, 12). At city level, tapping a row posts provinceName with that city's name
        // instead.
        listview!!.setOnItemClickListener { parent, _, position, _ ->
            val name = parent.getItemAtPosition(position) as String
            if (provinceName == null) {
                postCities(name, provinceIds[position])
            } else {
                RxBus.get().post(ProvincesCityEvent(provinceName, name))
                finish()
            }
        }
        postProvinces()
    }

    fun postProvinces() {
        val body = FormBody.Builder().build()
        HttpUtils.getInstance().post(this, HttpUtils.getProvinces(), body, object : HttpUtils.OnHttpRequestListener {
            override fun OnCompleted(isError: Boolean, response: JSONObject, type: Int, error: IOException?, stu: String?) {
                if (!isError) {
                    val detail = response.getJSONArray("detail")
                    val names = ArrayList<String>()
                    val ids = ArrayList<String>()
                    for (i in 0 until detail.size) {
                        names.add(detail.getJSONObject(i).getString("province_name"))
                        ids.add(detail.getJSONObject(i).getString("province_id"))
                    }
                    // Called on an OkHttp thread; the list is only touched on the main thread.
                    runOnUiThread {
                        provinceIds = ids
                        showList(names)
                    }
                }
            }
        })
    }

    fun postCities(province: String, provinceId: String) {
        val body = FormBody.Builder()
                .add("province_id", provinceId)
                .build()
        HttpUtils.getInstance().post(this, HttpUtils.getCities(), body, object : HttpUtils.OnHttpRequestListener {
            override fun OnCompleted(isError: Boolean, response: JSONObject, type: Int, error: IOException?, stu: String?) {
                if (!isError) {
                    val detail = response.getJSONArray("detail")
                    val names = ArrayList<String>()
                    for (i in 0 until detail.size) {
                        names.add(detail.getJSONObject(i).getString("city_name"))
                    }
                    runOnUiThread {
                        // Set together with the city rows rather than at tap time, so until the
                        // reply arrives, taps still resolve as provinces and index provinceIds.
                        provinceName = province
                        showList(names)
                    }
                }
            }
        })
    }

    fun showList(names: List<String>) {
        // Each call builds a new adapter, which drops the old rows. listview is assigned in
        // onCreate, so this must not run before it.
        listview!!.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
    }
}
