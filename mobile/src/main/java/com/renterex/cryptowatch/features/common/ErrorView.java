/*
 * Shows an error layout, centred in a vertical LinearLayout, whose reload button calls a callback
 * supplied by the caller. Every constructor inflates the layout and wires the button through
 * initView, and the button lookup goes through a lazily created id-to-view cache.
 */
package com.renterex.cryptowatch.features.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import com.renterex.cryptowatch.R;

import java.util.HashMap;

/**
 * Reusable view to show errors
 */
public final class ErrorView
        extends LinearLayout {

    private Function0<Unit> errorListener;
    private HashMap viewCache;

    public final void onRetry() {
        // Copies the field to a local so the null check and the call see the same listener; with
        // none set, a reload tap does nothing.
        Function0<Unit> errorListener = this.errorListener;
        if (errorListener != null) {
            errorListener.invoke();
        }
    }

    public final void setErrorListener(Function0<Unit> errorListener) {
        this.errorListener = errorListener;
    }

    public ErrorView(Context context) {
        super(context);
        initView();
    }

    public ErrorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public ErrorView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }

    @TargetApi(21)
    public ErrorView(Context context, AttributeSet attributeSet, int defStyle1, int defStyle2) {
        super(context, attributeSet, defStyle1, defStyle2);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflation must come before the button lookup, otherwise the reload button is not found
        // and setting its click listener fails.
        LayoutInflater.from(getContext()).inflate(R.layout.view_error, this);
        ((Button) findCachedViewById(R.id.button_reload)).setOnClickListener(view -> {
            onRetry();
        });
    }


    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A null result is stored too, but it reads back as null, so a missing id is looked up
        // again on every call.
        View realView = (View) viewCache.get(id);
        if (realView == null) {
            realView = findViewById(id);

            viewCache.put(id, realView);
        }

        return realView;
    }
}
