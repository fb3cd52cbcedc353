package com.prisavan.activities;

import android.app.Activity;

/**
 * 考试选择.
 */
public class SelectExaminActivity extends Activity {
}
