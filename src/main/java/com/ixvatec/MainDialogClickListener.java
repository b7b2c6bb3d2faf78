/*
 * Closes the clicked dialog, then saves the clicked which value unchanged through
 * AppUtils.saveVideoQuality, so the dialog's item order fixes the stored quality values.
 */
package com.ixvatec;

import android.content.DialogInterface;

class MainDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils.saveVideoQuality(which, activity);
    }
}
