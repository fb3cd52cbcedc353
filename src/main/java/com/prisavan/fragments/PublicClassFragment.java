package com.prisavan.fragments;

import android.support.v4.app.Fragment;

/**
 * 公开班级.
 */
public class PublicClassFragment extends Fragment {
}
