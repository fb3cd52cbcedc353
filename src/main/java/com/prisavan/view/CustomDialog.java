/*
 * An AlertDialog whose positive and negative buttons are added only when they have text. Each
 * button passes its id and its own Button view to its listener, and the platform then closes the
 * dialog.
 */
package com.prisavan.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A message with up to two buttons; each button tells its listener and closes the dialog.
 */
public class CustomDialog extends AlertDialog {

    public interface DialogButtonListener {
        void onClick(int whichButton, View view);
    }

    public CustomDialog(Context context, String title, String message, String button1,
                        DialogButtonListener listener1, String button2,
                        DialogButtonListener listener2) {
        super(context);
        setTitle(title);
        setMessage(message);
        // A null button text leaves that slot empty, so passing null for both texts gives a dialog
        // with no buttons.
        addButton(BUTTON_POSITIVE, button1, listener1);
        addButton(BUTTON_NEGATIVE, button2, listener2);
    }

    private void addButton(int whichButton, String text, DialogButtonListener listener) {
        if (text != null) {
            // AlertDialog dismisses itself after any of these clicks, whatever the listener does.
            setButton(whichButton, text, (DialogInterface dialog, int which) -> {
                if (listener != null) {
                    // getButton(which) returns the Button that was clicked, and it is passed on as
                    // the view argument.
                    listener.onClick(which, getButton(which));
                }
            });
        }
    }
}
