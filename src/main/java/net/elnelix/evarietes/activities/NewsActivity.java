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

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.business.core.Proxy;
import net.elnelix.evarietes.data.ResponseNews;
import net.elnelix.evarietes.listeners.RecyclerItemClickListener;
import net.elnelix.evarietes.utilities.TextViewClickMovement;
import net.elnelix.evarietes.views.adapter.NewsAdapter;
import net.elnelix.evarietes.views.custom.CustomTextViewRegular;

/**
 * Lists the news of the catalogue; a tap opens the news item.
 */
public class NewsActivity extends ApplicationActivity {

    ResponseNews responseNews;
    Proxy proxy;
    LinearLayout content_loading, content_empty, content_list;
    CustomTextViewRegular messageText;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        changeStatusBarColor(getResources().getColor(R.color.colorPrimary));
        initializeToolbar(getResources().getString(R.string.news), true);
        initializeComponents();
        loadNews();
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
                selectedNews = responseNews.getNews().get(position);
                launchNewsDetailsActivity(NewsActivity.this);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    void loadNews() {
        content_loading.setVisibility(View.VISIBLE);
        content_empty.setVisibility(View.GONE);
        content_list.setVisibility(View.GONE);
        if (Utilities.isOnline(this)) {
            new NewsThread().execute();
        } else {
            showMessage(R.string.message_error_connectivity);
        }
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
                    loadNews();
                }
            }

            @Override
            public void onLongClick(String url) {
            }
        }, this));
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
            if (responseNews != null && !responseNews.isError()) {
                content_loading.setVisibility(View.GONE);
                content_list.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new NewsAdapter(NewsActivity.this, responseNews.getNews()));
            } else {
                showMessage(R.string.message_empty_news);
            }
        }
    }
}
