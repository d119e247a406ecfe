package com.solrodor.passui.widget;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A message with one button that closes it.
 */
public class ErrorDialog {

    public void show(Activity activity, String message, String buttonText) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }
}
