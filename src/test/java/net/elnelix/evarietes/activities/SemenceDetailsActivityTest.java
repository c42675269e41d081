/*
 * Checks the details screen of a seed: the fields shown, the audio download, playback with its
 * play/stop icon across track end and pause/resume, and ordering. An order is sent both as an SMS
 * and to the server. The seed and product type are put into static fields before each test, since
 * the activity reads them in onCreate. Playback goes through the shared static
 * ApplicationActivity.mPlayer. ShadowMediaPlayer is told that every source lasts 1000 ms, which
 * lets a later 2-second idle run a track to its end.
 */
package net.elnelix.evarietes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import net.elnelix.evarietes.AppTest;
import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.business.core.Proxy;
import net.elnelix.evarietes.data.DBClassAudio;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class SemenceDetailsActivityTest extends AppTest {

    @Before
    public void selectSeed() {
        // The first seed that Proxy returns for language "1" is "Riz pluvial R1", the seed that
        // every test here checks.
        ApplicationActivity.selectedSemence = new Proxy().GetSemences("1").getSemences().get(0);
        ApplicationActivity.productType = "semence";
        // Every data source is given a 1000 ms duration with no preparation delay, so playback can
        // start right after a click.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void showsEveryFieldAndDownloadsTheAudio() throws Exception {
        SemenceDetailsActivity activity = Robolectric.setupActivity(SemenceDetailsActivity.class);
        assertEquals("Riz pluvial R1", activity.toolbarTitle.getText().toString());
        assertEquals(View.VISIBLE, activity.content_semence.getVisibility());
        assertEquals("R-101", activity.code.getText().toString());
        assertEquals("Oryza sativa", activity.nom_scientifique.getText().toString());
        assertEquals("Service semencier national", activity.en_charge.getText().toString());
        assertEquals("Sensible à la verse", activity.weakness.getText().toString());
        // audioUrl is built from the seed's audio file name on the server.
        assertTrue(activity.audioUrl.endsWith("/files/riz.mp3"));
        // The download is asynchronous; a single audio row is expected for this seed.
        waitFor(() -> sql().select(DBClassAudio.class).execute().size() == 1);
        assertTrue(new File(sql().select(DBClassAudio.class).execute().get(0).getDataPath()).isFile());
    }

    @Test
    public void savedCopyPlaysAndButtonStopsAndPlaysAgainAfterTrackEndOrPause() throws Exception {
        // A saved row with id "a-101" makes the player use the local path instead of the URL, as
        // asserted after the first click.
        DBClassAudio saved = new DBClassAudio();
        saved.setIdAudio("a-101");
        saved.setDataPath("/saved/a-101.mp3");
        sql().insert(saved).execute();
        // The controller is kept so that the test can pause and resume the same activity later.
        ActivityController<SemenceDetailsActivity> controller = Robolectric.buildActivity(SemenceDetailsActivity.class).setup();
        SemenceDetailsActivity activity = controller.get();

        activity.btnPlayAudio.performClick();
        assertTrue(ApplicationActivity.mPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(activity, Uri.parse("/saved/a-101.mp3")), shadowOf(ApplicationActivity.mPlayer).getDataSource());
        // While playing, the button shows the stop icon.
        assertEquals(R.drawable.ic_action_stop_read, shadowOf(activity.icon.getDrawable()).getCreatedFromResId());

        // Two seconds is more than the 1000 ms track, so playback completes during this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ApplicationActivity.mPlayer.isPlaying());
        // After the track has ended, one click shows the read icon again, and the next click
        // starts playback again.
        activity.btnPlayAudio.performClick();
        assertEquals(R.drawable.ic_action_read, shadowOf(activity.icon.getDrawable()).getCreatedFromResId());
        activity.btnPlayAudio.performClick();
        assertTrue(ApplicationActivity.mPlayer.isPlaying());

        // Pausing the activity stops the player, and resuming restarts it with the stop icon back.
        controller.pause();
        assertFalse(ApplicationActivity.mPlayer.isPlaying());
        controller.resume();
        assertTrue(ApplicationActivity.mPlayer.isPlaying());
        assertEquals(R.drawable.ic_action_stop_read, shadowOf(activity.icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutSavedCopyStreamsTheUrlAndKeepsItsDownload() throws Exception {
        // "a-1010" starts with "a-101" but is a different id; the player must not pick it up, so
        // the URL is streamed instead.
        DBClassAudio other = new DBClassAudio();
        other.setIdAudio("a-1010");
        other.setDataPath("/saved/a-1010.mp3");
        sql().insert(other).execute();
        // Offline during setup, so no download starts then; back online before the click, so the
        // stream can be opened.
        setOnline(false);
        SemenceDetailsActivity activity = Robolectric.setupActivity(SemenceDetailsActivity.class);
        setOnline(true);
        activity.btnPlayAudio.performClick();
        assertTrue(ApplicationActivity.mPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(activity.audioUrl), shadowOf(ApplicationActivity.mPlayer).getDataSource());

        // Two more clicks, one to stop and one to play again; the test then waits until two toasts
        // have been shown.
        activity.btnPlayAudio.performClick();
        activity.btnPlayAudio.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // like() without a wildcard matches "a-101" exactly, leaving out the "a-1010" row.
        List<DBClassAudio> saved = sql().select(DBClassAudio.class).where("idAudio").like("a-101").execute();
        // One row for the seed's own id means the streamed audio was also downloaded and saved as
        // a file.
        assertEquals(1, saved.size());
        assertTrue(new File(saved.get(0).getDataPath()).isFile());
    }

    @Test
    public void unreachableAudioLeavesTheScreenUsable() throws Exception {
        setOnline(false);
        SemenceDetailsActivity activity = Robolectric.setupActivity(SemenceDetailsActivity.class);
        setOnline(true);
        // The shadow player throws IOException for this URL, so playback cannot start.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity.audioUrl), new IOException("unreachable"));
        activity.btnPlayAudio.performClick();
        assertFalse(ApplicationActivity.mPlayer.isPlaying());
        // The playing flag stays false, so the button still behaves as a play button.
        assertFalse(activity.playing);
    }

    @Test
    public void orderGoesBySmsAndToTheServer() throws Exception {
        // With SEND_SMS already granted, the order goes out as an SMS with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        SemenceDetailsActivity activity = Robolectric.setupActivity(SemenceDetailsActivity.class);
        order(activity, "Awa", "0701", "10");

        // The SMS text joins the seed name, customer name, contact and quantity in kilograms.
        assertEquals("Commande e-variete de Riz pluvial R1 par Awa, contact 0701, quantité 10 kg",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // The server reply arrives later, so the test polls until the alert shows the
        // confirmation.
        waitFor(() -> message().startsWith("Commande de"));
        // The last order received carries each field under its own form key.
        Map<String, String> order = server.orders.get(server.orders.size() - 1);
        assertEquals("Awa", order.get("name"));
        assertEquals("0701", order.get("phone"));
        assertEquals("Riz pluvial R1", order.get("products"));
        assertEquals("10", order.get("quantity"));
        // No log line under the "PT-Proxy" tag may contain the customer's name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PT-Proxy")) {
            assertFalse(item.msg.contains("Awa"));
        }
    }

    @Test
    public void refusedSmsPermissionAndRefusedOrderAreShown() throws Exception {
        SemenceDetailsActivity activity = Robolectric.setupActivity(SemenceDetailsActivity.class);
        // The order count before the attempt, compared at the end.
        int orders = server.orders.size();
        // An empty name is sent on purpose, so that the server refuses the order.
        order(activity, "", "0701", "10");

        assertEquals(Manifest.permission.SEND_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The permission result is delivered directly as denied, since the test cannot answer the
        // system prompt.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.SEND_SMS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("SMS faild, please try again.", ShadowToast.getTextOfLatestToast());
        // No SMS is sent after the denial.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        waitFor(() -> message().equals("Veuillez remplir tous les champs de la commande"));
        // The refused order does not add to the server's list.
        assertEquals(orders, server.orders.size());
    }

    /**
     * The Order button opens a dialog whose fields are filled and then confirmed with its positive
     * button.
     */
    private static void order(SemenceDetailsActivity activity, String name, String phone, String quantity) {
        activity.btnOrder.performClick();
        activity.nom.setText(name);
        activity.telephone.setText(phone);
        activity.quantite.setText(quantity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the confirmation posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives "" while no alert dialog exists, so waitFor predicates can call it before a reply has
     * arrived.
     */
    private static String message() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? "" : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
