/*
 * Returns the object from FirebaseFirestore.getInstance whenever the container runs this
 * definition; it uses no context or parameters, so one static instance serves as the factory.
 */
package com.renterex.cryptowatch.init;

import com.google.firebase.firestore.FirebaseFirestore;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.dsl.context.ParameterProvider;

final class FirestoreFactory extends Lambda<FirebaseFirestore> implements Function1<ParameterProvider, FirebaseFirestore> {

    public static final FirestoreFactory instance = new FirestoreFactory();

    @Override
    public final FirebaseFirestore invoke(ParameterProvider it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return FirebaseFirestore.getInstance();
    }

    FirestoreFactory() {
        super(1);
    }
}
