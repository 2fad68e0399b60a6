package garreren.infinitoostudios.digitalfoneapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * The start, as Android would do it (not run by `mvn test`; see the README):
 * mvn -q test -Dtest=Start -Dsteps="Cerrar;Catálogo"
 * Launches SplashView against the panel, follows each of the user's steps and prints the screen
 * after each; the last screen is saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The audio device: each song or stream the app plays is ready in 0.5 s and lasts 30 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 500));
        Host host = Host.launch();
        host.print();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("> " + step.trim());
                host.step(step.trim());
                if (host.stack.isEmpty()) {
                    System.out.println("== the app has closed");
                    return;
                }
                host.print();
            }
        }
        host.screenshot(new File("target/screen.png"));
    }
}
