package pp.library;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate pp.library.GlideApp.
 */
@GlideModule
public final class PPGlideModule extends AppGlideModule {
}
