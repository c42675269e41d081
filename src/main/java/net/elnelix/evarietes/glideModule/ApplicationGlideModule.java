/*
 * An empty module whose annotation makes Glide generate GlideApp with default options.
 */
package net.elnelix.evarietes.glideModule;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class ApplicationGlideModule extends AppGlideModule {
}
