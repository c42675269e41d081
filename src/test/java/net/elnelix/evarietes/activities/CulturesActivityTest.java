/*
 * Checks that the cultures screen lists the cultures of the saved default language and opens the
 * seeds screen for the tapped one. It also checks that the list is kept in the database for
 * offline use, and what the screen shows when offline or when no language is usable. Each test
 * sets the language and the connection state before creating the activity, because the activity
 * reads both as it starts.
 */
package net.elnelix.evarietes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import net.elnelix.evarietes.AppTest;
import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.data.DBClassCultures;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CulturesActivityTest extends AppTest {

    @Test
    public void listsCulturesOfDefaultLanguageAndTapOpensItsSeeds() throws Exception {
        saveDefaultLanguage("1");
        final CulturesActivity activity = Robolectric.setupActivity(CulturesActivity.class);
        // The list is filled after setup returns, so the test waits on the row count rather than
        // asserting at once; language "1" is expected to yield three rows.
        waitFor(() -> count(activity.findViewById(R.id.recycler_view)) == 3);
        assertEquals(View.VISIBLE, activity.content_list.getVisibility());
        // A single DBClassCultures row holds the fetched list; this saved copy is what an offline
        // start reads back.
        assertEquals(1, sql().select(DBClassCultures.class).execute().size());

        // Tapping position 1 picks the second row; the activity stores that culture in the static
        // selectedCulture before starting the seeds screen.
        tap(activity.findViewById(R.id.recycler_view), 1);
        assertEquals("Maïs", ApplicationActivity.selectedCulture.getNom());
        assertEquals(CulturesSemencesActivity.class, nextStarted(activity));
    }

    @Test
    public void offlineShowsSavedCopy() throws Exception {
        saveDefaultLanguage("2");
        final CulturesActivity online = Robolectric.setupActivity(CulturesActivity.class);
        waitFor(() -> count(online.findViewById(R.id.recycler_view)) == 1);

        // The online run above saved a copy for language "2", so the offline activity can show it
        // without any fetch.
        setOnline(false);
        CulturesActivity offline = Robolectric.setupActivity(CulturesActivity.class);
        // No waitFor here: when offline, the saved copy is bound during setup.
        assertEquals(1, count(offline.findViewById(R.id.recycler_view)));
        assertEquals("Rice", offline.responseCultures.getCultures().get(0).getNom());
    }

    @Test
    public void offlineWithoutCopyShowsMessageWhoseRetryLinkFetches() throws Exception {
        saveDefaultLanguage("1");
        // Offline with nothing saved yet, so the empty view and the no-connection message are
        // expected.
        setOnline(false);
        final CulturesActivity activity = Robolectric.setupActivity(CulturesActivity.class);
        assertEquals(View.VISIBLE, activity.content_empty.getVisibility());
        assertTrue(activity.messageText.getText().toString().startsWith("Pas de connexion"));

        // Connectivity is restored before the link is tapped, so the retry fetch reaches the
        // server and fills the list.
        setOnline(true);
        tapLink(activity.messageText);
        waitFor(() -> count(activity.findViewById(R.id.recycler_view)) == 3);
        assertEquals(View.GONE, activity.content_empty.getVisibility());
    }

    @Test
    public void unknownOrMissingLanguageShowsEmptyMessageAndSavesNothing() throws Exception {
        // No default language is saved, so the activity opens the language screen and still shows
        // the no-cultures message.
        final CulturesActivity withoutLanguage = Robolectric.setupActivity(CulturesActivity.class);
        assertEquals(LanguagesActivity.class, nextStarted(withoutLanguage));
        waitFor(() -> withoutLanguage.content_empty.getVisibility() == View.VISIBLE);
        assertTrue(withoutLanguage.messageText.getText().toString().startsWith("Aucune culture"));
        // Nothing is stored when no list was received.
        assertEquals(0, sql().select(DBClassCultures.class).execute().size());

        // Language "9" has no cultures in the catalogue, so the same message is shown.
        saveDefaultLanguage("9");
        final CulturesActivity activity = Robolectric.setupActivity(CulturesActivity.class);
        waitFor(() -> activity.content_empty.getVisibility() == View.VISIBLE);
        assertTrue(activity.messageText.getText().toString().startsWith("Aucune culture"));
    }
}
