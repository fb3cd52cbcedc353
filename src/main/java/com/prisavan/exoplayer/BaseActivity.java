/*
 * Base for the player screens, built on the app's BaseActivity. requestData turns the parameters
 * into a text form and posts it through HttpRequestHelper under the screen's tag. It routes the
 * answer by errcode: 0 goes to onJsonResult, the session code to onSessionError, and any other
 * code, a parse failure or a network error to onRequestFailed. Each call carries the caller's
 * urlIndex, so one subclass can tell several requests apart. The class also adds AlertDialog
 * helpers and a full-screen toggle.
 */
package com.prisavan.exoplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.prisavan.R;
import com.prisavan.loginandregister.ChooseLoginModeActivity;
import com.prisavan.utils.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.paper.HttpRequestHelper;

/**
 * The base of the player screens: requests answered by index through onJsonResult,
 * onRequestFailed or onSessionError, and their dialogs.
 */
public class BaseActivity extends com.prisavan.activities.BaseActivity {

    /** The backend's errcode for uid and sessionid that name no session. */
    private static final int SESSION_ERROR = 20004;

    /**
     * The same object as the inherited context, kept under this name for subclasses.
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    protected void requestData(String url, String desc, Map<String, Object> params, int urlIndex,
                               boolean cancelable, boolean showProgress) {
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into the text "null", so such a parameter is still
            // sent, unlike the null values that HttpRequestHelper drops.
            form.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        if (showProgress) {
            showLoading(cancelable);
        }
        HttpRequestHelper.request(this, requestTag, url, desc, form, response -> {
            try {
                JSONObject json = new JSONObject(response);
                // A missing errcode reads as 0 and counts as success.
                int errcode = json.optInt("errcode");
                if (errcode == 0) {
                    onJsonResult(json, urlIndex);
                } else if (errcode == SESSION_ERROR) {
                    onSessionError(errcode);
                } else {
                    onRequestFailed(urlIndex, errcode, json.optString("errmsg"));
                }
            } catch (JSONException e) {
                // -1 marks failures that carry no backend code, both here and for network errors.
                onRequestFailed(urlIndex, -1, getString(R.string.unknown_error));
            }
        }, error -> onRequestFailed(urlIndex, -1, getString(R.string.network_error)));
    }

    /**
     * Does nothing and leaves any loading dialog up, so a subclass that shows progress must hide
     * it here.
     */
    protected void onJsonResult(JSONObject json, int urlIndex) {
    }

    protected void onRequestFailed(int urlIndex, int rc, String rm) {
        // Hides the loading dialog before the toast; an override that skips super must hide it
        // itself.
        dismissProgress();
        showToast(rm);
    }

    /** The session has ended: the user signs in again. */
    protected void onSessionError(int errorType) {
        // The current screen stays in the back stack beneath the login screen.
        startActivity(new Intent(this, ChooseLoginModeActivity.class));
    }

    protected void dismissProgress() {
        hideLoading();
    }

    protected void showDialog(String message, DialogInterface.OnClickListener listener) {
        // Not cancelable, so the user can leave only through the button.
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.app_confirm, listener).show();
    }

    protected void showDialog(String title, String message, String button1,
                              DialogInterface.OnClickListener listener1, String button2,
                              DialogInterface.OnClickListener listener2) {
        // These take DialogInterface listeners, so they overload the inherited CustomDialog
        // helpers instead of replacing them.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(button1, listener1).setNegativeButton(button2, listener2).show();
    }

    protected void setFullScreenMode(boolean fullScreen) {
        ScreenUtil.setFullScreen(this, fullScreen);
    }
}
