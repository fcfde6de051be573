// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin.core.bean

import org.koin.dsl.context.ParameterProvider
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlin.reflect.KClass

/** One definition: how to build an instance of clazz, once (singleton) or on every request. */
class BeanDefinition<out T>(
    val name: String,
    val clazz: KClass<*>,
    types: List<KClass<*>>?,
    val scope: Any?,
    val isSingleton: Boolean,
    val definition: (ParameterProvider) -> T
) {
    val types: MutableList<KClass<*>> = ArrayList(types ?: emptyList())

    /** The form compiled callers use when types and scope take their defaults; mask and marker are not read. */
    constructor(name: String, clazz: KClass<*>, types: List<KClass<*>>?, scope: Any?, isSingleton: Boolean,
                definition: (ParameterProvider) -> T, mask: Int, marker: DefaultConstructorMarker?) :
        this(name, clazz, types, scope, isSingleton, definition)

    /** Makes this definition answer for another type as well. */
    fun bind(type: KClass<*>): BeanDefinition<T> = apply { types += type }

    fun answers(type: KClass<*>) = clazz == type || type in types

    override fun toString() = "Bean[name='$name', class=${clazz.java.name}]"
}
