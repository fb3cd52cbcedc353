package com.prisavan.activities;

import android.app.Activity;

/**
 * 服务升级: upgrades the user's question bank.
 */
public class SelectServicesActivity extends Activity {
}
