/*
 * GCM registration callbacks only write to the log. Each pushed message goes through onMessage,
 * which builds an intent for the screen to open, wraps it in a PendingIntent keyed by a
 * per-message id, makes sure the notification channel exists on Android O and later, and posts the
 * notification under that same id. No state is kept between calls apart from the constant channel
 * id.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives what GCM hands to the app: registration results are logged, and each pushed message
 * (extra "message", optional "webURL") becomes a notification. Tapping it opens
 * NotificationCustomLayOut with the text, or MainActivity with the "webURL" when there is one.
 */
public class GCMIntentService extends GCMBaseIntentService {

    /**
     * The builder and the channel created in onMessage must use this same id; on Android O and
     * later a notification is only shown on a channel that exists.
     */
    private static final String CHANNEL_ID = "notificaciones";

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.d("GCMTest", "registered, registration id: " + registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.d("GCMTest", "unregistered, registration id: " + registrationId);
    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.d("GCMTest", "registration error: " + errorId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // Both extras are null when absent; a null message still becomes the notification's text.
        String message = intent.getStringExtra("message");
        String webURL = intent.getStringExtra("webURL");

        Intent notificationIntent;
        // Any non-null webURL, even an empty one, picks MainActivity, and the message is then
        // shown only as the notification's text, not passed on.
        if (webURL != null) {
            notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.putExtra("webURL", webURL);
        } else {
            notificationIntent = new Intent(context, NotificationCustomLayOut.class);
            notificationIntent.putExtra("myNotification", message);
        }
        // The intent is started from a service context, not an activity, so it needs a new task.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Each message gets its own id, so an older notification keeps its own text or link.
        int notificationId = (int) System.currentTimeMillis();
        // The id doubles as the request code, so each message gets its own PendingIntent. The
        // millisecond clock is cut to an int, so two messages in the same millisecond share an id,
        // and the later one replaces the earlier one along with its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not add a second one, so running this on
        // every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(appName)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationManager.notify(notificationId, builder.build());
    }
}
