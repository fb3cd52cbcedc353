package com.prisavan.activities;

import android.app.Activity;

/**
 * 直播评价.
 */
public class LiveEvaluationActivity extends Activity {
}
