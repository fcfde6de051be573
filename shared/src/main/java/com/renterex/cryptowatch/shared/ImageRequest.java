/*
 * Wraps Glide's RequestBuilder so that its option shortcuts return ImageRequest, letting callers
 * of GlideRequestManager keep chaining these methods.
 */
package com.renterex.cryptowatch.shared;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request builder of a {@link GlideRequestManager}, with the option shortcuts its callers chain.
 */
public final class ImageRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    ImageRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public ImageRequest<TranscodeType> placeholder(int resourceId) {
        // apply returns this same builder typed as RequestBuilder, so the cast restores
        // ImageRequest and the chain can go on.
        return (ImageRequest<TranscodeType>) apply(new RequestOptions().placeholder(resourceId));
    }
}
