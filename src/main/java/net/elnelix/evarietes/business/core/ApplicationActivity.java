/*
 * Base activity that the app's screens extend to share toolbar and status-bar setup, a switch
 * between loading, empty and list panels, the options menu, and SQLite storage of languages,
 * cultures, seeds and audio records. It also holds navigation to every screen, sending an order by
 * SMS, and audio download and playback. Screens hand data to each other through public static
 * fields such as selectedSemence, selectedCulture, selectedNews, message and mPlayer, because the
 * launch methods put no extras on their intents. Each database helper first calls
 * openDBConnection, which reloads the sql field from the connection registered under
 * ApplicationDefault.EXTRA_DB_NAME, so the application class must register it before any helper
 * runs. Subclasses override fetch, which reload calls once the loading panel is visible and the
 * device is online.
 */
package net.elnelix.evarietes.business.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cnrylmz.zionfiledownloader.FILE_TYPE;
import com.cnrylmz.zionfiledownloader.ZionDownloadFactory;
import com.cnrylmz.zionfiledownloader.ZionDownloadListener;

import dev.yvessoro_toolkit.Utility.Utilities;

import istat.android.data.access.sqlite.SQLite;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.activities.CulturesActivity;
import net.elnelix.evarietes.activities.CulturesSemencesActivity;
import net.elnelix.evarietes.activities.LanguagesActivity;
import net.elnelix.evarietes.activities.MainActivity;
import net.elnelix.evarietes.activities.NewsActivity;
import net.elnelix.evarietes.activities.NewsDetailsActivity;
import net.elnelix.evarietes.activities.PhoneActivity;
import net.elnelix.evarietes.activities.SemenceDetailsActivity;
import net.elnelix.evarietes.activities.SemencesActivity;
import net.elnelix.evarietes.data.Audio;
import net.elnelix.evarietes.data.Culture;
import net.elnelix.evarietes.data.DBClassAudio;
import net.elnelix.evarietes.data.DBClassCultures;
import net.elnelix.evarietes.data.DBClassLanguages;
import net.elnelix.evarietes.data.DBClassSemences;
import net.elnelix.evarietes.data.Langue;
import net.elnelix.evarietes.data.News;
import net.elnelix.evarietes.data.ResponseCultures;
import net.elnelix.evarietes.data.ResponsePosters;
import net.elnelix.evarietes.data.ResponseSemences;
import net.elnelix.evarietes.data.Semence;
import net.elnelix.evarietes.utilities.PermissionCheck;
import net.elnelix.evarietes.utilities.TextViewClickMovement;
import net.elnelix.evarietes.views.custom.CustomTextViewRegular;


public abstract class ApplicationActivity extends AppCompatActivity {

    protected String TYPE_SEMENCE = "semence";
    /**
     * Handle to the shared SQLite connection. It is null until openDBConnection first succeeds,
     * and a failed lookup leaves the previous value in place.
     */
    protected SQLite.SQL sql;
    /**
     * Set by getPreferenceManager. Each call stores a fresh object, because
     * ApplicationPreferenceManager.getInstance builds a new one every time.
     */
    protected ApplicationPreferenceManager prefManager;

    /**
     * Static, so the posters response outlives any single activity and every subclass reads the
     * same value.
     */
    public static ResponsePosters responsePosters;

    //comands fields
    public static String message;

    public static String productType;

    /**
     * The chosen seed travels between screens through this static field, since
     * launchProductSemencesActivity starts its screen with a bare intent.
     */
    public static Semence selectedSemence;

    /**
     * Builds a manager for the given context, stores it in prefManager and returns it. Every call
     * replaces the stored instance.
     */
    protected ApplicationPreferenceManager getPreferenceManager(Context context) {
        prefManager = ApplicationPreferenceManager.getInstance(context);
        return prefManager;
    }

    /**
     * colorId goes straight to setStatusBarColor, so it must be a resolved ARGB color rather than
     * a resource id. Below Lollipop the method does nothing.
     */
    protected void changeStatusBarColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Without this flag the window does not paint the status bar background, and the color
            // set next would not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(colorId);
        }
    }

    /**
     * Needs a layout containing R.id.toolbar and a CustomTextViewRegular with id
     * R.id.toolbar_title. If either is missing, findViewById returns null and the calls below
     * throw.
     */
    protected void initializeToolbar(String title, boolean homeAsUp) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (homeAsUp) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
        setSupportActionBar(toolbar);
        // Up clicks then arrive in onOptionsItemSelected as android.R.id.home, which calls
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
        ((CustomTextViewRegular) findViewById(R.id.toolbar_title)).setText(title);
    }

    /**
     * Shows the panel of that id and hides the other two of the loading, empty and list panels.
     */
    protected void showPanel(int panelId) {
        // Any id other than these three hides all three panels.
        for (int id : new int[]{R.id.content_loading, R.id.content_empty, R.id.content_list}) {
            findViewById(id).setVisibility(id == panelId ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the message in the empty panel; its "#retry" link calls reload.
     */
    protected void showMessage(int message) {
        showPanel(R.id.content_empty);
        CustomTextViewRegular messageText = findViewById(R.id.text_message);
        // The string resource is parsed as HTML so it can carry the #retry anchor that the
        // listener below reacts to.
        messageText.setText(Html.fromHtml(getString(message)));
        messageText.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String linkText, TextViewClickMovement.LinkType linkType, String url) {
                // Other links are ignored. The comparison ignores case, so "#RETRY" also triggers
                // a reload.
                if (url.equalsIgnoreCase("#retry")) {
                    reload();
                }
            }

            @Override
            public void onLongClick(String url) {
            }
        }, this));
    }

    /**
     * Shows the loading panel and fetches when online; offline shows the connectivity message.
     */
    protected void reload() {
        showPanel(R.id.content_loading);
        if (Utilities.isOnline(this)) {
            // reload leaves the loading panel showing, so the fetch override must switch to the
            // list or empty panel when it finishes.
            fetch();
        } else {
            showMessage(R.string.message_error_connectivity);
        }
    }

    /**
     * Hook with an empty body. Subclasses that use reload override it to load their data.
     */
    protected void fetch() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the toolbar up arrow, goes back, and menu_main places a call to the call center.
        // Both cases then fall through to the superclass, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_main:
                launchCall();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    protected void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Looks up the connection that ApplicationDefault registered under EXTRA_DB_NAME. On an
     * exception only the stack trace is printed and sql keeps its earlier value, which is null
     * before the first success.
     */
    protected void openDBConnection() {
        try {
            sql = SQLite.fromConnection(ApplicationDefault.EXTRA_DB_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole languages table: each saved row is deleted by id, then each given object
     * is inserted in list order. An empty list leaves the table empty. A null list throws in the
     * insert loop, after the deletes have already run.
     */
    protected void saveLanguagesData(List<DBClassLanguages> languagesList) {
        openDBConnection();
        List<DBClassLanguages> list = this.getSavedLanguagesDataList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sql.deleteById(DBClassLanguages.class, list.get(i).getId());
            }
        }

        for (DBClassLanguages object : languagesList) {
            sql.insert(object).execute();
        }
    }

    /**
     * Keeps a single row. Every existing row is deleted, then one DBClassCultures that wraps the
     * whole response is inserted.
     */
    protected void saveCulturesData(ResponseCultures responseCultures) {
        openDBConnection();
        List<DBClassCultures> list = this.getSavedCulturesDataList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sql.deleteById(DBClassCultures.class, list.get(i).getId());
            }
        }
        DBClassCultures object = new DBClassCultures();
        object.setCultures(responseCultures);
        sql.insert(object).execute();
    }

    /**
     * Same single-row replacement as saveCulturesData, applied to the seeds response.
     */
    protected void saveSemencesData(ResponseSemences responseSemences) {
        openDBConnection();
        List<DBClassSemences> list = this.getSavedSemencesDataList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sql.deleteById(DBClassSemences.class, list.get(i).getId());
            }
        }
        DBClassSemences object = new DBClassSemences();
        object.setSemences(responseSemences);
        sql.insert(object).execute();
    }

    /**
     * Upserts by audio id. The first saved row whose idAudio matches, ignoring case, is deleted,
     * and its file is deleted too when the path changed; then the new row is inserted. With no
     * match the row is simply added. Example: a saved row "a1" points to path P and a new download
     * of "a1" lands at Q, so P is removed from disk, the old row is deleted and the row with Q is
     * inserted.
     */
    protected void saveAudioData(DBClassAudio dbClassAudio) {
        openDBConnection();
        List<DBClassAudio> list = this.getSavedAudioDataList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIdAudio().equalsIgnoreCase(dbClassAudio.getIdAudio())) {
                    // When the path is unchanged, the file on disk is the one the new row points
                    // to, so it is kept.
                    if (!list.get(i).getDataPath().equals(dbClassAudio.getDataPath())) {
                        this.deleteAudioFile(list.get(i).getDataPath());
                    }
                    sql.deleteById(DBClassAudio.class, list.get(i).getId());
                    // Stops at the first match, so at most one older row per id is removed.
                    break;
                }
            }
        }
        sql.insert(dbClassAudio).execute();

    }

    /**
     * Sorted by id descending, so rows with higher ids come first.
     */
    protected List<DBClassLanguages> getSavedLanguagesDataList() {
        openDBConnection();
        return sql.select(DBClassLanguages.class).orderByDesc("id").execute();
    }

    /**
     * Returns the Langue of the first saved row flagged as default, scanning from the highest id.
     * Returns null when no row is flagged or the table is empty. The table is queried twice, once
     * for the size check and once for the loop.
     */
    protected Langue getDefaultLanguage() {
        if (this.getSavedLanguagesDataList().size() > 0) {
            for (DBClassLanguages langue : this.getSavedLanguagesDataList()) {
                if (langue.isDefault())
                    return langue.getLangue();
            }
        }
        return null;
    }

    protected List<DBClassCultures> getSavedCulturesDataList() {
        openDBConnection();
        return sql.select(DBClassCultures.class).orderByDesc("id").execute();
    }

    protected List<DBClassSemences> getSavedSemencesDataList() {
        openDBConnection();
        return sql.select(DBClassSemences.class).orderByDesc("id").execute();
    }

    protected List<DBClassAudio> getSavedAudioDataList() {
        openDBConnection();
        return sql.select(DBClassAudio.class).orderByDesc("id").execute();
    }


    /**
     * Matches idAudio exactly, unlike saveAudioData, which ignores case. An empty list means no
     * row has that exact id.
     */
    protected List<DBClassAudio> getAudioFromDB(String audioId) {
        openDBConnection();
        return sql.select(DBClassAudio.class).where("idAudio").equalTo(audioId).execute();
    }

    /**
     * Read through getSelectedCulture. Like the other static selections, it carries the user's
     * choice from one screen to the next.
     */
    public static Culture selectedCulture;

    protected Culture getSelectedCulture() {
        return selectedCulture;
    }

    /**
     * Each launch method starts its screen with a bare intent. The target screen reads any
     * selection from the static fields above.
     */
    protected void launchMainActivity(Context context) {
        startActivity(new Intent(context, MainActivity.class));
    }

    protected void launchPhoneActivity(Context context) {
        startActivity(new Intent(context, PhoneActivity.class));
    }

    protected void launchLanguageActivity(Context context) {
        startActivity(new Intent(context, LanguagesActivity.class));
    }

    protected void launchCulturesActivity(Context context) {
        startActivity(new Intent(context, CulturesActivity.class));
    }

    protected void launchCulturesDetailsActivity(Context context) {
        startActivity(new Intent(context, CulturesSemencesActivity.class));
    }

    /**
     * Holds the player most recently created by playAudioLocally or playAudioFromURL. It is
     * static, so every activity sees the same player.
     */
    public static MediaPlayer mPlayer;

    protected void launchSemencesActivity(Context context) {
        startActivity(new Intent(context, SemencesActivity.class));
    }

    protected void launchNewsActivity(Context context) {
        startActivity(new Intent(context, NewsActivity.class));
    }

    /**
     * Starts as null. The news details screen reads the chosen item from here, since
     * launchNewsDetailsActivity passes no extras.
     */
    public static News selectedNews = null;

    protected void launchNewsDetailsActivity(Context context) {
        startActivity(new Intent(context, NewsDetailsActivity.class));
    }

    protected void launchProductSemencesActivity(Context context) {
        startActivity(new Intent(context, SemenceDetailsActivity.class));
    }

    /**
     * Dials the call center number from resources directly with ACTION_CALL. When
     * PermissionCheck.call returns false, nothing is started.
     */
    protected void launchCall() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + getResources().getString(R.string.call_center_number)));
        if (PermissionCheck.call(this)) {
            startActivity(callIntent);
        }
    }

    /**
     * Destination number for the order SMS that send transmits.
     */
    String phoneNo = "+22500000000";
    /**
     * Request code that links the SEND_SMS request to its case in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 0;

    /**
     * With SEND_SMS already granted, it sends the static message at once. Otherwise it asks for
     * the permission, and onRequestPermissionsResult sends on grant. When the system reports that
     * a rationale should be shown, it neither asks nor sends.
     */
    protected void sendSMSMessage() {
        if (ContextCompat.checkSelfPermission(ApplicationActivity.this,
                Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(ApplicationActivity.this,
                    Manifest.permission.SEND_SMS)) {

            } else {

                ActivityCompat.requestPermissions(ApplicationActivity.this,
                        new String[]{Manifest.permission.SEND_SMS},
                        MY_PERMISSIONS_REQUEST_SEND_SMS);

                // MY_PERMISSIONS_REQUEST_SEND_SMS is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        } else {
            send();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the SMS request code is handled. A denial, or a cancelled request with empty
        // arrays, shows a failure toast instead of sending.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    send();
                } else {
                    Toast.makeText(getApplicationContext(), "SMS faild, please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            }

        }
    }

    /**
     * Sends the static message field as one text to phoneNo, with no sent or delivery intents. The
     * success dialog therefore appears at once, without waiting for any delivery report.
     * SmsManager rejects a null or empty text, so message must be set before this runs.
     */
    void send() {
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phoneNo, null, message, null, null);
        Utilities.Dialog(ApplicationActivity.this, "Informations",
                "Commande envoyée avec succès", "OK", R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
    }


    /**
     * Downloads the audio's URL as an MP3 named after its audio id. On success the full path is
     * stored through saveAudioData, which also removes an older file for the same id. Paused,
     * busy, failed and pending callbacks do nothing, so a failed download leaves no row and shows
     * no message.
     */
    protected void downloadAudio(final Audio audio) {
        ZionDownloadFactory zionDownloadFactory = new ZionDownloadFactory(ApplicationActivity.this, // context
                audio.getUrl(), // download path file
                audio.getIdAudio());

        zionDownloadFactory
                .downloadFile(FILE_TYPE.MP3)
                .start(new ZionDownloadListener() {
                    @Override
                    public void OnPaused(String status) {

                    }

                    @Override
                    public void OnBusy() {

                    }

                    @Override
                    public void OnSuccess(String completePath) {
                        Toast.makeText(ApplicationActivity.this, "Téléchargement terminé", Toast.LENGTH_SHORT).show();
                        Log.i("success", "OnSuccess: " + completePath);
                        DBClassAudio dbClassAudio = new DBClassAudio();
                        dbClassAudio.setIdAudio(audio.getIdAudio());
                        dbClassAudio.setDataPath(completePath);
                        saveAudioData(dbClassAudio);
                    }

                    @Override
                    public void OnFailed(String msg) {

                    }

                    @Override
                    public void OnPending(String status) {

                    }
                });
    }

    /**
     * Uses the path part of the parsed Uri, so both a file URI and a plain path work. Returns true
     * only when the file existed and was deleted.
     */
    protected boolean deleteAudioFile(String path) {
        Uri uri = Uri.parse(path);
        File file = new File(uri.getPath());
        if (file.exists()) {
            if (file.delete()) {
                System.out.println("file Deleted :" + path);
                return true;
            } else {
                System.out.println("file not Deleted :" + path);
            }
        }
        return false;
    }

    /**
     * Creates a new player, loads the URI and starts playback. prepare is synchronous, so the
     * calling thread waits until the source is ready. An IOException is only printed, and the
     * player stays unstarted.
     */
    protected void playAudioLocally(String audioURI) {
        Uri uri = Uri.parse(audioURI);
        mPlayer = new MediaPlayer();
        // The stream type must be set before prepare to take effect.
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // playing local file
        try {
            mPlayer.setDataSource(getApplicationContext(), uri);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as playAudioLocally but reads from a URL string. Because prepare is synchronous, the
     * calling thread blocks while the stream buffers.
     */
    protected void playAudioFromURL(String audioURI) {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mPlayer.setDataSource(audioURI);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
