/*
 * Checks the seeds screen: it lists every seed of the default language and keeps a saved copy that
 * an offline start reads. Search filters by seed name or culture name without regard to case,
 * survives pause and resume, and the clear button restores the full list. It also checks that
 * audio files already in the database are kept while only the missing ones are downloaded. The two
 * helpers insert a saved audio row and run a search.
 */
package net.elnelix.evarietes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.List;

import net.elnelix.evarietes.AppTest;
import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.data.DBClassAudio;
import net.elnelix.evarietes.data.DBClassSemences;
import net.elnelix.evarietes.data.ResponseSemences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SemencesActivityTest extends AppTest {

    @Test
    public void listsSeedsAndOfflineShowsSavedCopy() throws Exception {
        saveDefaultLanguage("1");
        final SemencesActivity online = Robolectric.setupActivity(SemencesActivity.class);
        // Language "1" yields four seeds in total, taken from all of its cultures.
        waitFor(() -> count(online.recyclerViewSemences) == 4);
        // The fetched list is stored as a single DBClassSemences row.
        assertEquals(1, sql().select(DBClassSemences.class).execute().size());

        setOnline(false);
        // Offline, the saved copy is bound during setup, so the four rows are there without
        // waiting.
        SemencesActivity offline = Robolectric.setupActivity(SemencesActivity.class);
        assertEquals(4, count(offline.recyclerViewSemences));
        assertEquals(View.VISIBLE, offline.content_list.getVisibility());

        // The saved copy is replaced by a row whose ResponseSemences holds no seeds.
        sql().deleteById(DBClassSemences.class, sql().select(DBClassSemences.class).execute().get(0).getId());
        DBClassSemences withoutSeeds = new DBClassSemences();
        withoutSeeds.setSemences(new ResponseSemences());
        sql().insert(withoutSeeds).execute();
        // There is no assertion here: the test passes if an offline start, pause and resume over a
        // copy holding no seeds throw nothing.
        Robolectric.buildActivity(SemencesActivity.class).setup().pause().resume();
    }

    @Test
    public void searchesByNameOrCultureAndTapsOpenTheSeedShownAfterResume() throws Exception {
        saveDefaultLanguage("1");
        ActivityController<SemencesActivity> controller = Robolectric.buildActivity(SemencesActivity.class).setup();
        final SemencesActivity activity = controller.get();
        waitFor(() -> count(activity.recyclerViewSemences) == 4);

        // Lowercase "maïs" matches the culture name "Maïs", so the filter also looks at the
        // culture.
        search(activity, "maïs");
        assertEquals(1, count(activity.recyclerViewSemences));
        // Uppercase "IRRIGUÉ" matches the seed name "Riz irrigué R2", so matching ignores case.
        search(activity, "IRRIGUÉ");
        assertEquals(1, count(activity.recyclerViewSemences));

        search(activity, "arachide");
        // The filter set before pause is still applied after resume.
        controller.pause().resume();
        assertEquals(1, count(activity.recyclerViewSemences));
        // Position 0 of the filtered list is the one remaining seed, "Arachide A1".
        tap(activity.recyclerViewSemences, 0);
        assertEquals("Arachide A1", ApplicationActivity.selectedSemence.getNom());
        assertEquals(SemenceDetailsActivity.class, nextStarted(activity));

        // The clear button restores all four seeds.
        activity.findViewById(R.id.lyt_clear).performClick();
        assertEquals(4, count(activity.recyclerViewSemences));

        // With no seed or culture matching, the empty view shows its no-match message.
        search(activity, "zzz");
        assertEquals(View.VISIBLE, activity.content_empty.getVisibility());
        assertTrue(activity.messageText.getText().toString().startsWith("Aucune semence ne correspond"));
    }

    @Test
    public void savedAudioIsKeptAndOnlyTheOthersAreDownloaded() throws Exception {
        saveDefaultLanguage("1");
        // Saved rows for two of the four seeds; only the other two should be downloaded.
        save("a-101");
        save("a-102");
        Robolectric.setupActivity(SemencesActivity.class);
        // Four rows means the two missing files were added.
        waitFor(() -> sql().select(DBClassAudio.class).execute().size() == 4);
        // The pause and the main-looper idle give any later download time to finish, so that an
        // extra or replaced row would show up in the checks below.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // "a-10%" matches both saved ids, so two rows mean neither was saved twice.
        List<DBClassAudio> audios = sql().select(DBClassAudio.class).where("idAudio").like("a-10%").execute();
        assertEquals(2, audios.size());
        // A saved row keeps its original path and is not overwritten by a download.
        assertEquals("/saved/a-101.mp3", audios.get(0).getDataPath());
        assertEquals(4, sql().select(DBClassAudio.class).execute().size());
    }

    /**
     * Inserts an audio row whose path is built from the id, e.g. "a-101" gives "/saved/a-101.mp3".
     */
    private static void save(String idAudio) throws Exception {
        DBClassAudio audio = new DBClassAudio();
        audio.setIdAudio(idAudio);
        audio.setDataPath("/saved/" + idAudio + ".mp3");
        sql().insert(audio).execute();
    }

    /**
     * Sets the text and then clicks the search area, which is what applies the filter.
     */
    private static void search(SemencesActivity activity, String text) {
        activity.searchView.setText(text);
        activity.findViewById(R.id.lyt_search).performClick();
    }
}
