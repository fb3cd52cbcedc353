/*
 * Builds in code a vertical list of two text rows, the room title and the user's chat nickname,
 * both read from the fragment arguments.
 */
package com.prisavan.zhanshi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A room's chat: its title and the nickname the user chats under.
 */
public class ChatFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getContext());
        // Bundle.getString returns null for a missing key, which leaves the row empty rather than
        // failing.
        titleView.setText(getArguments().getString("title"));
        TextView nicknameView = new TextView(getContext());
        nicknameView.setText(getArguments().getString("liveNickName"));
        // The order in which the rows are added sets the display order: the title comes first and
        // the nickname below it.
        layout.addView(titleView);
        layout.addView(nicknameView);
        return layout;
    }
}
