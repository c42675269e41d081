/*
 * Text view that takes its typeface from a bundled asset font at construction, so XML layouts get
 * it without extra code.
 */
package net.elnelix.evarietes.views.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextViewBold extends AppCompatTextView {

    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resolves to fonts/ubuntu/ubuntu_b.ttf; this differs from the regular variant only in the
        // b suffix.
        setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s/ubuntu_%s.ttf", "ubuntu", "b")));
    }
}
