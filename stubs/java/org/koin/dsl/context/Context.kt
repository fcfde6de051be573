// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin.dsl.context

import org.koin.KoinContext
import org.koin.core.bean.BeanDefinition

/** What a module declares: its definitions, and the container they will resolve from. */
class Context(val koinContext: KoinContext) {
    val definitions = ArrayList<BeanDefinition<*>>()
}
