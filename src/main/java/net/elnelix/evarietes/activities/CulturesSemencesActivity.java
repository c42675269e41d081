/*
 * Shows the semences of the culture selected on the previous screen as a list and, while online,
 * starts downloads for their audio. onResume reads getSelectedCulture, switches the loading, empty
 * and list panels and binds a SemencesAdapter, then checks each semence's first audio against the
 * saved audio list so that only ids not yet saved are downloaded. Tapping a row stores that
 * semence in selectedSemence, sets productType to TYPE_SEMENCE and opens the product screen.
 */
package net.elnelix.evarietes.activities;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import dev.yvessoro_toolkit.Utility.Utilities;

import java.util.List;

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.data.Audio;
import net.elnelix.evarietes.data.DBClassAudio;
import net.elnelix.evarietes.listeners.RecyclerItemClickListener;
import net.elnelix.evarietes.utilities.TextViewClickMovement;
import net.elnelix.evarietes.views.adapter.SemencesAdapter;
import net.elnelix.evarietes.views.custom.CustomTextViewRegular;

public class CulturesSemencesActivity extends ApplicationActivity {

    CustomTextViewRegular toolbarTitle;
    RecyclerView recyclerView;
    SemencesAdapter semencesAdapter;
    LinearLayout content_loading, content_empty, content_list;
    CustomTextViewRegular messageText;
    /**
     * No language lookup or network fetch happens here; all data comes from the selected culture,
     * read in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture_semences);

        changeStatusBarColor(getResources().getColor(R.color.colorPrimary));
        initializeToolbar();
        initializeComponents();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no selected culture, the empty panel shows, but no message text is set on it here.
        if (getSelectedCulture() != null) {
            // A null semences list shows the empty-products message; a non-null list switches to
            // the list panel even when it is empty, and the message text is still set on the
            // hidden panel.
            if (getSelectedCulture().getSemences() == null) {
                content_loading.setVisibility(View.GONE);
                content_empty.setVisibility(View.VISIBLE);
                content_list.setVisibility(View.GONE);
                emptyMessage(messageText);
            } else {
               content_loading.setVisibility(View.GONE);
               content_empty.setVisibility(View.GONE);
               content_list.setVisibility(View.VISIBLE);
               emptyMessage(messageText);
               // The adapter is created only for a non-empty list; an empty one leaves the list
               // panel visible with no adapter set.
               if (getSelectedCulture().getSemences() != null && getSelectedCulture().getSemences().size() > 0) {
                   semencesAdapter = new SemencesAdapter(CulturesSemencesActivity.this, getSelectedCulture().getSemences());
                   RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(CulturesSemencesActivity.this);
                   recyclerView.setLayoutManager(mLayoutManager);
                   recyclerView.setItemAnimator(new DefaultItemAnimator());
                   recyclerView.setAdapter(semencesAdapter);
                   // Every semence with at least one audio entry is visited, but only its first
                   // audio is checked and downloaded, and only while online; offline, nothing is
                   // downloaded.
                   for (int i = 0; i < getSelectedCulture().getSemences().size(); i++) {
                       if (getSelectedCulture().getSemences().get(i).getAudio() != null && getSelectedCulture().getSemences().get(i).getAudio().size() > 0) {
                           if (Utilities.isOnline(CulturesSemencesActivity.this)) { // si connexion
                               // The saved audio list is read again for each semence in the loop.
                               List<DBClassAudio> savedAudioDataList = getSavedAudioDataList();
                               // When no audio is saved at all, each first audio is downloaded
                               // with no comparison.
                               if (savedAudioDataList != null && savedAudioDataList.size() > 0) {
                                   Audio audio = getSelectedCulture().getSemences().get(i).getAudio().get(0);
                                   // download only if no saved audio has this id
                                   boolean alreadySaved = false;
                                   // Linear search over the saved ids, ignoring case: with saved
                                   // ids A1 and B2, an audio id b2 counts as saved and is skipped,
                                   // while C3 is downloaded.
                                   for (int j = 0; j < savedAudioDataList.size(); j++) {
                                       if (savedAudioDataList.get(j).getIdAudio().equalsIgnoreCase(audio.getIdAudio())) {
                                           alreadySaved = true;
                                           break;
                                       }

                                   }
                                   if (!alreadySaved) {
                                       downloadAudio(audio);
                                   }
                               } else {
                                   downloadAudio(getSelectedCulture().getSemences().get(i).getAudio().get(0));
                               }

                           }
                       }

                   }
               }

           }
        } else {
            content_loading.setVisibility(View.GONE);
            content_empty.setVisibility(View.VISIBLE);
            content_list.setVisibility(View.GONE);
        }
    }

    private void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbarTitle = (CustomTextViewRegular) findViewById(R.id.toolbar_title);
        // The title is read from getSelectedCulture() with no null check, so a culture must
        // already be selected when onCreate runs, unlike onResume, which handles null.
        toolbarTitle.setText(getSelectedCulture().getNom());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Same menu handling as CulturesActivity: Up/Home goes back, menu_main calls launchCall, and
     * the superclass result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_main:
                launchCall();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    void initializeComponents() {

        content_loading = (LinearLayout) findViewById(R.id.content_loading);
        content_empty = (LinearLayout) findViewById(R.id.content_empty);
        content_list = (LinearLayout) findViewById(R.id.content_list);
        messageText = (CustomTextViewRegular) findViewById(R.id.text_message);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MotionEvent e) {
                // position indexes the selected culture's semences, the list given to the adapter;
                // selectedSemence and productType are inherited fields that are set before the
                // product screen is launched.
                selectedSemence = getSelectedCulture().getSemences().get(position);
                productType = TYPE_SEMENCE;
                launchProductSemencesActivity(CulturesSemencesActivity.this);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    /**
     * Puts the HTML empty-products message into messageText and routes its link clicks through
     * TextViewClickMovement.
     */
    void emptyMessage(CustomTextViewRegular messageText) {

        messageText.setText(Html.fromHtml(getString(R.string.message_empty_products)));
        messageText.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String url, TextViewClickMovement.LinkType linkType, String text) {

                if (text.equalsIgnoreCase("#retry")) {

                }

            }

            @Override
            public void onLongClick(String url) {
            }
        }, CulturesSemencesActivity.this));


    }
}
