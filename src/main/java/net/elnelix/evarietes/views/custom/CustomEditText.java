/*
 * Edit text field that replaces the system default font with a font file bundled in the app's
 * assets when it is built.
 */
package net.elnelix.evarietes.views.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resolves to fonts/ubuntu/ubuntu_r.ttf; createFromAsset throws if that asset is missing,
        // so inflation fails.
        setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s/ubuntu_%s.ttf", "ubuntu", "r")));
    }
}
