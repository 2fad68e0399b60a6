/*
 * Timer subclass whose ticks only log, and which, when the time is up, calls listOfSongToPlay on
 * the AudioSingleMP3 it was given, so the player chooses what plays next.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.util.Log;

public class AudioPlayerTimer extends Timer {

    AudioSingleMP3 audioSingleMP3;

    public AudioPlayerTimer(AudioSingleMP3 _audioSingleMP3, long interval, long duration) {
        super(interval, duration);
        audioSingleMP3 = _audioSingleMP3;
    }

    public AudioPlayerTimer() {
        super();
    }

    /* callback fired as the time elapses */
    @Override
    public void onTick() {
        System.out.println("onTick called!");
        Log.d("PLAYERd", "onTick called!");
    }

    /* callback fired when the time is up */
    @Override
    public void onFinish() {
        System.out.println("onFinish called!");
        Log.d("PLAYERd", "onFinish called");
        callingMe();
    }

    /**
     * Reached from onFinish. The no-argument constructor never sets audioSingleMP3, so only timers
     * built with the three-argument constructor have a player to call here.
     */
    public void callingMe() {
        System.out.println("Calling me!");
        audioSingleMP3.listOfSongToPlay();
    }
}
