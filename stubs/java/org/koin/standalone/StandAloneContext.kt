// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin.standalone

import org.koin.KoinContext
import org.koin.core.bean.BeanRegistry
import org.koin.dsl.context.Context

/** The process-wide container. */
object StandAloneContext {
    var koinContext = KoinContext(BeanRegistry())

    /** Runs each module and adds its definitions; a later definition of the same class replaces none. */
    fun loadKoinModules(modules: List<() -> Context>) {
        for (module in modules) module().definitions.forEach { koinContext.beanRegistry.declare(it) }
    }

    /** Drops every definition and instance. */
    fun closeKoin() {
        koinContext = KoinContext(BeanRegistry())
    }
}
