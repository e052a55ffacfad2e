/*
 * Shows short toasts through one shared Toast, cancelling any previous toast first so that rapid
 * calls replace each other instead of queueing.
 */
package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private static Toast toast;

    public static void show(Context context, String message) {
        if (toast != null)
            toast.cancel();
        else
            toast = new Toast(context);

        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

}
