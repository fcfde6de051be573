// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin.dsl.module

import org.koin.dsl.context.Context
import org.koin.standalone.StandAloneContext

/** A module: each call declares its definitions in a new Context bound to the running container. */
fun applicationContext(init: Context.() -> Unit): () -> Context = {
    Context(StandAloneContext.koinContext).apply(init)
}
