/*
 * Lists cultures for the user's default language in a RecyclerView inside a swipe-refresh layout,
 * switching among a loading, an empty and a list panel. onResume picks the data source in a fixed
 * order: cultures already held in memory, then a fresh fetch through CulturesThread when online,
 * then the first saved copy when offline, and otherwise a connectivity message. CulturesThread
 * calls Proxy off the UI thread, then on the UI thread stores the reply in responseCultures, saves
 * it for offline use and binds it to a new CulturesAdapter. Tapping a row sets the selected
 * culture and opens the details screen, and both message texts carry a #retry link that starts the
 * fetch again.
 */
package net.elnelix.evarietes.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.business.core.Proxy;
import net.elnelix.evarietes.data.ResponseCultures;
import net.elnelix.evarietes.listeners.RecyclerItemClickListener;
import net.elnelix.evarietes.utilities.TextViewClickMovement;
import net.elnelix.evarietes.views.adapter.CulturesAdapter;
import net.elnelix.evarietes.views.custom.CustomTextViewRegular;

public class CulturesActivity extends ApplicationActivity {

    /**
     * Last loaded reply, shared by onResume, the fetch task and the row click listener, whose
     * positions index its culture list.
     */
    ResponseCultures responseCultures;
    /**
     * Id of the default language that is sent to the server; it is left unset when there is no
     * default language.
     */
    String idLangue;
    Proxy proxy;
    LinearLayout content_loading , content_empty , content_list;
    CustomTextViewRegular toolbarTitle;
    CulturesAdapter adapter;
    CustomTextViewRegular messageText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cultures);
        prefManager = getPreferenceManager(this);
        // getDefaultLanguage is read twice; when it returns null the language picker is launched
        // instead and idLangue stays null.
        if (getDefaultLanguage() != null) {
            idLangue = getDefaultLanguage().getId();
        } else {
            launchLanguageActivity(this);
        }
        changeStatusBarColor(getResources().getColor(R.color.colorPrimary));
        initializeToolbar();
        // The views must be looked up here, before onResume, because onResume toggles them on
        // every resume.
        initializeComponents();



    }

    @Override
    public void onResume() {
        super.onResume();

        // Case 1: cultures already in memory from an earlier load are bound again without another
        // network call; an empty list counts as missing.
        if (responseCultures != null && responseCultures.getCultures() != null && responseCultures.getCultures().size() != 0){
            content_loading.setVisibility(View.GONE);
            content_empty.setVisibility(View.GONE);
            content_list.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            adapter = new CulturesAdapter(this,responseCultures.getCultures());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else if (Utilities.isOnline(this)) {//if has connectivity connected
            new CulturesThread().execute();
        } else if (getSavedCulturesDataList().size() > 0) {
            responseCultures = getSavedCulturesDataList().get(0).getCultures();
            content_loading.setVisibility(View.GONE);
            content_empty.setVisibility(View.GONE);
            content_list.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            adapter = new CulturesAdapter(this,responseCultures.getCultures());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            content_loading.setVisibility(View.GONE);
            content_empty.setVisibility(View.VISIBLE);
            content_list.setVisibility(View.GONE);
            internetErrorMessage(messageText);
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

    void initializeComponents() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        content_loading = (LinearLayout) findViewById(R.id.content_loading);
        content_empty = (LinearLayout) findViewById(R.id.content_empty);
        content_list = (LinearLayout) findViewById(R.id.content_list);
        messageText = (CustomTextViewRegular) findViewById(R.id.text_message);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Pull-to-refresh fetches again when online; offline it replaces whatever is shown, a
        // loaded list included, with the connectivity message and stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utilities.isOnline(CulturesActivity.this)) {
                    new CulturesThread().execute();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    content_loading.setVisibility(View.GONE);
                    content_empty.setVisibility(View.VISIBLE);
                    content_list.setVisibility(View.GONE);
                    internetErrorMessage(messageText);
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MotionEvent e) {

                // position indexes responseCultures' list, which is the same list given to the
                // adapter; selectedCulture is an inherited field that is set before the details
                // screen is launched.
                selectedCulture = responseCultures.getCultures().get(position);
                launchCulturesDetailsActivity(CulturesActivity.this);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/Home goes back and the main menu item calls launchCall; in every case the superclass
        // result is still returned.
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


    /**
     * Fetches cultures off the UI thread. doInBackground keeps the reply in response, and
     * onPostExecute puts it in responseCultures and renders it on the UI thread.
     */
    class CulturesThread extends AsyncTask<String, String, String> {

        /**
         * Written on the worker thread and read in onPostExecute; it stays null when the request
         * throws.
         */
        ResponseCultures response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {

            try {
                proxy = new Proxy();
                // The response is kept in this task until onPostExecute. If GetCultures throws,
                // it stays null and onPostExecute shows the empty message.
                // An empty language id is sent as "0".
                if (idLangue.isEmpty()) {
                    idLangue = "0";
                }
                response = proxy.GetCultures(idLangue);

            } catch (Exception ex) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // Overwrites the previous reply even with null, so a failed refresh also drops the
            // list that onResume's first case would reuse.
            responseCultures = response;
            if (responseCultures != null) {
                // A reply flagged as an error is treated like no data and gets the empty-cultures
                // message, not the connectivity one.
                if (!responseCultures.isError()) {
                    content_loading.setVisibility(View.GONE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    // Only a non-error reply is saved from this screen, so the offline fallback in
                    // onResume reads data from a successful fetch.
                    saveCulturesData(responseCultures);
                    adapter = new CulturesAdapter(CulturesActivity.this,responseCultures.getCultures());
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(CulturesActivity.this);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    content_loading.setVisibility(View.GONE);
                    content_empty.setVisibility(View.VISIBLE);
                    content_list.setVisibility(View.GONE);
                    emptyMessage(messageText);
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
                content_loading.setVisibility(View.GONE);
                content_empty.setVisibility(View.VISIBLE);
                content_list.setVisibility(View.GONE);
                emptyMessage(messageText);
            }
        }
    }

    /**
     * Renders the HTML connectivity message and installs a TextViewClickMovement so that its links
     * call back here; only a click whose text argument equals #retry, ignoring case, has any
     * effect.
     */
    void internetErrorMessage(CustomTextViewRegular messageText) {

        messageText.setText(Html.fromHtml(getString(R.string.message_error_connectivity)));
        messageText.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String url, TextViewClickMovement.LinkType linkType, String text) {

                if (text.equalsIgnoreCase("#retry")) {
                    // The loading panel shows first; if the device is still offline, the method
                    // calls itself to put the same message and handler back.
                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);
                    if (Utilities.isOnline(CulturesActivity.this)) {
                        new CulturesThread().execute();
                    } else {
                        content_loading.setVisibility(View.GONE);
                        content_empty.setVisibility(View.VISIBLE);
                        content_list.setVisibility(View.GONE);
                        internetErrorMessage(CulturesActivity.this.messageText);
                    }
                }

            }

            @Override
            public void onLongClick(String url) {
            }
        }, CulturesActivity.this));
    }

    /**
     * Same retry handling as internetErrorMessage, but over the empty-cultures message that is
     * used when the fetch fails or returns an error.
     */
    void emptyMessage(CustomTextViewRegular messageText) {

        messageText.setText(Html.fromHtml(getString(R.string.message_empty_cultures)));
        messageText.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String url, TextViewClickMovement.LinkType linkType, String text) {

                if (text.equalsIgnoreCase("#retry")) {
                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);
                    if (Utilities.isOnline(CulturesActivity.this)) {
                        new CulturesThread().execute();
                    } else {
                        content_loading.setVisibility(View.GONE);
                        content_empty.setVisibility(View.VISIBLE);
                        content_list.setVisibility(View.GONE);
                        internetErrorMessage(CulturesActivity.this.messageText);
                    }
                }

            }

            @Override
            public void onLongClick(String url) {
            }
        }, CulturesActivity.this));
    }

}
