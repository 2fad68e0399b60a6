/*
 * Screen that shows a notification's message text, taken from the "myNotification" extra, in a
 * layout with no title bar. Tapping anywhere on the layout opens MainActivity and closes this
 * screen. Back only closes it.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NotificationCustomLayOut extends Activity {

    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the title bar is already
        // built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notification_custom_lay_out);

        LinearLayout myLayout = (LinearLayout) findViewById(R.id.view);

        myLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NotificationCustomLayOut.this, MainActivity.class);
                startActivity(i);
                // Closing this screen keeps it out of the back stack behind MainActivity.
                finish();
            }
        });

        // Expects the launching intent to carry a "myNotification" string extra.
        Bundle extras = getIntent().getExtras();
        String message = extras.getString("myNotification");

        messageView = (TextView) findViewById(R.id.text);
        messageView.setText(message);
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
