// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin.android.architecture.ext

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import org.koin.core.bean.BeanDefinition
import org.koin.dsl.context.Context
import org.koin.dsl.context.ParameterProvider
import org.koin.dsl.context.emptyParameters
import org.koin.standalone.StandAloneContext
import kotlin.reflect.KClass

inline fun <reified T : ViewModel> LifecycleOwner.viewModel(fromActivity: Boolean = false, key: String? = null, name: String? = null,
                                                           noinline parameters: () -> Map<String, Any> = emptyParameters()) =
    viewModelByClass(fromActivity, T::class, key, name, parameters)

/** A view model kept by the activity's or fragment's ViewModelStore, built by the container the first time. */
fun <T : ViewModel> LifecycleOwner.viewModelByClass(fromActivity: Boolean, clazz: KClass<T>, key: String?, name: String?,
                                                   parameters: () -> Map<String, Any>): Lazy<T> = lazy {
    val factory = object : ViewModelProvider.Factory {
        override fun <V : ViewModel> create(modelClass: Class<V>): V {
            val registry = StandAloneContext.koinContext.beanRegistry
            return StandAloneContext.koinContext.resolveInstance(clazz, parameters) {
                if (name == null) registry.searchAll(clazz) else registry.searchByName(name, clazz)
            }
        }
    }
    val provider = when {
        this is FragmentActivity -> ViewModelProviders.of(this, factory)
        fromActivity -> ViewModelProviders.of((this as Fragment).activity!!, factory)
        else -> ViewModelProviders.of(this as Fragment, factory)
    }
    if (key == null) provider.get(clazz.java) else provider.get(key, clazz.java)
}

/** Declares a view model in a module: a new instance for each screen that asks for one. */
inline fun <reified T : ViewModel> Context.viewModel(name: String = "", noinline definition: (ParameterProvider) -> T) =
    BeanDefinition(name, T::class, listOf(ViewModel::class), null, false, definition).also { definitions += it }
