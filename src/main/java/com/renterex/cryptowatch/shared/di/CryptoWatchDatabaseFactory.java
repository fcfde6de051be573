/*
 * Opens the Room database for CryptoWatchDatabase when Koin invokes this factory. It uses the
 * Android application held by the captured module and stores the data under the name
 * cryptowatch-db. The schema migrations and the open callback both come from the database class's
 * companion.
 */
package com.renterex.cryptowatch.shared.di;

import android.arch.persistence.room.Room;
import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase;

import org.koin.android.ext.koin.ContextExtKt;
import org.koin.dsl.context.ParameterProvider;

final class CryptoWatchDatabaseFactory extends Lambda<CryptoWatchDatabase> implements Function1<ParameterProvider, CryptoWatchDatabase> {
    final org.koin.dsl.context.Context $module;

    @Override
    public final CryptoWatchDatabase invoke(ParameterProvider it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Migrations are listed one per version step, from 1To2 through 10To11, and Room chains
        // them. For example, a file at version 4 is upgraded by 4To5, then 5To6, and so on. A new
        // schema version needs its step appended here, otherwise opening an older file fails.
        return (CryptoWatchDatabase) Room.databaseBuilder((Context) ContextExtKt.androidApplication($module), CryptoWatchDatabase.class, "cryptowatch-db").addMigrations(CryptoWatchDatabase.Companion.getMigration1To2(), CryptoWatchDatabase.Companion.getMigration2To3(), CryptoWatchDatabase.Companion.getMigration3To4(), CryptoWatchDatabase.Companion.getMigration4To5(), CryptoWatchDatabase.Companion.getMigration5To6(), CryptoWatchDatabase.Companion.getMigration6To7(), CryptoWatchDatabase.Companion.getMigration7To8(), CryptoWatchDatabase.Companion.getMigration8To9(), CryptoWatchDatabase.Companion.getMigration9To10(), CryptoWatchDatabase.Companion.getMigration10To11()).addCallback(CryptoWatchDatabase.Companion.getCallback()).build();
    }


    CryptoWatchDatabaseFactory(org.koin.dsl.context.Context module) {
        super(1);
        $module = module;
    }
}
