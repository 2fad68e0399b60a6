package garreren.infinitoostudios.digitalfoneapp.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that need a runtime permission before an action (the share downloads).
 * requestAppPermissions asks only for what is missing and calls onPermissionsGranted once all of
 * it is held. A refusal shows the given message with a way to the app's settings.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    // The message to show on refusal, per request code.
    private final SparseIntArray mErrorString = new SparseIntArray();

    public abstract void onPermissionsGranted(int requestCode);

    public void requestAppPermissions(final String[] requestedPermissions, final int stringId, final int requestCode) {
        mErrorString.put(requestCode, stringId);

        List<String> missingPermissions = new ArrayList<String>();
        for (String permission : requestedPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        if (missingPermissions.isEmpty()) {
            onPermissionsGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
        }
    }

    /**
     * Only answers to request codes sent by requestAppPermissions. A cancelled request (no
     * results) does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mErrorString.indexOfKey(requestCode) < 0 || grantResults.length == 0) {
            return;
        }

        boolean allGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }

        if (allGranted) {
            onPermissionsGranted(requestCode);
        } else {
            showPermissionsSettingsDialog(mErrorString.get(requestCode));
        }
    }

    private void showPermissionsSettingsDialog(int messageId) {
        new AlertDialog.Builder(this)
                .setMessage(messageId)
                .setPositiveButton("Ajustes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }
}
