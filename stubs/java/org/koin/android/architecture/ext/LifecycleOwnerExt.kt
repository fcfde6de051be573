// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin.android.architecture.ext

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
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
