/*
 * Text view whose constructor swaps the default typeface for a font loaded from the app's assets.
 */
package net.elnelix.evarietes.views.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextViewRegular extends AppCompatTextView {

    /**
     * Only the attribute-set constructor exists, so this view is built through layout inflation.
     */
    public CustomTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resolves to fonts/ubuntu/ubuntu_r.ttf, the same file the edit text field loads.
        setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s/ubuntu_%s.ttf", "ubuntu", "r")));
    }
}
