/*
 * Process-wide singleton that owns a serialized PublishRelay. Callers reach it through
 * companion.getInstance(), which reads a Lazy built from RxBusLoader. The first read runs the
 * loader, which returns the instance RxBusHolder creates when that class is initialized. The
 * synchronized Lazy and the holder's class initialization together ensure only one RxBus is
 * constructed.
 */
package com.renterex.cryptowatch.shared.util;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Process-wide singleton holding a serialized relay.
 */
public final class RxBus {

    public static final RxBusCompanion companion = new RxBusCompanion(null);
    private static final Lazy instanceLazy = LazyKt.lazy((Function0) RxBusLoader.INSTANCE);
    private final Relay<Object> relay;

    private RxBus() {
        // toSerialized makes accept calls from several threads reach subscribers one at a time,
        // since a plain PublishRelay expects calls that do not overlap.
        Relay<Object> serialized = PublishRelay.create().toSerialized();
        Intrinsics.checkExpressionValueIsNotNull(serialized, "PublishRelay.create<Any>().toSerialized()");
        this.relay = serialized;
    }

    /**
     * The marker argument is ignored and may be null. This public constructor is how RxBusHolder
     * creates the instance.
     */
    public RxBus(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * @return the lazy holder of the single instance of this class.
     */
    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    /**
     * Gives access to the single instance of this class.
     */
    public static final class RxBusCompanion {
        /**
         * One entry describing the instance property and its getter signature.
         */
        static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RxBusCompanion.class), "instance", "getInstance()Lcom/renterex/cryptowatch/shared/util/RxBus;"))};

        private RxBusCompanion() {
        }

        public RxBusCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every call returns the same object, because the Lazy computes it on first use and caches
         * it.
         */
        public final RxBus getInstance() {
            Lazy lazy = RxBus.getInstanceLazy();
            KProperty property = delegatedProperties[0];
            return (RxBus) lazy.getValue();
        }
    }

    /**
     * Holds the single instance, created when this class is first loaded.
     */
    static final class RxBusHolder {

        /**
         * INSTANCE and instance are both set in the static block, so the first access to
         * RxBusHolder creates the RxBus.
         */
        public static final RxBus.RxBusHolder INSTANCE;
        private static final RxBus instance;

        static {
            RxBusHolder holder = new RxBusHolder();
            INSTANCE = holder;
            instance = new RxBus((DefaultConstructorMarker) null);
        }

        private RxBusHolder() {
        }

        public final RxBus getInstance() {
            return instance;
        }
    }
}
