package com.renterex.cryptowatch.shared.di;

import android.arch.persistence.room.Room;
import android.content.Context;

import b.e.a.b_2;
import b.e.b.j;
import b.e.b.k;

import com.renterex.cryptowatch.shared.data.CryptoWatchDatabase;

import org.b.c.a.d_2;

final class CryptoWatchDatabaseFactory extends k implements b_2<d_2, CryptoWatchDatabase> {
    final org.b.c.a.a_2 $module;

    @Override
    public final CryptoWatchDatabase a(d_2 it) {
        j.b(it, "it");
        // The name is the database file; renaming it opens a new empty file. Room needs migrations
        // from every older version, else opening throws IllegalStateException; list order is
        // irrelevant.
        return (CryptoWatchDatabase) Room.databaseBuilder((Context) org.b.a.b.b.a_2.a($module), CryptoWatchDatabase.class, "cryptowatch-db").addMigrations(CryptoWatchDatabase.Companion.migration1(), CryptoWatchDatabase.Companion.migration2(), CryptoWatchDatabase.Companion.migration3(), CryptoWatchDatabase.Companion.migration4(), CryptoWatchDatabase.Companion.migration5(), CryptoWatchDatabase.Companion.migration6(), CryptoWatchDatabase.Companion.migration7(), CryptoWatchDatabase.Companion.migration8(), CryptoWatchDatabase.Companion.migration9(), CryptoWatchDatabase.Companion.migration10()).addCallback(CryptoWatchDatabase.Companion.callback()).build();
    }


    CryptoWatchDatabaseFactory(org.b.c.a.a_2 module) {
        super(1);
        $module = module;
    }
}
