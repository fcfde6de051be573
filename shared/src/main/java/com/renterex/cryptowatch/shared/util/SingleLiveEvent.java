/*
 * MutableLiveData that forwards a value only if it was set since the last delivery. setValue
 * raises a pending flag. The wrapper each observe() installs clears that flag with compareAndSet
 * before passing the value on. As a result, redelivery on lifecycle changes is dropped, and with
 * several observers only the first wrapper to run receives each value.
 */
package com.renterex.cryptowatch.shared.util;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;
import timber.log.Timber;

/**
 * LiveData that delivers each value set on it to its observer at most once.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<T> observer) {

        // This warns but still registers the observer, because the shared flag means only one
        // wrapper forwards each value.
        if (hasActiveObservers()) {
            Timber.w("Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                // compareAndSet checks and resets the flag in one step, so two wrappers cannot
                // both forward the value from one setValue.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(value);
                }
            }
        });
    }

    @Override
    public void setValue(T value) {
        // The flag must be raised before super.setValue, which dispatches to active observers on
        // the spot.
        pending.set(true);
        super.setValue(value);
    }

    /**
     * Fires an event carrying null, for observers that only need to know something happened.
     */
    public void emitEvent() {
        setValue(null);
    }
}
