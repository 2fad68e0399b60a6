/*
 * Streams audio from a URL that starts as the intent's "URL" extra and can be edited in a text
 * field before Play. One MediaPlayer is created in onCreate and reused. Play sets its data source
 * and prepares it asynchronously, and the prepared listener starts playback and replaces the
 * loading view with the buttons. Pause toggles playback through the shared isPlaying flag. Stop,
 * completion, errors and onStop all go through releaseMediaPlayer, which resets the player to idle
 * so the next Play can set a new source; onDestroy releases it.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import garreren.infinitoostudios.digitalfoneapp.R;

public class StreamingRadio extends AppCompatActivity {

/**
 * Filled by ButterKnife.bind through the generated binder, which assigns it directly, so it cannot
 * be private.
 */
@Bind(R.id.toolbar)Toolbar toolbar;
    private EditText urlEdittext;
    private Button actionButton, pause, stop;
    private MediaPlayer mediaPlayer;
    /**
     * True from a successful prepare or resume until a pause, stop or completion; Play starts a
     * new stream only while it is false.
     */
    private boolean isPlaying;
    private String URL;
    /**
     * Shown alternately: loading while a stream prepares, buttons otherwise.
     */
    private LinearLayout loading,buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming_radio);
        // The toolbar field is null until bind runs, so binding must come before
        // setSupportActionBar.
        ButterKnife.bind(this);
        setUpIds();
        setSupportActionBar(toolbar);

        Bundle bundle = getIntent().getExtras();
        URL = bundle.getString("URL");
        getSupportActionBar().setTitle("Streaming Radio");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            // The navigation arrow acts as Back, using the default back handling since this class
            // does not override it.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Play reads this field, not URL, so edits made before Play take effect.
        urlEdittext.setText(URL);
        setUpListeners();
        setUpMediaPlayer();

    }
    private void setUpMediaPlayer(){
        // Only the first call creates the player and attaches the buffering, completion and error
        // listeners; streamSong attaches the prepared listener.
        if(mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
        }
    }

    private void setUpIds() {
        urlEdittext = (EditText) findViewById(R.id.url_edittext);
        actionButton = (Button) findViewById(R.id.action_button);
        pause = (Button) findViewById(R.id.pause);
        stop = (Button) findViewById(R.id.stop);
        buttons=(LinearLayout) findViewById(R.id.buttons);
        loading=(LinearLayout) findViewById(R.id.loading);
    }

    private void setUpListeners() {
        actionButton.setOnClickListener(startListener);
        pause.setOnClickListener(pauseListener);
        stop.setOnClickListener(stopListener);
    }


    private View.OnClickListener startListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {

                if (mediaPlayer != null) {
                    // Taps while playing do nothing; otherwise the current field text becomes the
                    // data source.
                    if(!isPlaying) {
                        loading.setVisibility(View.VISIBLE);
                        buttons.setVisibility(View.GONE);
                        streamSong(urlEdittext.getText().toString());

                        // Pause and Stop are enabled before preparation finishes, since this
                        // runnable runs right after the click returns.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                pause.setEnabled(true);
                                stop.setEnabled(true);
                                pause.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
                                stop.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
                                actionButton.setText("Play");
                            }
                        });
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };
    private MediaPlayer.OnCompletionListener completionListener =new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // isPlaying is cleared first so releaseMediaPlayer only resets the completed player
            // without calling stop.
            isPlaying = false;
            pause.setText(R.string.play);
            actionButton.setEnabled(true);
            // A completed player takes no new data source until it is reset.
            releaseMediaPlayer();
        }
    };
    /**
     * Any player error resets the player and brings the buttons back in place of the loading view.
     * Returning false lets MediaPlayer also call the completion listener.
     */
    private MediaPlayer.OnErrorListener errorListener =new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Toast.makeText(getApplicationContext(), "No se ha podio conectar con el servidor.", Toast.LENGTH_SHORT).show();
            releaseMediaPlayer();
            // A failure during preparation never reaches the prepared listener, so the loading
            // view is hidden here instead.
            loading.setVisibility(View.GONE);
            buttons.setVisibility(View.VISIBLE);
            return false;
        }
    };
    private MediaPlayer.OnPreparedListener preparedListener=new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if(mp != null) {
                isPlaying = true;
                // Playback starts only once preparation completes, and the flag set above makes
                // further Play taps do nothing.
                mp.start();
                actionButton.setEnabled(true);
                actionButton.setText("Playing");
                actionButton.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));

                loading.setVisibility(View.GONE);
                buttons.setVisibility(View.VISIBLE);
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }
    };

    private View.OnClickListener pauseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When resuming, the runnable posted by toggleMediaPlayer runs after these lines, so
            // the action button ends up enabled and labelled for playing instead of "On Pause...".
            toggleMediaPlayer();
            actionButton.setEnabled(false);
            actionButton.setText("On Pause...");
            actionButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_blue_200));

        }
    };
    private View.OnClickListener stopListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(mediaPlayer != null) {
                releaseMediaPlayer();
                Log.d("STATE","RADIO:  stop");
            }
        }
    };


    /**
     * Preparation is asynchronous so the UI thread does not block on the network. An exception from
     * setDataSource or prepareAsync is handled as a player error.
     */
    private void streamSong(String songUrl){
        if(mediaPlayer != null) {
            try {
                // setDataSource is accepted only in idle state, which the reset in
                // releaseMediaPlayer restores after Stop, completion or an error.
                mediaPlayer.setDataSource(songUrl);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.prepareAsync();
            }catch(Exception e){
                e.printStackTrace();
                // Calling the error listener directly gives a setup failure the same toast, reset
                // and view swap as a failure reported by the player.
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * isPlaying alone picks the branch: true pauses and leaves it false, false starts and leaves
     * it true, via the single flip at the end.
     */
    private void toggleMediaPlayer(){
        if(mediaPlayer != null) {
            if (!isPlaying) {
                mediaPlayer.start();
                pause.setText(R.string.pause);
                Log.d("STATE","RADIO:  on");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        stop.setEnabled(true);
                        actionButton.setEnabled(true);
                        actionButton.setText("PLaying");
                        actionButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                        stop.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
                    }
                });
            } else {
                mediaPlayer.pause();
                pause.setText(R.string.play);

                actionButton.setEnabled(false);
                stop.setEnabled(false);
                actionButton.setText("On Pause");
                actionButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_blue_200));
                stop.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_blue_200));
                Log.d("STATE","RADIO:  pause");
            }
            isPlaying = !isPlaying;
        }

    }

    private void releaseMediaPlayer(){
        if(mediaPlayer != null) {
            try{
                // stop is called only while isPlaying is true; otherwise reset alone returns the
                // player to idle.
                if(isPlaying) {
                    mediaPlayer.stop();
                    isPlaying = false;
                }
                mediaPlayer.reset();
                // Posted to the main thread so the idle layout appears after this call: Pause and
                // Stop off, Play on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        pause.setEnabled(false);
                        stop.setEnabled(false);
                        pause.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.light_blue_200));
                        stop.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.light_blue_200));

                        actionButton.setEnabled(true);
                        actionButton.setText("Play");
                        actionButton.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen resets the stream rather than pausing it, so coming back needs a new
        // Play; the player object itself stays until onDestroy.
        releaseMediaPlayer();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Frees the resources of the player that onStop has already reset.
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }
}
