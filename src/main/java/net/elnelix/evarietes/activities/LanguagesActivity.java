package net.elnelix.evarietes.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import dev.yvessoro_toolkit.Utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.business.core.Proxy;
import net.elnelix.evarietes.data.DBClassLanguages;
import net.elnelix.evarietes.data.Langue;
import net.elnelix.evarietes.data.ResponseLangues;
import net.elnelix.evarietes.listeners.RecyclerItemClickListener;
import net.elnelix.evarietes.utilities.TextViewClickMovement;
import net.elnelix.evarietes.views.adapter.LanguagesAdapter;
import net.elnelix.evarietes.views.custom.CustomTextViewRegular;

/**
 * Lists the server's languages; the one picked becomes the default and the home screen opens.
 */
public class LanguagesActivity extends ApplicationActivity {

    ResponseLangues responseLangues;
    Proxy proxy;
    LinearLayout content_loading, content_empty, content_list;
    CustomTextViewRegular messageText;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);
        prefManager = getPreferenceManager(this);
        changeStatusBarColor(getResources().getColor(R.color.colorPrimary));
        initializeToolbar(getResources().getString(R.string.languages_title), false);
        initializeComponents();
        loadLanguages();
    }

    void initializeComponents() {
        content_loading = findViewById(R.id.content_loading);
        content_empty = findViewById(R.id.content_empty);
        content_list = findViewById(R.id.content_list);
        messageText = findViewById(R.id.text_message);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MotionEvent e) {
                selectLanguage(responseLangues.getLangues().get(position));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    void loadLanguages() {
        content_loading.setVisibility(View.VISIBLE);
        content_empty.setVisibility(View.GONE);
        content_list.setVisibility(View.GONE);
        if (Utilities.isOnline(this)) {
            new LanguagesThread().execute();
        } else {
            showMessage(R.string.message_error_connectivity);
        }
    }

    void selectLanguage(Langue langue) {
        List<DBClassLanguages> languagesList = new ArrayList<>();
        for (Langue item : responseLangues.getLangues()) {
            DBClassLanguages dbClassLanguages = new DBClassLanguages();
            dbClassLanguages.setLangue(item);
            dbClassLanguages.setDefault(item == langue);
            languagesList.add(dbClassLanguages);
        }
        saveLanguagesData(languagesList);
        prefManager.saveLanguage(langue.getId());
        prefManager.showAgainLanguageScreen(false);
        launchMainActivity(this);
        finish();
    }

    void showMessage(int message) {
        content_loading.setVisibility(View.GONE);
        content_empty.setVisibility(View.VISIBLE);
        content_list.setVisibility(View.GONE);
        messageText.setText(Html.fromHtml(getString(message)));
        messageText.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String linkText, TextViewClickMovement.LinkType linkType, String url) {
                if (url.equalsIgnoreCase("#retry")) {
                    loadLanguages();
                }
            }

            @Override
            public void onLongClick(String url) {
            }
        }, this));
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
                content_loading.setVisibility(View.GONE);
                content_list.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new LanguagesAdapter(LanguagesActivity.this, responseLangues.getLangues()));
            } else {
                showMessage(R.string.message_empty_languages);
            }
        }
    }
}
