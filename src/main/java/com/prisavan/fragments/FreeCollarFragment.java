package com.prisavan.fragments;

import android.support.v4.app.Fragment;

/**
 * 免费专区.
 */
public class FreeCollarFragment extends Fragment {
}
