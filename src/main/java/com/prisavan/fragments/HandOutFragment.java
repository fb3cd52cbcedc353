/*
 * Shows the page at the URL in the "kejianurl" argument, inside a WebView built in code with no
 * layout resource.
 */
package com.prisavan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows a room's handout, the page at "kejianurl".
 */
public class HandOutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        // The caller must put "kejianurl" into the arguments before the fragment is added.
        webView.loadUrl(getArguments().getString("kejianurl"));
        return webView;
    }
}
