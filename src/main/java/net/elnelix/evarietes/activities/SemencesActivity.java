/*
 * Shows a searchable list of seeds (Semence items) fetched for the user's default language,
 * switching between loading, empty and list panels. onResume picks the source: a list already held
 * in responseSemences is shown again; otherwise SemencesThread fetches it in the background when
 * online, and offline the first saved copy is used. A successful fetch is saved and starts
 * downloads of each seed's first audio clip that is not already stored. Search filters by name or
 * culture only when the search button is tapped, and emptying the field restores the full list.
 * responseSemences and filteredSemence are shared by display, search and tap handling, and taps
 * read from filteredSemence whenever it is non-empty.
 */
package net.elnelix.evarietes.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import dev.yvessoro_toolkit.Utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.business.core.Proxy;
import net.elnelix.evarietes.data.DBClassAudio;
import net.elnelix.evarietes.data.ResponseSemences;
import net.elnelix.evarietes.data.Semence;
import net.elnelix.evarietes.listeners.RecyclerItemClickListener;
import net.elnelix.evarietes.utilities.TextViewClickMovement;
import net.elnelix.evarietes.views.adapter.SemencesAdapter;
import net.elnelix.evarietes.views.custom.CustomEditText;
import net.elnelix.evarietes.views.custom.CustomTextViewRegular;

public class SemencesActivity extends ApplicationActivity {

    CustomTextViewRegular toolbarTitle,messageText;
    RecyclerView recyclerViewSemences;
    SemencesAdapter semencesAdapter;
    ResponseSemences responseSemences;
    LinearLayout content_loading,content_empty,content_list, linearSearch,linearClear;
    Proxy proxy;
    String idLangue;
    CustomEditText searchView;
    /**
     * Starts empty, so until a search runs, resume and taps use responseSemences. After an
     * empty-text filter it refers to the full server list itself, not a copy.
     */
    List<Semence> filteredSemence = new ArrayList<>();

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_semences);

        // idLangue must be set here because SemencesThread passes it to the fetch.
        prefManager = getPreferenceManager(this);
        idLangue = getDefaultLanguage().getId();
        //Change status bar color with respect to main color
        changeStatusBarColor(getResources().getColor(R.color.colorPrimary));
        // initializeComponents must run before configSearchBar, which attaches listeners to the
        // views it looks up.
        initializeToolbar();
        initializeComponents();
        configSearchBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A list already in memory, for example when coming back from a product screen, is shown
        // again without fetching.
        if (responseSemences != null && responseSemences.getSemences() != null && responseSemences.getSemences().size() != 0) {
            content_loading.setVisibility(View.GONE);
            content_empty.setVisibility(View.GONE);
            content_list.setVisibility(View.VISIBLE);
            if (responseSemences.getSemences() != null && responseSemences.getSemences().size() > 0) {
                // The adapter and layout manager are rebuilt on every resume from the list that
                // taps resolve against: the search results when there are any.
                semencesAdapter = new SemencesAdapter(this, filteredSemence.size() > 0 ? filteredSemence : responseSemences.getSemences());
                LinearLayoutManager linearlayout = new LinearLayoutManager(this);
                recyclerViewSemences.setLayoutManager(linearlayout);
                recyclerViewSemences.setItemAnimator(new DefaultItemAnimator());
                recyclerViewSemences.setAdapter(semencesAdapter);
            }
        } else {
            // With no list in memory, a network fetch is preferred; saved data is used only
            // offline.
            if (Utilities.isOnline(this)) {
                new SemencesThread().execute();
            } else {
                if (getSavedSemencesDataList().size() > 0) {
                    // Only the first saved entry is read, and it replaces responseSemences.
                    responseSemences = getSavedSemencesDataList().get(0).getSemences();
                    content_loading.setVisibility(View.GONE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.VISIBLE);
                    if (responseSemences.getSemences() != null && responseSemences.getSemences().size() > 0) {
                        semencesAdapter = new SemencesAdapter(this, responseSemences.getSemences());
                        LinearLayoutManager linearlayout = new LinearLayoutManager(this);
                        recyclerViewSemences.setLayoutManager(linearlayout);
                        recyclerViewSemences.setItemAnimator(new DefaultItemAnimator());
                        recyclerViewSemences.setAdapter(semencesAdapter);
                        for (int i = 0; i < responseSemences.getSemences().size(); i++) {
                            if (responseSemences.getSemences().get(i).getAudio() != null && responseSemences.getSemences().get(i).getAudio().size() > 0) {
                                if (Utilities.isOnline(this)) {
                                    downloadAudio(responseSemences.getSemences().get(i).getAudio().get(0));
                                    }
                            }
                        }
                    }
                } else {
                    // Offline with nothing saved, the empty panel shows the connectivity message,
                    // whose retry link can start a fetch later.
                    content_loading.setVisibility(View.GONE);
                    content_empty.setVisibility(View.VISIBLE);
                    content_list.setVisibility(View.GONE);
                    //Display message error
                    internetErrorMessage(messageText);
                }

            }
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
        toolbarTitle.setText(getResources().getString(R.string.app_name));
    }

    void configSearchBar() {
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Typing alone never filters; only an empty field triggers a filter here, which
                // restores the full list after the user clears the search.
                String text = arg0.toString();
                if (text.isEmpty()) {
                    if (responseSemences != null  && responseSemences.getSemences() != null && responseSemences.getSemences().size() > 0) {
                        FilterSemences(text, responseSemences.getSemences());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }
        });

        linearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank query is ignored on tap, so the current results stay on screen.
                String searchData = searchView.getText().toString();
                if (!searchData.isEmpty()) {
                    if (responseSemences != null  && responseSemences.getSemences() != null && responseSemences.getSemences().size() > 0) {

                        FilterSemences(searchData, responseSemences.getSemences());

                    }
                }
            }
        });

        linearClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires afterTextChanged with an empty string, which restores the full
                // list.
                searchView.getText().clear();

            }
        });
    }

    /**
     * With empty text the result is the whole input list. Otherwise both query and fields are
     * lowercased before the substring test, so "RIZ" matches a name "riz local". The result is
     * stored in filteredSemence for resume and tap handling.
     */
    void FilterSemences(String charText, List<Semence> semenceList) {
        if (charText.isEmpty()) {
            filteredSemence = semenceList;
        } else {
            List<Semence> filteredList = new ArrayList<>();
            for (Semence semence : semenceList) {
                // match on name or culture
                if (semence.getNom().toLowerCase().contains(charText.toLowerCase()) || semence.getCulture().toLowerCase().contains(charText.toLowerCase())) {
                    filteredList.add(semence);
                }
            }

            filteredSemence = filteredList;
        }

        // On zero matches the previous adapter is left in place; only the panel switch below hides
        // it.
        if (filteredSemence != null && filteredSemence.size() > 0) {
            semencesAdapter = new SemencesAdapter(this, filteredSemence);
            LinearLayoutManager linearlayout = new LinearLayoutManager(this);
            recyclerViewSemences.setLayoutManager(linearlayout);
            recyclerViewSemences.setItemAnimator(new DefaultItemAnimator());
            recyclerViewSemences.setAdapter(semencesAdapter);
        }

        // Zero matches shows the empty panel with the search-specific message instead of the list.
        if (filteredSemence.size() > 0) {
            content_loading.setVisibility(View.GONE);
            content_empty.setVisibility(View.GONE);
            content_list.setVisibility(View.VISIBLE);
        } else {
            content_loading.setVisibility(View.GONE);
            content_empty.setVisibility(View.VISIBLE);
            content_list.setVisibility(View.GONE);
            //Display message error
            emptySearchResult(messageText);
        }
        // Runs on every filter, including the empty-text restore, so the keyboard closes once
        // results are shown.
        hideKeyboard();
    }


    void initializeComponents() {
        searchView = (CustomEditText) findViewById(R.id.searchView);
        content_loading = (LinearLayout) findViewById(R.id.content_loading);
        content_empty = (LinearLayout) findViewById(R.id.content_empty);
        content_list = (LinearLayout) findViewById(R.id.content_list);
        messageText = (CustomTextViewRegular) findViewById(R.id.text_message);
        linearSearch = (LinearLayout) findViewById(R.id.lyt_search);
        linearClear = (LinearLayout) findViewById(R.id.lyt_clear);
        recyclerViewSemences = (RecyclerView) findViewById(R.id.recycler_view);
        // One touch listener serves both the full and the filtered list; the tapped position is
        // mapped to a seed in the handler below.
        recyclerViewSemences.addOnItemTouchListener(
                new RecyclerItemClickListener(SemencesActivity.this, recyclerViewSemences, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, MotionEvent e) {
                        // The position is an index into the list the adapter was built from, so
                        // this choice must match the list displayed: the search results when there
                        // are any, else the full list.
                        if (filteredSemence != null && filteredSemence.size() > 0) {
                            selectedSemence = filteredSemence.get(position);
                        } else {
                            selectedSemence = responseSemences.getSemences().get(position);
                        }
                        // The selected seed and type are stored before launching, so the product
                        // screen can read them.
                        productType = TYPE_SEMENCE;
                        launchProductSemencesActivity(SemencesActivity.this);

                    }
                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Home acts as back, and the main menu item calls launchCall.
        switch (id) {
            case android.R.id.home: {
                this.onBackPressed();
                break;
            }
            case R.id.menu_main: {
                launchCall();
                break;
            }
        }
        // Both handled cases still fall through to the base class, whose return value is used.
        return super.onOptionsItemSelected(item);
    }

    //Failure to get data
    void internetErrorMessage(CustomTextViewRegular textViewRegular) {
        // The message is HTML, so links inside it reach the handler below through
        // TextViewClickMovement.
        String message = getString(R.string.message_error_connectivity);
        textViewRegular.setText(Html.fromHtml(message));
        textViewRegular.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String linkText, TextViewClickMovement.LinkType linkType, String url) {
                // Only a link whose href is "#retry" reacts. It shows the loading panel, then
                // fetches again if online, or falls back to this same message if still offline.
                if (url.equalsIgnoreCase("#retry")) {
                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);
                    if (Utilities.isOnline(SemencesActivity.this)) {
                        new SemencesThread().execute();
                    } else {
                        content_loading.setVisibility(View.GONE);
                        content_empty.setVisibility(View.VISIBLE);
                        content_list.setVisibility(View.GONE);
                        //Display message error
                        internetErrorMessage(messageText);
                    }
                }
            }

            @Override
            public void onLongClick(String url) {

            }
        }, SemencesActivity.this));
    }

    //Failure to get data
    void emptyMessage(CustomTextViewRegular textViewRegular) {
        // Shown when the fetch fails or the server flags an error; its "#retry" link behaves like
        // the connectivity message's.
        String message = getString(R.string.message_empty_products);
        textViewRegular.setText(Html.fromHtml(message));
        textViewRegular.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String linkText, TextViewClickMovement.LinkType linkType, String url) {

                if (url.equalsIgnoreCase("#retry")) {
                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);
                    if (Utilities.isOnline(SemencesActivity.this)) {
                        new SemencesThread().execute();
                    } else {
                        content_loading.setVisibility(View.GONE);
                        content_empty.setVisibility(View.VISIBLE);
                        content_list.setVisibility(View.GONE);
                        //Display message error
                        internetErrorMessage(messageText);
                    }
                }

            }

            @Override
            public void onLongClick(String url) {

            }
        }, SemencesActivity.this));
    }

    void emptySearchResult(CustomTextViewRegular textViewRegular) {
        String message = getString(R.string.message_empty_products_search);
        textViewRegular.setText(Html.fromHtml(message));
        // Link clicks in the no-results message are ignored, so it has no retry action.
        textViewRegular.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String linkText, TextViewClickMovement.LinkType linkType, String url) {

             }

            @Override
            public void onLongClick(String url) {

            }
        }, SemencesActivity.this));
    }

    /**
     * Fetches the seed list off the main thread and applies it to the views in onPostExecute,
     * which runs on the main thread.
     */
    class SemencesThread extends AsyncTask<String, String, String> {

        ResponseSemences response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                // The response is kept in this task until onPostExecute. If GetSemences throws,
                // it stays null and onPostExecute shows the empty message.
                proxy = new Proxy();
                response = proxy.GetSemences(idLangue);
            } catch (Exception ex) {
            }
            // The result string is always null and onPostExecute does not use it; all output goes
            // through response.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The field is set even when the response is null, so a failed fetch leaves no list in
            // memory and the next resume fetches again.
            responseSemences = response;
            if (responseSemences != null) {
                // isError marks a reply the server reported as failed; it gets the same empty
                // message as no reply.
                if (!responseSemences.isError()) {
                    content_loading.setVisibility(View.GONE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.VISIBLE);
                    // Saved before display, so later offline resumes can read this response back.
                    saveSemencesData(responseSemences);

                    if (responseSemences.getSemences() != null && responseSemences.getSemences().size() > 0) {
                        semencesAdapter = new SemencesAdapter(SemencesActivity.this, responseSemences.getSemences());
                        LinearLayoutManager linearlayout = new LinearLayoutManager(SemencesActivity.this);
                        recyclerViewSemences.setLayoutManager(linearlayout);
                        recyclerViewSemences.setItemAnimator(new DefaultItemAnimator());
                        recyclerViewSemences.setAdapter(semencesAdapter);
                        // For each seed with audio, only its first clip is considered for
                        // download.
                        for (int i = 0; i < responseSemences.getSemences().size(); i++) {
                            if (responseSemences.getSemences().get(i).getAudio() != null && responseSemences.getSemences().get(i).getAudio().size() > 0) {
                                if (Utilities.isOnline(SemencesActivity.this)) {
                                    // The saved audio list is reread for every seed that has
                                    // audio.
                                    List<DBClassAudio> dbAudio = getSavedAudioDataList();
                                    if (dbAudio != null && dbAudio.size() > 0) {
                                        // download only if no saved audio has this id
                                        boolean alreadySaved = false;
                                        for (int j = 0; j < dbAudio.size(); j++) {
                                            // Ids are compared case-insensitively: a saved id "a1"
                                            // matches a new clip id "A1", so that clip is not
                                            // downloaded again.
                                            if(dbAudio.get(j).getIdAudio().equalsIgnoreCase(responseSemences.getSemences().get(i).getAudio().get(0).getIdAudio())){
                                                alreadySaved = true;
                                                break;
                                            }
                                        }
                                        if (!alreadySaved) {
                                            downloadAudio(responseSemences.getSemences().get(i).getAudio().get(0));
                                        }
                                    }else {
                                        downloadAudio(responseSemences.getSemences().get(i).getAudio().get(0));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    content_loading.setVisibility(View.GONE);
                    content_empty.setVisibility(View.VISIBLE);
                    content_list.setVisibility(View.GONE);
                    //Display message error
                    emptyMessage(messageText);
                }

            } else {
                // Display message error
                content_loading.setVisibility(View.GONE);
                content_empty.setVisibility(View.VISIBLE);
                content_list.setVisibility(View.GONE);
                //Display message error
                emptyMessage(messageText);
            }
        }
    }

}
