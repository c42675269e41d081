/*
 * Lists news items fetched from the server and opens the details screen for a tapped one. onCreate
 * builds the list and calls the inherited reload. fetch runs NewsThread, which downloads on a
 * background thread and, back on the main thread, shows the list or an empty-news message. The
 * tapped item reaches NewsDetailsActivity through the inherited selectedNews field, not through
 * the Intent.
 */
package net.elnelix.evarietes.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.business.core.Proxy;
import net.elnelix.evarietes.data.ResponseNews;
import net.elnelix.evarietes.listeners.RecyclerItemClickListener;
import net.elnelix.evarietes.views.adapter.NewsAdapter;

/**
 * Lists the news of the catalogue; a tap opens the news item.
 */
public class NewsActivity extends ApplicationActivity {

    ResponseNews responseNews;
    Proxy proxy;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        changeStatusBarColor(getResources().getColor(R.color.colorPrimary));
        initializeToolbar(getResources().getString(R.string.news), true);
        initializeComponents();
        reload();
    }

    void initializeComponents() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MotionEvent e) {
                // This must be set before the launch, because the details screen reads it in
                // onCreate. position indexes the list the adapter shows.
                selectedNews = responseNews.getNews().get(position);
                launchNewsDetailsActivity(NewsActivity.this);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void fetch() {
        // Each call creates a new AsyncTask, because an AsyncTask instance can be executed only
        // once.
        new NewsThread().execute();
    }

    class NewsThread extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... param) {
            proxy = new Proxy();
            responseNews = proxy.GetNews();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null reply and a reply flagged as error both lead to the message panel.
            if (responseNews != null && !responseNews.isError()) {
                showPanel(R.id.content_list);
                recyclerView.setAdapter(new NewsAdapter(NewsActivity.this, responseNews.getNews()));
            } else {
                showMessage(R.string.message_empty_news);
            }
        }
    }
}
