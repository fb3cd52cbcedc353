package com.prisavan.activities;

import android.app.Activity;

/**
 * 协议签署 for a course.
 */
public class SignAnAgreementActivity extends Activity {
}
