/*
 * Pairs a Status with optional data and an optional message in an immutable holder. Instances are
 * made through the shared factory: success and loading leave the message null, while error
 * requires a message.
 */
package com.renterex.cryptowatch.shared.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Resource<T> {
    private final Status status;
    private final T data;
    private final String message;

    private Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    /**
     * The marker argument is ignored; data is cast to T without a check and passed on.
     */
    public Resource(Status status, Object data, String message, DefaultConstructorMarker $constructor_marker) {
        this(status, (T) data, message);
    }

    public final Status getStatus() {
        return this.status;
    }

    public final T getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public static final class ResourceFactory {
        private ResourceFactory() {}

        public ResourceFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final <T> Resource<T> success(T data) {
            return new Resource<>(Status.SUCCESS, data, (String)null);
        }

        public final <T> Resource<T> error(String msg, T data) {
            // A null msg is rejected with an exception before any Resource is built.
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            return new Resource<>(Status.ERROR, data, msg);
        }

        public final <T> Resource<T> loading(T data) {
            return new Resource<>(Status.LOADING, data, (String)null);
        }
    }

    /**
     * This single factory instance is how callers create every Resource.
     */
    public static final ResourceFactory companion = new ResourceFactory((DefaultConstructorMarker)null);
}
