/*
 * Checks that picking a language on the language screen saves every listed language with only the
 * picked one as default. It also stores the language in the preferences, hides the language screen
 * from then on and opens the home screen. A cultures screen opened afterwards then uses the picked
 * language.
 */
package net.elnelix.evarietes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.elnelix.evarietes.AppTest;
import net.elnelix.evarietes.business.core.ApplicationPreferenceManager;
import net.elnelix.evarietes.data.DBClassLanguages;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LanguagesActivityTest extends AppTest {

    @Test
    public void pickedLanguageBecomesDefaultAndHomeOpens() throws Exception {
        final LanguagesActivity activity = Robolectric.setupActivity(LanguagesActivity.class);
        // Two languages are expected once the list has loaded.
        waitFor(() -> count(activity.recyclerView) == 2);
        // Position 1 is the second language, "English", whose id "2" becomes the saved language.
        tap(activity.recyclerView, 1);

        // Ordered by descending id, so index 0 is the later-inserted row, here the picked
        // language.
        List<DBClassLanguages> saved = sql().select(DBClassLanguages.class).orderByDesc("id").execute();
        assertEquals(2, saved.size());
        assertTrue(saved.get(0).isDefault());
        assertEquals("English", saved.get(0).getLangue().getNom());
        assertFalse(saved.get(1).isDefault());
        ApplicationPreferenceManager prefs = ApplicationPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("2", prefs.getLanguage());
        // After a pick, the language screen is no longer shown at start.
        assertFalse(prefs.showLanguageScreen());
        assertEquals(MainActivity.class, nextStarted(activity));
        assertTrue(activity.isFinishing());

        // This new cultures screen reads language "2", so its single culture is named "Rice"
        // rather than "Riz".
        final CulturesActivity cultures = Robolectric.setupActivity(CulturesActivity.class);
        waitFor(() -> cultures.responseCultures != null && count(cultures.findViewById(net.elnelix.evarietes.R.id.recycler_view)) == 1);
        assertEquals("Rice", cultures.responseCultures.getCultures().get(0).getNom());
    }
}
