/*
 * Text view that sets an italic asset font when constructed, for use from XML layouts.
 */
package net.elnelix.evarietes.views.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextViewRegularItalic extends AppCompatTextView {

    public CustomTextViewRegularItalic(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resolves to fonts/ubuntu/ubuntu_ri.ttf; the italic look comes from that file itself,
        // since no style flag is passed to setTypeface.
        setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s/ubuntu_%s.ttf", "ubuntu", "ri")));
    }
}
