/*
 * Lists cultures by name with a count of their Semence entries; for example, 3 entries give "3
 * semence(s)".
 */
package net.elnelix.evarietes.views.adapter;

import android.content.Context;

import java.util.List;

import net.elnelix.evarietes.data.Culture;

public class CulturesAdapter extends ItemsAdapter<Culture> {

    public CulturesAdapter(Context context, List<Culture> items) {
        super(context, items);
    }

    @Override
    String getTitle(Culture item) {
        return item.getNom();
    }

    @Override
    String getSubtitle(Culture item) {
        return item.getSemences().size() + " semence(s)";
    }
}
