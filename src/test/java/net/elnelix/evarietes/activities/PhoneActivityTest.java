/*
 * Checks the phone screen, where Next subscribes the number and Skip moves on. On success, the
 * country code is joined to the number, the result is saved in the preferences, the phone screen
 * is switched off, and the language screen opens as this one finishes. Errors leave the screen
 * open with nothing saved. The helpers type a number, press Next and read the latest alert
 * message.
 */
package net.elnelix.evarietes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import net.elnelix.evarietes.AppTest;
import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class PhoneActivityTest extends AppTest {

    /**
     * Each test gets a fresh activity, and the same preferences the activity uses.
     */
    ApplicationPreferenceManager prefs = ApplicationPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    PhoneActivity activity = Robolectric.setupActivity(PhoneActivity.class);

    @Test
    public void nextSubscribesNumberSavesItAndOpensLanguages() throws Exception {
        assertFalse(prefs.isFirstRun());
        // The default code 225 is put before the local number, so "0701020304" is subscribed as
        // "2250701020304".
        next("0701020304");
        // Subscribing is asynchronous, so the test waits until the activity finishes.
        waitFor(activity::isFinishing);
        assertTrue(server.subscribers.contains("2250701020304"));
        assertEquals("2250701020304", prefs.getPhone());
        assertFalse(prefs.showPhoneScreen());
        assertEquals(LanguagesActivity.class, nextStarted(activity));
    }

    @Test
    public void subscriptionErrorsKeepTheScreen() throws Exception {
        // An empty number is caught on the screen itself: an inline error shows and no alert
        // dialog is opened.
        next("");
        assertEquals(View.VISIBLE, activity.message_error.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // "07 01" contains a space, so the subscription is refused; the test waits for the
        // progress dialog to close before reading the alert.
        next("07 01");
        waitFor(() -> !activity.dialog.isShowing());
        assertEquals("Numéro de téléphone invalide", message());

        // Offline, the request is not made and the no-connection message is shown.
        setOnline(false);
        next("0701020304");
        assertTrue(message().startsWith("Pas de connexion"));

        // None of the three failures above saved a phone number or hid the phone screen.
        assertFalse(activity.isFinishing());
        assertEquals("", prefs.getPhone());
        assertTrue(prefs.showPhoneScreen());
    }

    @Test
    public void skipOpensLanguagesForGood() throws Exception {
        // Skip hides the phone screen for later starts without subscribing anything.
        activity.findViewById(R.id.btn_skip).performClick();
        assertFalse(prefs.showPhoneScreen());
        assertEquals(LanguagesActivity.class, nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedCountryCodeIsSubscribedWithTheNumber() throws Exception {
        activity.countryCodePicker.performClick();
        // Item 1 of the code picker gives code 226, which replaces 225 both in the field and in
        // the subscribed number.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("226", activity.selectedCountryCode);
        assertEquals("+226", activity.countryCodePicker.getText().toString());
        next("0701020304");
        waitFor(activity::isFinishing);
        assertTrue(server.subscribers.contains("2260701020304"));
    }

    /**
     * Types the number and then presses Next, the order the activity reads them in.
     */
    private void next(String number) {
        activity.phone.setText(number);
        activity.btnNext.performClick();
    }

    /**
     * Returns the message of the latest alert dialog.
     */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }
}
