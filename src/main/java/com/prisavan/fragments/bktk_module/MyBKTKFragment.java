package com.prisavan.fragments.bktk_module;

import android.support.v4.app.Fragment;

/**
 * 我的 (template 4 and module apps).
 */
public class MyBKTKFragment extends Fragment {
}
