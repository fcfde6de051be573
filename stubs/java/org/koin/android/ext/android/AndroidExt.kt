// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import org.koin.core.bean.BeanDefinition
import org.koin.standalone.StandAloneContext

/** Starts a new container with the application (as Application and Context) and the given modules. */
fun Application.startKoin(modules: List<() -> org.koin.dsl.context.Context>) {
    val application = this
    StandAloneContext.closeKoin()
    val registry = StandAloneContext.koinContext.beanRegistry
    registry.declare(BeanDefinition("", Application::class, listOf(Context::class), null, true, { application }))
    StandAloneContext.loadKoinModules(modules)
}

inline fun <reified T> ComponentCallbacks.inject(name: String = "") = lazy { StandAloneContext.koinContext.get<T>(name) }
