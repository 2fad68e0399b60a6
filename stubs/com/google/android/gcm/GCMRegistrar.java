// Stand-in for the GCM client's GCMRegistrar, together with the GCM server's part of a
// registration: it answers at once, as GCM does, with a REGISTRATION broadcast to the app's package
// carrying a new registration id, which GCMBroadcastReceiver hands on to the app's GCMIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    public static void register(Context context, String... senderIds) {
        String packageName = context.getPackageName();
        Intent registration = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        registration.setPackage(packageName);
        registration.addCategory(packageName);
        registration.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        context.sendBroadcast(registration);
    }
}
