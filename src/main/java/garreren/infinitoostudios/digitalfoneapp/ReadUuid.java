/*
 * Each call to readMyUuid makes a new random UUID, stores it in the default shared preferences
 * under MY_PARAM_UUID, replacing any earlier value, and returns it.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.UUID;

public class ReadUuid {

    public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";
    SharedPreferences uuidPreferences;

    public String readMyUuid(Context mContext) {
        uuidPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String deviceId = UUID.randomUUID().toString();
        Log.d("UUID", "the generated device UUID is: " + deviceId);
        SharedPreferences.Editor userInfoEdit = uuidPreferences.edit();
        userInfoEdit.putString(MY_PARAM_UUID, deviceId);
        // commit writes to disk before it returns and reports success, but the result is not
        // checked here.
        userInfoEdit.commit();
        return deviceId;
    }
}
