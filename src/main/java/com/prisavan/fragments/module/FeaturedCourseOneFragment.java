package com.prisavan.fragments.module;

import android.support.v4.app.Fragment;

/**
 * 精选 (template 1).
 */
public class FeaturedCourseOneFragment extends Fragment {
}
