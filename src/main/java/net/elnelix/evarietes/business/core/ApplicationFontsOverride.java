/*
 * Uses reflection to replace one of Typeface's static typefaces, named by the caller, with the
 * bundled Ubuntu regular font, so views using that typeface draw with it.
 */
package net.elnelix.evarietes.business.core;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public final class ApplicationFontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), "fonts/ubuntu/ubuntu_r.ttf");
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, regular);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A missing or inaccessible field is only logged, and the typeface is left unchanged.
            e.printStackTrace();
        }
    }
}
