// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin.android.ext.koin

import android.app.Application
import org.koin.dsl.context.Context

/** The Application that startKoin declared. */
fun Context.androidApplication(): Application = koinContext.get()
