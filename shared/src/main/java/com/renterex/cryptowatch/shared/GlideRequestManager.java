/*
 * Subclass of Glide's RequestManager whose entry points return ImageRequest builders and whose
 * default options, when stored through setRequestOptions, are GlideRequestOptions. Each
 * RequestManager override forwards to a named public method. That method calls the superclass
 * version and casts the result to ImageRequest or GlideRequestManager, so callers get the narrower
 * types without casting themselves. The as() override builds an ImageRequest directly.
 * setRequestOptions wraps any plain RequestOptions before the superclass keeps them.
 */
package com.renterex.cryptowatch.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request manager that builds {@link ImageRequest}s and wraps default options in {@link GlideRequestOptions}.
 */
public class GlideRequestManager extends RequestManager {
    /**
     * Arguments go unchanged to Glide's RequestManager, and this class adds no fields of its own.
     */
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestManager applyDefaultRequestOptions(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        return bitmapBuilder();
    }

    @Override
    public RequestBuilder<Drawable> asDrawable() {
        return drawableBuilder();
    }

    @Override
    public RequestBuilder<File> asFile() {
        return fileBuilder();
    }

    @Override
    public RequestBuilder<GifDrawable> asGif() {
        return gifBuilder();
    }

    @Override
    public RequestBuilder<File> download(Object model) {
        return fileDownload(model);
    }

    @Override
    public RequestBuilder<File> downloadOnly() {
        return fileDownloadBuilder();
    }

    @Override
    @Deprecated
    public RequestBuilder<Drawable> load(URL url) {
        return loadUrl(url);
    }

    @Override
    public RequestManager setDefaultRequestOptions(RequestOptions options) {
        return setOptions(options);
    }

    /**
     * Merges into the current defaults through the superclass. The cast assumes the superclass
     * returns this manager, which is an instance of this class.
     */
    public GlideRequestManager applyOptions(RequestOptions options) {
        return (GlideRequestManager) super.applyDefaultRequestOptions(options);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options that are already GlideRequestOptions are stored as they are. Anything else is
        // merged into a new GlideRequestOptions through applyOptions first, so code reading the
        // defaults can rely on the subclass type.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().applyOptions(options));
        }
    }

    /**
     * Goes through the superclass's setDefaultRequestOptions rather than the merge path that
     * applyOptions uses.
     */
    public GlideRequestManager setOptions(RequestOptions options) {
        return (GlideRequestManager) super.setDefaultRequestOptions(options);
    }

    /**
     * The raw ImageRequest cast checks only the class at runtime. A builder of any other
     * RequestBuilder subclass would fail here with ClassCastException.
     */
    public ImageRequest<Bitmap> bitmapBuilder() {
        return ((ImageRequest) (super.asBitmap()));
    }

    public ImageRequest<GifDrawable> gifBuilder() {
        return ((ImageRequest) (super.asGif()));
    }

    public ImageRequest<Drawable> drawableBuilder() {
        return ((ImageRequest) (super.asDrawable()));
    }

    /**
     * Creates the ImageRequest itself, passing this manager with its glide and context. Because
     * as() routes here, superclass builders that are created through as() come out as
     * ImageRequest.
     */
    public <ResourceType> ImageRequest<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new ImageRequest<>(this.glide, this, resourceClass, context);
    }

    /**
     * Each load overload keeps the superclass behaviour and only narrows the return type to
     * ImageRequest<Drawable>.
     */
    @Override
    public ImageRequest<Drawable> load(Bitmap bitmap) {
        return ((ImageRequest) (super.load(bitmap)));
    }

    @Override
    public ImageRequest<Drawable> load(Drawable drawable) {
        return ((ImageRequest) (super.load(drawable)));
    }

    @Override
    public ImageRequest<Drawable> load(String string) {
        return ((ImageRequest) (super.load(string)));
    }

    @Override
    public ImageRequest<Drawable> load(Uri uri) {
        return ((ImageRequest) (super.load(uri)));
    }

    @Override
    public ImageRequest<Drawable> load(File file) {
        return ((ImageRequest) (super.load(file)));
    }

    @Override
    public ImageRequest<Drawable> load(Integer resourceId) {
        return ((ImageRequest) (super.load(resourceId)));
    }

    /**
     * This is not an override, so load(URL) above forwards here to keep the narrowed type while
     * carrying the deprecation.
     */
    @Deprecated
    public ImageRequest<Drawable> loadUrl(URL url) {
        return ((ImageRequest) (super.load(url)));
    }

    @Override
    public ImageRequest<Drawable> load(byte[] bytes) {
        return ((ImageRequest) (super.load(bytes)));
    }

    @Override
    public ImageRequest<Drawable> load(Object model) {
        return ((ImageRequest) (super.load(model)));
    }

    /**
     * downloadOnly, download and asFile are narrowed the same way, to ImageRequest<File>.
     */
    public ImageRequest<File> fileDownloadBuilder() {
        return ((ImageRequest) (super.downloadOnly()));
    }

    public ImageRequest<File> fileDownload(Object model) {
        return ((ImageRequest) (super.download(model)));
    }

    public ImageRequest<File> fileBuilder() {
        return ((ImageRequest) (super.asFile()));
    }

}
