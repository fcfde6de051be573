/*
 * Plugs the app's request manager type into Glide: when Glide needs a request manager for a
 * lifecycle, this module's factory builds a GlideRequestManager, which is what lets GlideApp cast
 * the results of Glide.with.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.renterex.cryptowatch.shared.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, found by Glide under this name: its request managers are GlideRequestManagers.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false tells Glide to skip modules declared in the AndroidManifest.
        return false;
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no discovered module is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                // Each call builds a new manager bound to the given lifecycle and tree node.
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
