/*
 * Lists Semence entries by name with their culture text as the subtitle; a null value leaves that
 * line blank.
 */
package net.elnelix.evarietes.views.adapter;

import android.content.Context;

import java.util.List;

import net.elnelix.evarietes.data.Semence;

public class SemencesAdapter extends ItemsAdapter<Semence> {

    public SemencesAdapter(Context context, List<Semence> items) {
        super(context, items);
    }

    @Override
    String getTitle(Semence item) {
        return item.getNom();
    }

    @Override
    String getSubtitle(Semence item) {
        return item.getCulture();
    }
}
