/*
 * PortfolioViewModel passes the shared INSTANCE to Transformations.map, so apply runs on each
 * entry list the DAO emits and yields a success Resource wrapping the built message.
 */
package com.renterex.cryptowatch.features.portfolio;

import android.arch.core.util.Function;

import com.renterex.cryptowatch.shared.data.Resource;
import com.renterex.cryptowatch.shared.model.PortfolioEntry;
import com.renterex.cryptowatch.shared.model.PortfolioMessage;

import java.util.List;

// Maps the stored portfolio entries to a resource holding the portfolio message
final class PortfolioResourceMapper<I, O> implements Function {
    public static final PortfolioResourceMapper INSTANCE = new PortfolioResourceMapper();

    @Override
    public Object apply(Object input) {
        // The input must be a List of portfolio entries, as this cast assumes.
        return this.mapToResource((List) input);
    }

    public final Resource<? extends PortfolioMessage> mapToResource(List<PortfolioEntry> entries) {
        Resource resource;
        try {
            Resource.ResourceFactory resourceFactory = Resource.companion;
            PortfolioMessage.Companion messageFactory = PortfolioMessage.Companion;
            resource = resourceFactory.success(messageFactory.create(entries));
        } catch (Exception e) {
            // Any exception while building the message becomes an error resource with a fixed text
            // and no data, instead of reaching the observer.
            resource = Resource.companion.error("Failed to load portfolio", (Object) null);
        }

        return resource;
    }
}
