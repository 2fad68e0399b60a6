// Stand-in for the GCM client's GCMBaseIntentService: the base of the app's GCMIntentService; it
// hands a registration result or a pushed message to the app's callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onMessage(Context context, Intent intent);

    @Override
    protected final void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            if (intent.getStringExtra(EXTRA_REGISTRATION_ID) != null) {
                onRegistered(this, intent.getStringExtra(EXTRA_REGISTRATION_ID));
            } else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
                onUnregistered(this, intent.getStringExtra(EXTRA_UNREGISTERED));
            } else if (intent.getStringExtra(EXTRA_ERROR) != null) {
                // Every error reaches onError here; the library first retries
                // SERVICE_NOT_AVAILABLE with backoff.
                onError(this, intent.getStringExtra(EXTRA_ERROR));
            }
        } else if (ACTION_RECEIVE.equals(action)) {
            // Every RECEIVE reaches onMessage; the library sends deleted-messages notices to
            // onDeletedMessages instead.
            onMessage(this, intent);
        }
    }
}
