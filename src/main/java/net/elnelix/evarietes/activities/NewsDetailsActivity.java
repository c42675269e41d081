/*
 * Shows the title, date, text and image of the news item chosen on the list screen, read from the
 * inherited selectedNews field. That field must be set before this activity starts, or onCreate
 * fails on a null.
 */
package net.elnelix.evarietes.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.glideModule.GlideApp;
import net.elnelix.evarietes.views.custom.CustomTextViewBold;
import net.elnelix.evarietes.views.custom.CustomTextViewRegular;
import net.elnelix.evarietes.views.custom.CustomTextViewRegularItalic;

/**
 * Shows ApplicationActivity.selectedNews.
 */
public class NewsDetailsActivity extends ApplicationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        changeStatusBarColor(getResources().getColor(R.color.colorPrimary));
        initializeToolbar(getResources().getString(R.string.news), true);
        initializeComponents();
    }

    /**
     * The casts require the layout's views to be these custom text view types; any other type
     * throws ClassCastException.
     */
    void initializeComponents() {
        ((CustomTextViewBold) findViewById(R.id.txt_titre)).setText(selectedNews.getTitre());
        ((CustomTextViewRegularItalic) findViewById(R.id.txt_date)).setText(selectedNews.getDate());
        ((CustomTextViewRegular) findViewById(R.id.txt_contenu)).setText(selectedNews.getContenu());
        ImageView image = findViewById(R.id.img_item);
        // Only a null URL hides the image; an empty string is still handed to Glide.
        if (selectedNews.getImage_url() != null) {
            GlideApp.with(this).load(selectedNews.getImage_url()).placeholder(R.drawable.background_shape_grey).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
    }
}
