package com.prisavan.activities;

import android.app.Activity;

/**
 * 考试选择 (question bank apps).
 */
public class SelectExaminTwoActivity extends Activity {
}
