package com.prisavan.loginandregister;

import android.app.Activity;

/**
 * 登录方式选择.
 */
public class ChooseLoginModeActivity extends Activity {
}
