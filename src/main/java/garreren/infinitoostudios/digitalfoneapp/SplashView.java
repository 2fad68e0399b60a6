/*
 * Splash screen that shows an image, requests GCM registration, and after SPLASH_DISPLAY_LENGTH
 * milliseconds opens MainActivity and finishes itself, so Back never returns to the splash.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.gcm.GCMRegistrar;

public class SplashView extends AppCompatActivity {

    private ImageView splash_image;
    /**
     * Delay in milliseconds before MainActivity opens.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashview);

        splash_image = (ImageView) findViewById(R.id.splashimage);

        // Registration is requested before the delay is posted, so it goes ahead while the splash
        // is showing.
        registerInServerGCM();

        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent intent = new Intent(SplashView.this, MainActivity.class);
                SplashView.this.startActivity(intent);
                // Finishing removes the splash from the back stack.
                SplashView.this.finish();
            }
        }, SPLASH_DISPLAY_LENGTH);

    }

    protected void registerInServerGCM() {
        Log.d("GCMTest", ",in splash: -> YOUR_GCM_SENDER_ID");
        GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
    }
}
