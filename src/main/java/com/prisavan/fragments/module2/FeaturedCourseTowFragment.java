package com.prisavan.fragments.module2;

import android.support.v4.app.Fragment;

/**
 * 热卖 (template 3).
 */
public class FeaturedCourseTowFragment extends Fragment {
}
