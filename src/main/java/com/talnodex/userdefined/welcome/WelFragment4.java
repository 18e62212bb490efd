package com.talnodex.userdefined.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.management.R;

/**
 * 第四页：注册/登录（或返回）按钮由 BaseWelcomeActivity 在滑到本页时淡入
 */
public class WelFragment4 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wel_fragment_4, container, false);
    }
}
