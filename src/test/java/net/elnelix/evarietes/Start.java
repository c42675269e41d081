package net.elnelix.evarietes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import net.elnelix.evarietes.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: the launcher SplashScreenActivity, created with ApplicationDefault and pointed at the
 * catalogue stand-in, run past its delay; prints the screen that it reached.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity screen = Robolectric.buildActivity(nextStarted(splash).asSubclass(Activity.class)).setup().get();
        System.out.println("Écran atteint : " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
    }
}
