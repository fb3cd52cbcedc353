package com.prisavan.fragments;

import android.support.v4.app.Fragment;

/**
 * 班级.
 */
public class ClassFragment extends Fragment {
}
