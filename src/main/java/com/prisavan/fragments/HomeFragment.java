/*
 * Inflates the home page layout and stores the notification permission state in the app's default
 * shared preferences.
 */
package com.prisavan.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavan.R;

/**
 * 首页.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page, container, false);
    }

    /** Records whether notifications are allowed ("1") or not ("0"). */
    public void setNoticeAuthority(String state) {
        // Stores the value under "isOpenNoticeAuthority". apply() writes to disk in the
        // background, so later reads in this process see the value at once.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                .putString("isOpenNoticeAuthority", state).apply();
    }
}
