/*
 * Base of the app's screens. It sets context and a per-class request tag in onCreate, so
 * subclasses must call super.onCreate before using either. Messages posted to handler run on the
 * main thread and reach the overridable handleMessage. One ProgressDialog is created on first use
 * and reused for every showLoading call. The dialog and toast helpers wrap CustomDialog and
 * CustomToast.
 */
package com.prisavan.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.prisavan.R;
import com.prisavan.view.CustomDialog;
import com.prisavan.view.CustomToast;

/**
 * The app's base screen: a handler for its messages, the loading dialog, dialogs and toasts.
 */
public class BaseActivity extends FragmentActivity {

    protected Context context;
    protected String requestTag;
    /**
     * Bound to the main looper, so a message sent from any thread is handled on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The simple class name tags this screen's Volley requests, so two open screens of the
        // same class share one tag.
        requestTag = getClass().getSimpleName();
    }

    protected void handleMessage(Message msg) {
    }

    public void showLoading(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        // Set on each call, because one dialog object serves callers that want different cancel
        // behaviour.
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        // Calling this when nothing is showing does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void showDialog(String title, String message, String button1,
                           CustomDialog.DialogButtonListener listener1, String button2,
                           CustomDialog.DialogButtonListener listener2, boolean cancelable) {
        CustomDialog dialog = new CustomDialog(this, title, message, button1, listener1, button2, listener2);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void showMessageDialog(String title, String message, String button1,
                                  CustomDialog.DialogButtonListener listener1, String button2,
                                  CustomDialog.DialogButtonListener listener2) {
        showDialog(title, message, button1, listener1, button2, listener2, true);
    }

    public void showToast(String text) {
        CustomToast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        // Resolves the string resource first, then shows it as a short toast.
        showToast(getString(resId));
    }

    public void showNetworkError() {
        showToast(R.string.network_error);
    }

    /** Called when the screen's data has arrived. */
    public void onDataReady() {
    }
}
