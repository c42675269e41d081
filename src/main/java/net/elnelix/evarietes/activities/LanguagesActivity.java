/*
 * Lets the user pick the app's default language from the list the server returns. onCreate sets up
 * the toolbar and list, then calls the inherited reload. fetch starts LanguagesThread, which
 * downloads off the main thread and, back on it, either fills the RecyclerView or shows an
 * empty-list message. The downloaded response is shared state: the adapter shows its list, and tap
 * positions index into that same list. A tap stores every language with the tapped one flagged
 * default, records its id in preferences, opens the home screen and closes this one.
 */
package net.elnelix.evarietes.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.business.core.Proxy;
import net.elnelix.evarietes.data.DBClassLanguages;
import net.elnelix.evarietes.data.Langue;
import net.elnelix.evarietes.data.ResponseLangues;
import net.elnelix.evarietes.listeners.RecyclerItemClickListener;
import net.elnelix.evarietes.views.adapter.LanguagesAdapter;

/**
 * Lists the server's languages; the one picked becomes the default and the home screen opens.
 */
public class LanguagesActivity extends ApplicationActivity {

    ResponseLangues responseLangues;
    Proxy proxy;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);
        // prefManager must be set here, before any tap, because selectLanguage stores the chosen
        // id through it.
        prefManager = getPreferenceManager(this);
        changeStatusBarColor(getResources().getColor(R.color.colorPrimary));
        initializeToolbar(getResources().getString(R.string.languages_title), false);
        initializeComponents();
        reload();
    }

    void initializeComponents() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MotionEvent e) {
                // position indexes the same list the adapter was built from, so it names the
                // tapped row. Before a successful load there is no adapter, hence no child views,
                // and no tap reaches here.
                selectLanguage(responseLangues.getLangues().get(position));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void fetch() {
        new LanguagesThread().execute();
    }

    void selectLanguage(Langue langue) {
        List<DBClassLanguages> languagesList = new ArrayList<>();
        for (Langue item : responseLangues.getLangues()) {
            DBClassLanguages dbClassLanguages = new DBClassLanguages();
            dbClassLanguages.setLangue(item);
            // This compares references, and it flags the tapped entry because langue was taken
            // from this same list.
            dbClassLanguages.setDefault(item == langue);
            languagesList.add(dbClassLanguages);
        }
        saveLanguagesData(languagesList);
        prefManager.saveLanguage(langue.getId());
        prefManager.showAgainLanguageScreen(false);
        launchMainActivity(this);
        // finish() drops this screen from the back stack, so Back on the home screen does not come
        // back here.
        finish();
    }

    class LanguagesThread extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... param) {
            proxy = new Proxy();
            responseLangues = proxy.GetLanguages();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (responseLangues != null && !responseLangues.isError()) {
                showPanel(R.id.content_list);
                recyclerView.setAdapter(new LanguagesAdapter(LanguagesActivity.this, responseLangues.getLangues()));
            } else {
                showMessage(R.string.message_empty_languages);
            }
        }
    }
}
