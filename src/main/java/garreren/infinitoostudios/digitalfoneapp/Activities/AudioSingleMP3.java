/*
 * Plays either one audio track or a list of track URLs from the intent extras, depending on
 * whether the "type" extra is "audio" or "audiolist". Each onResume looks up the views and
 * reattaches the listeners. If no player exists yet, it starts the first track; otherwise it
 * restarts a player that onPause paused. playNext builds a fresh MediaPlayer for every track,
 * prepares it synchronously, posts the playing-state UI to the main thread and starts a new
 * AudioPlayerTimer for that track. Pause, Stop and Next share the isPlaying flag, the song index i
 * and the timer, and releaseMediaPlayer resets the player and restores the Play button.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import garreren.infinitoostudios.digitalfoneapp.InternetConnectivityCheker;
import garreren.infinitoostudios.digitalfoneapp.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AudioSingleMP3 extends AppCompatActivity {
    private View board;
    private Button actionButton, pause, next, stop;
    private MediaPlayer mediaPlayer;
    /**
     * Set by the listeners and lifecycle methods of this activity, not read back from the player.
     */
    private boolean isPlaying;
    private final InternetConnectivityCheker internetConnectivityCheker = new InternetConnectivityCheker();
    private String TAG_IMAGE, TAG_URL, TAG_TYPE, TAG_LINEA1, TAG_LINEA2, TAG_LINEA3, songNameStr, fileNameStr, firstSongStr;
    private List<String> TAG_URLs;
    private TextView songTitle, songArtist;
    /**
     * Index in TAG_URLs of the current track; -1 means none yet, so the first ++i in
     * listOfSongToPlay picks index 0.
     */
    private int i = -1;
    /**
     * When true, releaseMediaPlayer also finishes the activity; Stop clears it so the screen stays
     * open.
     */
    private boolean TAG_CLOSE = false;
    /**
     * Created in onCreate so that the cancel call at the start of the first playNext has an
     * object; playNext replaces it for each track.
     */
    AudioPlayerTimer twoSecondTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_single_mp3);

        Bundle details = getIntent().getExtras();
        TAG_LINEA1 = details.getString("linea1");
        TAG_LINEA2 = details.getString("linea2");
        TAG_LINEA3 = details.getString("linea3");
        TAG_URL = details.getString("URL");
        TAG_URLs = details.getStringArrayList("URLs");
        TAG_IMAGE = details.getString("image");
        TAG_TYPE = details.getString("type");

        twoSecondTimer= new AudioPlayerTimer();
    }

    private View.OnClickListener startListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d("PLAYERd", "Play button");
            if (TAG_TYPE.equals("audio")) {
                Toast.makeText(AudioSingleMP3.this, "single song", Toast.LENGTH_SHORT).show();
                isPlaying = true;
                actionButton.setEnabled(false);
                singleSongToPlay();
            } else if (TAG_TYPE.equals("audiolist")) {
                // Starting a list always restarts at index 0. With an empty list, get throws
                // before the button is disabled, so the catch leaves Play enabled.
                try {
                    i = 0;
                    firstSongStr = TAG_URLs.get(i);
                    firstSongStr = firstSongStr.replaceAll(" ", "%20");
                    playNext(Uri.parse(firstSongStr));
                    isPlaying = true;
                    actionButton.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Releases the previous player, builds a new one and prepares it synchronously. If
     * setDataSource or prepare throws IOException, the Play button comes back instead.
     */
    public void playNext(final Uri soundUri) {
        // The previous track's timer is cancelled before anything else, so it cannot outlive the
        // old player even when setup of the new one fails.
        twoSecondTimer.cancel();
        try {
            // Each track gets a new player; the old one is released rather than reset to free its
            // resources.
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, soundUri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks the calling thread until the source is ready, which for a network URL
            // includes connecting and buffering.
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
            // If TAG_CLOSE is still true at this point, releaseMediaPlayer also finishes the
            // activity.
            releaseMediaPlayer();
            return;
        }
        // The UI changes are posted, so they run after the current click or lifecycle call has
        // returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                changeNameOfSong(soundUri);
                actionButton.setEnabled(false);
                actionButton.setText("Playing....");
                actionButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.indigo_800));

                pause.setEnabled(true);
                stop.setEnabled(true);
                next.setEnabled(true);
                isPlaying = true;
            }
        });
        // The timer receives this activity, 2000 and the track length in milliseconds plus 100,
        // e.g. 180100 for a 180000 ms track.
        twoSecondTimer=new AudioPlayerTimer(this, 2000,mediaPlayer.getDuration()+100);
        twoSecondTimer.start();
    }

    private void changeNameOfSong(Uri soundUri) {
        Log.d("PLAYERd", "song name: " + songNameStr);
        if (TAG_TYPE.equals("audio")) {
            songTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.indigo_900));
            songTitle.setText(TAG_LINEA1);
            songArtist.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.indigo_900));
            songArtist.setText(TAG_LINEA3);
        } else if (TAG_TYPE.equals("audiolist")) {
            fileNameStr = (new File(soundUri.toString())).getName();
            songNameStr = fileNameStr.replaceAll("%20", " ").replace(".mp3", "");

            songTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.indigo_900));
            songTitle.setText("Song: " + songNameStr);
        }
    }

    private View.OnClickListener pauseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d("PLAYERd", "Pause button");
            if (mediaPlayer != null) {
                // isPlaying is false here after this button or onPause paused playback, so this
                // branch resumes the same player and timer.
                if (!isPlaying) {
                    twoSecondTimer.resume();
                    mediaPlayer.start();
                    pause.setText(R.string.pause);

                    actionButton.setText("Playing....");
                    actionButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.indigo_900));
                    stop.setEnabled(true);
                    next.setEnabled(true);
                    isPlaying = true;
                } else {
                    mediaPlayer.pause();
                    pause.setText(R.string.play);
                    twoSecondTimer.pause();

                    actionButton.setText("on Pause");
                    actionButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.indigo_600));
                    // Stop and Next are disabled while paused, so only this button can act on the
                    // paused player.
                    stop.setEnabled(false);
                    next.setEnabled(false);
                    isPlaying = false;
                }
            }
        }
    };

    private View.OnClickListener stopListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mediaPlayer != null) {
                TAG_CLOSE = false;
                releaseMediaPlayer();
            }
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mediaPlayer != null) {
                TAG_CLOSE = true;
                releaseMediaPlayer();
            }
        }
    };

    /**
     * This runs on every onResume, so resetting isPlaying here makes onResume always restart an
     * existing player that holds a track (Play disabled).
     */
    private void setUpIds() {
        isPlaying = false;
        board = findViewById(R.id.board);
        actionButton = (Button) findViewById(R.id.action_button);
        pause = (Button) findViewById(R.id.pause);
        next = (Button) findViewById(R.id.next);
        stop = (Button) findViewById(R.id.stop);

        songTitle = (TextView) findViewById(R.id.song_title);
        songArtist = (TextView) findViewById(R.id.song_artist);
    }

    private void setUpListeners() {
        // Runs on every onResume after setUpIds, so the listeners always sit on the views just
        // looked up.
        actionButton.setOnClickListener(startListener);
        pause.setOnClickListener(pauseListener);
        stop.setOnClickListener(stopListener);
        next.setOnClickListener(nextListener);
    }

    /**
     * Uses reset, not release, so mediaPlayer stays non-null in idle state. onResume then sees a
     * player with Play enabled and leaves it alone, and the next playNext releases it.
     */
    private void releaseMediaPlayer() {

        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                twoSecondTimer.cancel();
                isPlaying = false;
                actionButton.setText("Play");
                actionButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.White));
                actionButton.setEnabled(true);
                pause.setEnabled(false);
                stop.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This check sits outside the try, so finishing happens even if the reset threw.
            if (TAG_CLOSE)
                finish();
        }
    }

    @Override
    protected void onPause() {
        Log.d("PLAYERd", "onPause");
        // Play stays disabled while paused here, which is the state onResume checks before
        // restarting.
        if (mediaPlayer != null) {
            if (isPlaying) {
                Log.d("PLAYERd", "onPause");
                mediaPlayer.pause();
                pause.setText(R.string.play);
                twoSecondTimer.pause();
                isPlaying = false;
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpIds();
        setUpListeners();
        Log.d("PLAYERd", "onResume");
        if (mediaPlayer != null) {
            // After Stop or the end of the songs, Play is enabled and the player holds no track.
            if (!isPlaying && !actionButton.isEnabled()) {
                twoSecondTimer.resume();
                mediaPlayer.start();
                pause.setText(R.string.pause);
                isPlaying = true;
            }
        } else {
            // With no player yet, playback starts without pressing Play. Single mode ends with
            // Stop visible and Next hidden; list mode ends with Next visible and Stop hidden.
            if (TAG_TYPE.equals("audio")) {
                TAG_CLOSE = false;
                next.setVisibility(View.GONE);
                stop.setVisibility(View.GONE);
                stop.setVisibility(View.VISIBLE);
                Toast.makeText(this, "single song", Toast.LENGTH_SHORT).show();
                singleSongToPlay();
            } else if (TAG_TYPE.equals("audiolist")) {
                next.setVisibility(View.VISIBLE);
                stop.setVisibility(View.VISIBLE);
                stop.setVisibility(View.GONE);
                // TAG_URLs must hold at least one entry, since get(0) throws on an empty list
                // before any song starts.
                Log.d("MP3s", "List is: " + TAG_URLs + "\nand the song is: " + TAG_URLs.get(0));
                // i is still -1 here, so listOfSongToPlay plays index 0.
                listOfSongToPlay();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The player is stopped and reset but not released; onDestroy releases it after the
        // default back handling.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            twoSecondTimer.cancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }

    public void singleSongToPlay() {
        String songStr = TAG_URL;
        songStr = songStr.replaceAll(" ", "%20");
        Log.v("PLAYERd", "next song: " + songStr);
        playNext(Uri.parse(songStr));
    }

    public void listOfSongToPlay() {
        if (internetConnectivityCheker.isOnline(this)) {
            // The bound keeps ++i inside the list: with 3 URLs and i = 1, index 2 plays; with i =
            // 2 the else branch runs.
            if (TAG_TYPE.equals("audiolist") && i < TAG_URLs.size() - 1) {
                String songStr = TAG_URLs.get(++i);
                songStr = songStr.replaceAll(" ", "%20");
                Log.v("PLAYERd", "next song: " + songStr);
                playNext(Uri.parse(songStr));
            } else {
                Toast.makeText(this, "No more songs available", Toast.LENGTH_SHORT).show();
                pause.setEnabled(false);
                stop.setEnabled(false);
                next.setEnabled(false);
                actionButton.setEnabled(true);
                actionButton.setText("Play");
                actionButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.White));
            }
        } else {
            showNoInternetConnectionAlertDialog();
        }

    }

    private void showNoInternetConnectionAlertDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("¡Error de conexión!")
                .setContentText("No tienes conexión a internet")
                .setConfirmText("Cerrar")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // Closing the dialog leaves through onBackPressed, which also stops and
                        // resets any player.
                        onBackPressed();
                    }
                })
                .show();
    }

    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("PLAYERd", "testme:  size is on next listener: " + TAG_URLs.size() + " song number --->" + i);
            if (mediaPlayer != null) {
                // The current track is reset at once, so its audio stops even when no next track
                // follows or the device is offline.
                mediaPlayer.reset();
                twoSecondTimer.cancel();
                // Next stays off until the runnable posted by playNext enables it again for the
                // new track.
                next.setEnabled(false);
                listOfSongToPlay();
            }
        }
    };
}
