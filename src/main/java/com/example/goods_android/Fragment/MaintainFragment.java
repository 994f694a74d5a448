/*
 * Shows the signed-in account's details and acts as a menu to other account screens. onCreateView
 * fills the name and user type from App.user and takes the phone from the "Goods" preferences
 * entry "userName". It registers this fragment as the click listener for six entries, and onClick
 * routes each entry to its screen by view id.
 */
package com.example.goods_android.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.goods_android.App;
import com.example.goods_android.BaseFragment;
import com.example.goods_android.R;
import com.example.goods_android.activity.AboutActivity;
import com.example.goods_android.activity.LoginActivity;
import com.example.goods_android.activity.MaintainActivity;
import com.example.goods_android.activity.OrganActivity;
import com.example.goods_android.activity.OrganUserActivity;
import com.example.goods_android.activity.ResetPwdActivity;
import com.example.goods_android.utils.ScreenManager;
import com.example.goods_android.utils.StringUtils;
import com.example.goods_android.views.TitleView;

public class MaintainFragment extends BaseFragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // The layout is inflated without a parent, so the returned view is not yet attached to
        // container.
        View view=inflater.inflate(R.layout.fragment_maintain,null);

        TitleView titleView = view.findViewById(R.id.titleView);
        titleView.setTitle("账户信息").noLeft();

        TextView tv_name = view.findViewById(R.id.maintain_name);
        tv_name.setText(App.user.mec_name);


        TextView tv_type= view.findViewById(R.id.maintain_type);
        // user_type is shown through StringUtils.userType rather than raw, so the text depends on
        // that helper's mapping.
        tv_type.setText(StringUtils.userType(App.user.user_type));


        TextView tv_phone= view.findViewById(R.id.maintain_phone);
        SharedPreferences sp = getActivity().getSharedPreferences("Goods", Context.MODE_PRIVATE);
        // Falls back to null when no userName has been saved, and that null is what the phone
        // field receives.
        String userName = sp.getString("userName", null);


        tv_phone.setText(userName);

        // Every listener is this fragment, so each id registered here needs a case in onClick; an
        // id without a case makes the tap do nothing.
        view.findViewById(R.id.maintain_exit).setOnClickListener(this);
        view.findViewById(R.id.maintain_merchandise).setOnClickListener(this);
        view.findViewById(R.id.maintain_organ).setOnClickListener(this);
        view.findViewById(R.id.maintain_organ_user).setOnClickListener(this);
        view.findViewById(R.id.maintain_reset_pwd).setOnClickListener(this);
        view.findViewById(R.id.maintain_about).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()){
            case R.id.maintain_exit:
                // Login is started first, then ScreenManager is asked to close every screen except
                // LoginActivity, so the login screen is the one the user lands on.
                startActivity(LoginActivity.class);
                ScreenManager.getScreenManager().popAllActivityExceptOne(LoginActivity.class);
                break;
            case R.id.maintain_merchandise:
                startActivity(MaintainActivity.class);
                break;
            case R.id.maintain_organ:
                startActivity(OrganActivity.class);
                break;
            case R.id.maintain_organ_user:

                // Unlike the other entries, this one builds its own Intent so it can pass the
                // "address_organuser" extra with value "no" to OrganUserActivity.
                Intent intent = new Intent(getContext(),OrganUserActivity.class);
                intent.putExtra("address_organuser","no");
                startActivity(intent);
                break;
            case R.id.maintain_reset_pwd:
                startActivity(ResetPwdActivity.class);
                break;
            case R.id.maintain_about:
                startActivity(AboutActivity.class);
                break;
        }

    }
}
