package com.renterex.cryptowatch.shared;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Entry point for image loads: Glide's request managers, which are {@link GlideRequestManager}s here.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static GlideRequestManager with(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager with(View view) {
        return (GlideRequestManager) Glide.with(view);
    }
}
