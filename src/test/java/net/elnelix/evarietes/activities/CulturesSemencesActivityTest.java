/*
 * Checks that the seeds screen of a culture shows that culture's seeds, downloads one audio file
 * per seed into the database, and opens the details screen of a tapped seed. The culture comes
 * from the static selectedCulture, which must be set before the activity is created.
 */
package net.elnelix.evarietes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import net.elnelix.evarietes.AppTest;
import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.business.core.Proxy;
import net.elnelix.evarietes.data.DBClassAudio;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CulturesSemencesActivityTest extends AppTest {

    @Test
    public void listsCultureSeedsDownloadsTheirAudioAndTapOpensSeed() throws Exception {
        // The first culture that Proxy returns for language "1" is "Riz"; it is set here because
        // the activity reads it in onCreate.
        ApplicationActivity.selectedCulture = new Proxy().GetCultures("1").getCultures().get(0);
        final CulturesSemencesActivity activity = Robolectric.setupActivity(CulturesSemencesActivity.class);
        assertEquals("Riz", activity.toolbarTitle.getText().toString());
        // The seeds come from the culture already in memory, so the two rows exist as soon as
        // setup returns.
        assertEquals(2, count(activity.findViewById(R.id.recycler_view)));

        // The downloads finish in the background; two rows mean one per seed.
        waitFor(() -> sql().select(DBClassAudio.class).execute().size() == 2);
        List<DBClassAudio> audios = sql().select(DBClassAudio.class).orderByDesc("id").execute();
        for (DBClassAudio audio : audios) {
            // Each saved path must point to a file with content.
            assertTrue(new File(audio.getDataPath()).length() > 0);
        }

        tap(activity.findViewById(R.id.recycler_view), 1);
        assertEquals("Riz irrigué R2", ApplicationActivity.selectedSemence.getNom());
        // productType is set to "semence" on the tap, along with selectedSemence.
        assertEquals("semence", ApplicationActivity.productType);
        assertEquals(SemenceDetailsActivity.class, nextStarted(activity));
    }
}
