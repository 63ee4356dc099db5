/*
 * Shows a fixed modal alert on the given context saying there is no internet; the OK button has a
 * null listener, so it only dismisses the dialog.
 */
package com.Pelrarel.vpn.net;

import android.app.AlertDialog;
import android.content.Context;

public class NoConnectionAlert {
    public static void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
