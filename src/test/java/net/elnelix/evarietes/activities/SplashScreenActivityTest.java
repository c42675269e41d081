/*
 * Checks where the splash screen goes after its 3-second delay. On a first run it always goes to
 * the phone screen. On later runs it goes to the first screen still switched on in the
 * preferences, in the order phone, languages, home. If the activity is destroyed before the delay
 * ends, nothing is opened. The route helper creates a splash, runs the main looper past the delay
 * and returns the class that was started.
 */
package net.elnelix.evarietes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import net.elnelix.evarietes.AppTest;
import net.elnelix.evarietes.business.core.ApplicationPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashScreenActivityTest extends AppTest {

    /**
     * The same preferences instance that the splash reads.
     */
    ApplicationPreferenceManager prefs = ApplicationPreferenceManager.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void firstRunOpensPhoneScreenAfterDelayWhateverTheOtherFlags() throws Exception {
        // Both screen flags are off, yet a first run still goes to the phone screen.
        prefs.showAgainPhoneScreen(false);
        prefs.showAgainLanguageScreen(false);
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        // Nothing has started at 2999 ms, and one more millisecond starts the phone screen, so the
        // delay is exactly 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(nextStarted(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(PhoneActivity.class, nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterRunsOpenTheFirstScreenStillWanted() throws Exception {
        // With the first-run flag cleared, each flag is turned off in turn: phone on gives
        // PhoneActivity, then languages on gives LanguagesActivity, then neither gives
        // MainActivity.
        prefs.setFirstRun(false);
        assertEquals(PhoneActivity.class, route());
        prefs.showAgainPhoneScreen(false);
        assertEquals(LanguagesActivity.class, route());
        prefs.showAgainLanguageScreen(false);
        assertEquals(MainActivity.class, route());
    }

    @Test
    public void leavingBeforeTheDelayOpensNothing() throws Exception {
        // The activity is destroyed before the delay ends, and running the looper past 3 seconds
        // must then start nothing.
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).create().start().resume().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted(activity));
    }

    private static Class<?> route() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return nextStarted(activity);
    }
}
