package com.renterex.cryptowatch.shared;

import com.bumptech.glide.request.RequestOptions;

/**
 * Default options of a {@link GlideRequestManager}: plain RequestOptions, kept under the type the manager stores.
 */
public final class GlideRequestOptions extends RequestOptions {
    public GlideRequestOptions applyOptions(RequestOptions options) {
        return (GlideRequestOptions) super.apply(options);
    }
}
