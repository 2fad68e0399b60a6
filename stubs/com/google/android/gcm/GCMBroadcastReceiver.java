// Stand-in for the GCM client's GCMBroadcastReceiver: declared in the manifest for GCM's RECEIVE and
// REGISTRATION broadcasts, it hands each one on to the app's service <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
    }
}
