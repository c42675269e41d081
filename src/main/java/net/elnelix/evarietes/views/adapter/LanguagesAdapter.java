/*
 * Lists languages by name. The subtitle is empty, so each row shows only the name;
 * LanguagesActivity handles taps.
 */
package net.elnelix.evarietes.views.adapter;

import android.content.Context;

import java.util.List;

import net.elnelix.evarietes.data.Langue;

public class LanguagesAdapter extends ItemsAdapter<Langue> {

    public LanguagesAdapter(Context context, List<Langue> items) {
        super(context, items);
    }

    @Override
    String getTitle(Langue item) {
        return item.getNom();
    }

    @Override
    String getSubtitle(Langue item) {
        return "";
    }
}
