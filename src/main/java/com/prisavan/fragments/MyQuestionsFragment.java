/*
 * Builds the fragment with a flag in its arguments that tells whether it was opened from the
 * question bank.
 */
package com.prisavan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 错题本.
 */
public class MyQuestionsFragment extends Fragment {

    public static MyQuestionsFragment newInstance(boolean isFromQuestionBank) {
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        Bundle args = new Bundle();
        // The flag goes into the arguments rather than a field, because the framework keeps
        // arguments when it recreates the fragment.
        args.putBoolean("isFromQuestionBank", isFromQuestionBank);
        fragment.setArguments(args);
        return fragment;
    }
}
