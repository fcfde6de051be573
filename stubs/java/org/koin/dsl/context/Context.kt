// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin.dsl.context

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

/** What a module declares: its definitions, and the container they will resolve from. */
class Context(val koinContext: KoinContext) {
    val definitions = ArrayList<BeanDefinition<*>>()

    /** Declares a singleton of type T. */
    inline fun <reified T : Any> bean(name: String = "", noinline definition: (ParameterProvider) -> T): BeanDefinition<T> =
        BeanDefinition(name, T::class, null, null, true, definition).also { definitions += it }

    /** Resolves a dependency inside a definition. */
    inline fun <reified T> get(name: String = ""): T = koinContext.get(name)
}
