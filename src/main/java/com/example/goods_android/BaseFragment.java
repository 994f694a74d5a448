/*
 * Gives tab fragments a one-argument startActivity that builds an explicit Intent from the host
 * activity to the given class.
 */
package com.example.goods_android;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base tab page: subclasses handle their views' clicks in onClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
