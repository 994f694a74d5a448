/*
 * Sets the main layout, then parses a hard-coded JSON reply into Code with Gson. It logs the raw
 * text and then each detail entry with a running number.
 */
package com.example.goods_android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.example.goods_android.bean.Code;
import com.google.gson.Gson;

public class MainActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String json ="{\"group_qr_code\":\"d82d22c3-bdfc-4425-aed1-ac2017bdeea0\",\"resDesc\":\"处理成功\",\"resCode\":\"0000\",\"detail\":[\"76036811-58ec-41f7-b292-69d7b68e3d2b\",\"76036811-58ec-41f7-b292-69d7b68e3d2b\"]}";
        Log.i("ss","数据是="+json);
        Gson gson=new Gson();
        Code code = gson.fromJson(json, Code.class);

        // j is incremented before logging, so the entries are numbered 1, 2 rather than 0, 1.
        int j=0;
        for (String s : code.detail) {
            j++;
            Log.i("ss","数据是"+j+"="+s);
        }

    }
}
