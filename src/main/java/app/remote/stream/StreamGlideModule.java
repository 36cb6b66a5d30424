/*
 * Glide picks up this annotated AppGlideModule at build time. Prepending makes the StreamSource
 * loader come before any other loader for that model type. Manifest parsing is off, so no
 * manifest-declared modules are added.
 */
package app.remote.stream;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/**
 * The app's Glide setup: a StreamSource (an art's preview) loads through StreamLoaderFactory.
 */
@GlideModule
public final class StreamGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(StreamSource.class, InputStream.class, new StreamLoaderFactory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
