/*
 * Shared base for Robolectric app tests. Before each test class it starts a CatalogServer from the
 * stubs/catalog directory on port 0 and points Proxy at its endpoint, and afterwards it stops it.
 * The helpers pump the main looper while AsyncTasks finish, switch connectivity, read the launched
 * activity, seed the default language in the database, and tap list rows or links.
 */
package net.elnelix.evarietes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import catalog.CatalogServer;

import com.google.gson.Gson;

import istat.android.data.access.sqlite.SQLite;

import java.io.File;
import java.util.concurrent.Callable;

import net.elnelix.evarietes.business.core.ApplicationDefault;
import net.elnelix.evarietes.business.core.Proxy;
import net.elnelix.evarietes.data.DBClassLanguages;
import net.elnelix.evarietes.data.Langue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Runs each test under Robolectric against the catalogue stand-in, started on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static CatalogServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new CatalogServer(new File("stubs/catalog"), 0).start();
        // Proxy.ENDPOINT is static, so this one assignment covers every test in the class.
        Proxy.ENDPOINT = server.getEndpoint();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round checks the condition, asserts the ten-second deadline, runs queued
        // main-thread work such as onPostExecute, then sleeps 20 ms. A condition true on the third
        // check costs two rounds, about 40 ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // null removes the active network, so ConnectivityManager reports none.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    protected static Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
        // Pops the next recorded launch, so each call returns a later one; null when none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    protected static SQLite.SQL sql() throws Exception {
        return SQLite.fromConnection(ApplicationDefault.EXTRA_DB_NAME);
    }

    protected static void saveDefaultLanguage(String id) throws Exception {
        DBClassLanguages language = new DBClassLanguages();
        // Only id is set, so nom stays null. The id is pasted unescaped into the JSON, so it must
        // not contain quotes or backslashes.
        language.setLangue(new Gson().fromJson("{\"id\":\"" + id + "\"}", Langue.class));
        language.setDefault(true);
        sql().insert(language).execute();
    }

    protected static int count(RecyclerView recyclerView) {
        // A list with no adapter, as before a successful load, counts as 0 items.
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    /** Taps the item at that position, as a finger would. */
    protected static void tap(RecyclerView recyclerView, int position) {
        // Idling first runs pending layout so the row exists; findViewByPosition returns null for
        // a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        View child = recyclerView.getLayoutManager().findViewByPosition(position);
        float x = child.getX() + child.getWidth() / 2f;
        float y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the centre, 10 ms apart, form a single tap, which
        // RecyclerItemClickListener turns into onItemClick.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the first link of the text. */
    protected static void tapLink(TextView textView) {
        shadowOf(Looper.getMainLooper()).idle();
        Spannable text = (Spannable) textView.getText();
        int offset = text.getSpanStart(text.getSpans(0, text.length(), URLSpan.class)[0]);
        Layout layout = textView.getLayout();
        // One pixel past the start of the link's first character and past the line top, shifted by
        // padding, lands inside the link.
        float x = layout.getPrimaryHorizontal(offset) + textView.getTotalPaddingLeft() + 1;
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + textView.getTotalPaddingTop() + 1;
        // Only an up event is sent, straight to the movement method, because TextViewClickMovement
        // acts on that action alone.
        textView.getMovementMethod().onTouchEvent(textView, text, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
