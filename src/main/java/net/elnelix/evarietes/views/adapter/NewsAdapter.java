/*
 * Lists news items by title, with their date text as received as the subtitle; NewsActivity
 * handles taps.
 */
package net.elnelix.evarietes.views.adapter;

import android.content.Context;

import java.util.List;

import net.elnelix.evarietes.data.News;

public class NewsAdapter extends ItemsAdapter<News> {

    public NewsAdapter(Context context, List<News> items) {
        super(context, items);
    }

    @Override
    String getTitle(News item) {
        return item.getTitre();
    }

    @Override
    String getSubtitle(News item) {
        return item.getDate();
    }
}
