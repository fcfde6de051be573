/*
 * Holds a value that reads back as null once a delay has passed. The constructor stores the value
 * in an AtomicReference and starts a single-thread scheduler of its own. That scheduler's one task
 * clears the reference and then shuts the scheduler down, while get() reads the reference from any
 * thread.
 */
package com.renterex.cryptowatch.shared.util;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a value that is cleared once the given delay has passed.
 */
public final class ExpiringValue<T> {
    private final AtomicReference<T> value;

    public ExpiringValue(T initialValue, long delay, TimeUnit unit) {
        Intrinsics.checkParameterIsNotNull(unit, "unit");
        this.value = new AtomicReference<>(initialValue);
        // Each instance gets its own scheduler. Calling shutdown inside the task lets its thread
        // end once the task finishes.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        // A zero or negative delay makes the task run as soon as the scheduler can, so the value
        // may already be null on the first get().
        executor.schedule((Runnable) (new Runnable() {
            @Override
            public final void run() {
                getValueRef(ExpiringValue.this).set(null);
                executor.shutdown();
            }
        }), delay, unit);
    }

    public final T get() {
        return this.value.get();
    }

    /**
     * Static accessor the anonymous task uses to reach the private field.
     */
    public static final AtomicReference getValueRef(ExpiringValue expiringValue) {
        return expiringValue.value;
    }
}
