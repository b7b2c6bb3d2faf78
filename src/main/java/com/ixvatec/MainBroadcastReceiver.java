/*
 * Calls MainActivity.updateOfflineView for every broadcast it receives and ignores the intent, so
 * the filter it is registered with decides when the offline view refreshes.
 */
package com.ixvatec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Update the offlines view
        activity.updateOfflineView();
    }
}
