/*
 * Shows the shared fragment_home_page layout, the same one that HomeFragment inflates.
 */
package com.prisavan.fragments.bktk_module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavan.R;

/**
 * 首页 (template 4 and module apps).
 */
public class HomeFragmentTwo extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view itself; the container only
        // supplies layout parameters.
        return inflater.inflate(R.layout.fragment_home_page, container, false);
    }
}
