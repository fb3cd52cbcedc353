package com.prisavan.fragments.module2;

import android.support.v4.app.Fragment;

/**
 * 我的 (template 3).
 */
public class MTowMineFragment extends Fragment {
}
