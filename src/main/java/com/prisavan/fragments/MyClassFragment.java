package com.prisavan.fragments;

import android.support.v4.app.Fragment;

/**
 * 我的班级.
 */
public class MyClassFragment extends Fragment {
}
