/*
 * Builds a GraphDataRepository when the container asks for one. invoke takes the container from
 * the module context captured at construction, resolves a FirebaseFirestore by its class with no
 * parameters, and passes it to the repository's constructor, so the Firestore definition added by
 * FirebaseBinding has to be loaded as well.
 */
package com.renterex.cryptowatch.init;

import com.renterex.cryptowatch.data.graph.GraphDataRepository;
import com.google.firebase.firestore.FirebaseFirestore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.KoinContext;
import org.koin.dsl.context.Context;
import org.koin.dsl.context.ParameterProvider;

final class CoinFactory extends Lambda<GraphDataRepository> implements Function1<ParameterProvider, GraphDataRepository> {
    final Context receiver;

    @Override
    public final GraphDataRepository invoke(ParameterProvider it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        final KoinContext kodein = receiver.getKoinContext();



        KClass erasedType = Reflection.getOrCreateKotlinClass(FirebaseFirestore.class);
        FirebaseFirestore firestore = (FirebaseFirestore)kodein.resolveInstance(erasedType, CoinEmptyMapSupplier.instance, (Function0)(new CoinBindingsSupplier(kodein, erasedType)));
        return new GraphDataRepository(firestore);
    }

    /**
     * receiver is the module context CoinBinding passes in; the container is read from it on each
     * call, not stored here.
     */
    CoinFactory(Context receiver) {
        super(1);
        this.receiver = receiver;
    }
}
