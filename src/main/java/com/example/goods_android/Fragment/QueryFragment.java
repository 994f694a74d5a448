/*
 * Lets the user query transaction totals for a date range and an optional phone number. The reply
 * is shown either as three summary figures or as a pull-to-refresh list. onCreateView binds the
 * views, sets both date buttons to today, builds the popups in initView and runs one query
 * straight away; later queries come from the submit button or a pull-down refresh. summit posts
 * the form through HttpUtils and keeps the reply in object, which setTotals, setListView and the
 * type popup all read. The isStart flag links a date-button tap to the shared time popup's
 * callback.
 */
package com.example.goods_android.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.goods_android.App;
import com.example.goods_android.BaseFragment;
import com.example.goods_android.R;
import com.example.goods_android.adapter.QueryAdapter;
import com.example.goods_android.bean.PopupItem;
import com.example.goods_android.https.HttpUtils;
import com.example.goods_android.utils.CustomStateListPopup;
import com.example.goods_android.utils.CustomTimePopup;
import com.example.goods_android.utils.StringUtils;
import com.example.goods_android.utils.ToastUtil;
import com.example.goods_android.views.TitleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class QueryFragment extends BaseFragment {


    private EditText editText;
    private Button bt_begindt;
    private Button bt_enddt;
    private LinearLayout linear1;
    private LinearLayout linear2;
    private TextView tv_all;
    private CustomTimePopup popup_time;
    /**
     * True when the start-date button opened the time popup, false for the end date. The popup
     * callback reads it to choose which button receives the picked date.
     */
    private boolean isStart;
    private CustomStateListPopup listPopup;
    private TextView tv_redbag_amt;
    private TextView tv_product_sum;
    private TextView tv_product_sold;
    /**
     * Holds the last successful query reply. It is null until the first reply arrives and is
     * replaced by each later one.
     */
    private JSONObject object;
    private ListView listView;
    private List<PopupItem> items;
    private QueryAdapter queryAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvList_amt;
    private TextView tvList_sum;
    private TextView tvList_send;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view =inflater.inflate(R.layout.fragment_query,null);
        TitleView titleView = view.findViewById(R.id.titleView);
        // The right title text uses this fragment as its listener, and onClick handles that tap
        // through the title_right_tv id to swap layouts.
        titleView.setTitle("交易记录").setRightText("切换样式",this);

        //头部控件
        editText = view.findViewById(R.id.query_phone);
        bt_begindt = view.findViewById(R.id.query_begindt);
        bt_enddt = view.findViewById(R.id.query_enddt);
        view.findViewById(R.id.query_summit).setOnClickListener(this);
        bt_begindt.setOnClickListener(this);
        bt_enddt.setOnClickListener(this);

        // Both dates start at today, so the query run from onCreateView covers the current day.
        bt_begindt.setText(StringUtils.getSystemDate());
        bt_enddt.setText(StringUtils.getSystemDate());

        //图表布局样式
        linear1 = view.findViewById(R.id.query_linear1);
        tv_all = view.findViewById(R.id.query_all);
        tv_all.setOnClickListener(this);
        tv_redbag_amt = view.findViewById(R.id.query_redbag_amt);
        tv_product_sum = view.findViewById(R.id.query_product_sum);
        tv_product_sold = view.findViewById(R.id.query_product_sold);

        //列表布局样式
        linear2 = view.findViewById(R.id.query_linear2);
        swipeRefreshLayout = view.findViewById(R.id.query_swipe_refresh);
        listView = view.findViewById(R.id.query_listview);
        tvList_sum = view.findViewById(R.id.query_list_sum);
        tvList_amt = view.findViewById(R.id.query_list_amt);
        tvList_send = view.findViewById(R.id.query_list_send);

        items=new ArrayList<>();


        // initView uses swipeRefreshLayout and listView found above, so it must run after those
        // lookups.
        initView();
        summit();


        return  view;
    }

    private void initView() {
        popup_time = new CustomTimePopup(getActivity(), new CustomTimePopup.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(String date) {
                if(isStart){
                 bt_begindt.setText(date);
                }else {
                 bt_enddt.setText(date);
                }
            }
        });
        // Picking a product type shows that item's own totals. The entry whose product_type is
        // "全部" instead restores the overall totals from the latest reply in object.
        listPopup = new CustomStateListPopup(getActivity(), new CustomStateListPopup.OnPopupItemSelectedListener() {
            @Override
            public void onPopupItemSelected(PopupItem item) {
                tv_all.setText(item.product_type);
                if(item.product_type.equals("全部")){
                    setTotals(object.getString("redbag_amt"),object.getString("product_send"),object.getString("product_sold"));
                }else {
                    setTotals(item.redbag_amt,item.product_send,item.product_sold);
                }

            }
        },150,200);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.picton_blue));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                    summit();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }
        });
    }

    @Override
    public void onClick(View v) {



        switch (v.getId()){

            // Whichever layout is visible is hidden and the other shown, so after each tap exactly
            // one of the two is on screen.
            case R.id.title_right_tv:   //右上角切换样式
                if(linear2.getVisibility()==View.VISIBLE){
                    linear2.setVisibility(View.GONE);
                    linear1.setVisibility(View.VISIBLE);
                }else {
                    linear2.setVisibility(View.VISIBLE);
                    linear1.setVisibility(View.GONE);
                }
                break;
            case R.id.query_begindt:    //开始时间
                isStart=true;
                // The popup opens on the date already on the button. isStart, set just before,
                // routes the picked date back to this same button.
                popup_time.setDefaultData(bt_begindt.getText().toString().trim());
                popup_time.showAtLocation(v,Gravity.BOTTOM,0, 0);
                break;
            case R.id.query_enddt:      //结束时间
                isStart=false;
                popup_time.setDefaultData(bt_enddt.getText().toString().trim());
                popup_time.showAtLocation(v,Gravity.BOTTOM,0, 0);
                break;
            case R.id.query_summit:     //提交
                summit();
                break;
            case R.id.query_all:     //下拉
                // The popup receives whatever reply object holds at the moment of the tap.
                listPopup.show(v,object);
                break;

        }
    }

    /**
     * The checks run in order, and the first one that fails only shows a toast, so no request is
     * sent without both dates and a user id. The phone may be empty and is then sent as an empty
     * sub_tele_no.
     */
    private void summit(){
        String phone = editText.getText().toString();
        String begindt = bt_begindt.getText().toString();
        String enddt = bt_enddt.getText().toString();
        if(TextUtils.isEmpty(begindt)){
            ToastUtil.toast(getContext(),"开始时间不能为空");
        }else if(TextUtils.isEmpty(enddt)){
            ToastUtil.toast(getContext(),"结束时间不能为空");
        }else if(TextUtils.isEmpty(App.user.user_id)){
            ToastUtil.toast(getContext(),"出现异常，请重新登录");
        } else{
            RequestBody formBody = new FormBody.Builder()
                    .add("user_id", App.user.user_id)
                    .add("start_date", begindt)
                    .add("end_date", enddt)
                    .add("sub_tele_no", phone)
                    .build();
            HttpUtils http = HttpUtils.getInstance();
            // Kept here, as getActivity() is null once the user has left before the reply.
            final Activity activity = getActivity();
            http.post(activity, HttpUtils.productQuery(), formBody, new HttpUtils.OnHttpRequestListener() {
                @Override
                public void OnCompleted(boolean isError, JSONObject response, int type, IOException error, String stu) {

                    if (!isError) {

                        // object gets a fresh JSONObject parsed from the reply's text rather than
                        // the response instance passed to this callback.
                        object = JSONObject.parseObject(response.toJSONString());

                        // The callback is not assumed to run on the UI thread, so view updates are
                        // posted to it. When isError is true (HttpUtils has shown why), only the
                        // refresh spinner is stopped.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // setListView calls getActivity(), which is null once the fragment
                                // is detached, so this check must come before any view update.
                                if (!isAdded()) {
                                    return;
                                }

                                setTotals(object.getString("redbag_amt"),object.getString("product_send"),object.getString("product_sold"));

                                setListView();
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }

                }
            });
        }
    }

    private void setListView(){

        // The detail array becomes the list rows, using the same PopupItem type whose per-type
        // totals the type popup shows.
        items= JSON.parseArray (object.getString("detail"),PopupItem.class);
        // The three list-header totals use the same reply keys as setTotals, each placed after a
        // fixed label.
        tvList_amt.setText("红包总金额(元):"+object.getString("redbag_amt"));
        tvList_sum.setText("卖出总数:"+object.getString("product_sold"));
        tvList_send.setText("已授权数:"+object.getString("product_send"));

        queryAdapter =new QueryAdapter(getContext(),items);
        if(items!=null) {
            // The adapter is attached only when detail parsed to a list. Attaching it also stops
            // the refresh spinner and toasts the reply's resDesc.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(queryAdapter);
                    swipeRefreshLayout.setRefreshing(false);
                    queryAdapter.notifyDataSetChanged();
                    ToastUtil.toast(getContext(),object.getString("resDesc"));
                }
            });
        }

    }

    /**
     * Shared by the reply handler and the type popup, so both render the same way: the value, a
     * blank line, then the label. The sum parameter fills tv_product_sum, and both callers pass
     * product_send into it.
     */
    private void setTotals(String amt,String sum,String sold){
        tv_redbag_amt.setText(amt+"\n\n红包总金额\n(元)");
        tv_product_sum.setText(sum+"\n\n已授权数");
        tv_product_sold.setText(sold+"\n\n卖出总数");
    }

}
