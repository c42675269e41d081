/*
 * Base adapter for the app's lists. Subclasses choose the title and subtitle text, and this class
 * inflates the shared row layout and binds those texts by position.
 */
package net.elnelix.evarietes.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.views.custom.CustomTextViewBold;
import net.elnelix.evarietes.views.custom.CustomTextViewRegular;

/**
 * Shows each item of a list as a title and a subtitle in R.layout.item_list.
 */
public abstract class ItemsAdapter<T> extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {

    private Context mContext;
    private List<T> items;

    public ItemsAdapter(Context context, List<T> items) {
        this.mContext = context;
        // The list is kept by reference, not copied, so rows show what the caller's list holds
        // when they are bound.
        this.items = items;
    }

    /**
     * Package-private, so only subclasses in this package can supply the texts.
     */
    abstract String getTitle(T item);

    abstract String getSubtitle(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row layout params from the
        // RecyclerView, which attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(getTitle(items.get(position)));
        holder.subtitle.setText(getSubtitle(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        CustomTextViewBold title;
        CustomTextViewRegular subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            subtitle = itemView.findViewById(R.id.item_subtitle);
        }
    }
}
