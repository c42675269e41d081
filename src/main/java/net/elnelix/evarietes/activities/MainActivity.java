/*
 * Home screen: three buttons open the cultures, seeds and news screens, and a column of poster
 * images is filled from the server. When the device is online, onCreate starts PostersThread,
 * which fetches on a background thread and calls showPosters on the main thread only for a
 * non-error reply. Offline, it reuses responsePosters, an inherited field left by an earlier
 * fetch, and shows no posters if there is none.
 */
package net.elnelix.evarietes.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dev.yvessoro_toolkit.Utility.Utilities;

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.business.core.Proxy;
import net.elnelix.evarietes.glideModule.GlideApp;

/**
 * Home screen: the posters of the catalogue and the ways into cultures, seeds and news.
 */
public class MainActivity extends ApplicationActivity implements View.OnClickListener {

    LinearLayout content_posters;
    Proxy proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        changeStatusBarColor(getResources().getColor(R.color.colorPrimary));
        initializeToolbar(getResources().getString(R.string.app_name), false);
        initializeComponents();

        if (Utilities.isOnline(this)) {
            new PostersThread().execute();
        } else if (responsePosters != null) {
            showPosters();
        }
    }

    void initializeComponents() {
        content_posters = findViewById(R.id.content_posters);
        findViewById(R.id.btn_cultures).setOnClickListener(this);
        findViewById(R.id.btn_semences).setOnClickListener(this);
        findViewById(R.id.btn_news).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_cultures:
                launchCulturesActivity(this);
                break;
            case R.id.btn_semences:
                launchSemencesActivity(this);
                break;
            case R.id.btn_news:
                launchNewsActivity(this);
                break;
        }
    }

    void showPosters() {
        // Clearing first keeps a second call from stacking a duplicate set of images.
        content_posters.removeAllViews();
        for (String poster : responsePosters.getPosters()) {
            ImageView image = new ImageView(this);
            // With width MATCH_PARENT and height WRAP_CONTENT, adjustViewBounds lets the height
            // follow the image's aspect ratio.
            image.setAdjustViewBounds(true);
            content_posters.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Glide loads each URL asynchronously and shows the grey shape until the image
            // arrives.
            GlideApp.with(this).load(poster).placeholder(R.drawable.background_shape_grey).into(image);
        }
    }

    class PostersThread extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... param) {
            proxy = new Proxy();
            responsePosters = proxy.GetPosters();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // On a null or error reply nothing changes, so posters already on screen stay.
            if (responsePosters != null && !responsePosters.isError()) {
                showPosters();
            }
        }
    }
}
