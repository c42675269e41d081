/*
 * Checks that the home screen loads the posters and that its three buttons open the cultures,
 * seeds and news screens. The menu entry asks for the CALL_PHONE permission and places the call
 * only once the permission is granted.
 */
package net.elnelix.evarietes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import net.elnelix.evarietes.AppTest;
import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own freshly
     * set-up activity.
     */
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void showsPostersAndOpensCulturesSeedsAndNews() throws Exception {
        // One poster view is expected once the posters have arrived.
        waitFor(() -> activity.content_posters.getChildCount() == 1);
        // The poster list is kept in the static ApplicationActivity.responsePosters, and each
        // entry is a full URL ending in the file name.
        assertTrue(ApplicationActivity.responsePosters.getPosters().get(0).endsWith("/files/affiche.png"));

        // Each click is checked before the next one, so every button is tied to the screen it
        // starts.
        activity.findViewById(R.id.btn_cultures).performClick();
        assertEquals(CulturesActivity.class, nextStarted(activity));
        activity.findViewById(R.id.btn_semences).performClick();
        assertEquals(SemencesActivity.class, nextStarted(activity));
        activity.findViewById(R.id.btn_news).performClick();
        assertEquals(NewsActivity.class, nextStarted(activity));
    }

    @Test
    public void menuCallsCallCentreOncePermitted() {
        // Without the permission, the first menu click only requests CALL_PHONE and must not start
        // a call.
        shadowOf(activity).clickMenuItem(R.id.menu_main);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the permission is granted, the same menu click starts ACTION_CALL with the tel: URI
        // of the call centre.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(activity).clickMenuItem(R.id.menu_main);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+22500000000", call.getDataString());
    }
}
