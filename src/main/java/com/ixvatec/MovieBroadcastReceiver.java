/*
 * Calls MovieActivity.refreshOfflineState for every broadcast it receives and ignores the intent,
 * so the filter it is registered with decides when the offline state refreshes.
 */
package com.ixvatec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MovieBroadcastReceiver extends BroadcastReceiver {
    final MovieActivity activity;

    MovieBroadcastReceiver(MovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Update the offlines view
        activity.refreshOfflineState();
    }
}
