/*
 * Checks that the news screen lists the news items, records the tapped one in the static
 * selectedNews and opens its details screen. The details screen shows the title and date from that
 * item. When offline, the empty view carries a message whose link reloads the list once the
 * connection is back.
 */
package net.elnelix.evarietes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import net.elnelix.evarietes.AppTest;
import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsActivityTest extends AppTest {

    @Test
    public void listsNewsAndTapShowsTheItem() throws Exception {
        final NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
        // Two items are expected after the asynchronous load.
        waitFor(() -> count(activity.recyclerView) == 2);
        tap(activity.recyclerView, 1);
        assertEquals("Nouvelle variété d'arachide", ApplicationActivity.selectedNews.getTitre());
        assertEquals(NewsDetailsActivity.class, nextStarted(activity));

        // The details activity reads selectedNews, so it must be created after the tap above.
        NewsDetailsActivity details = Robolectric.setupActivity(NewsDetailsActivity.class);
        assertEquals("Nouvelle variété d'arachide", ((TextView) details.findViewById(R.id.txt_titre)).getText().toString());
        assertEquals("02/04/2026", ((TextView) details.findViewById(R.id.txt_date)).getText().toString());
        // The image view is expected to be hidden for this item.
        assertEquals(View.GONE, details.findViewById(R.id.img_item).getVisibility());
    }

    @Test
    public void offlineShowsMessageWhoseRetryLinkLoads() throws Exception {
        setOnline(false);
        // Created while offline, so the empty view and the no-connection message show at once.
        final NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_empty).getVisibility());
        TextView message = activity.findViewById(R.id.text_message);
        assertTrue(message.getText().toString().startsWith("Pas de connexion"));

        // The connection comes back before the retry link is tapped, so the reload succeeds.
        setOnline(true);
        tapLink(message);
        waitFor(() -> count(activity.recyclerView) == 2);
        // After the reload, the list container is visible instead of the empty one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_list).getVisibility());
    }
}
