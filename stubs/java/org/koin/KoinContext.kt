// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin

import org.koin.core.bean.BeanDefinition
import org.koin.core.bean.BeanRegistry
import org.koin.dsl.context.ParameterProvider
import kotlin.reflect.KClass

/** Error raised when a definition is missing or ambiguous. */
class DependencyResolutionException(message: String) : RuntimeException(message)

/** Resolves instances from the registry's definitions; singletons are built once. */
class KoinContext(val beanRegistry: BeanRegistry) {
    private val instances = HashMap<BeanDefinition<*>, Any?>()

    @Suppress("UNCHECKED_CAST")
    fun <T> resolveInstance(clazz: KClass<*>, parameters: () -> Map<String, Any>, definitionResolver: () -> List<BeanDefinition<*>>): T {
        val definitions = definitionResolver()
        val definition = when (definitions.size) {
            1 -> definitions[0]
            0 -> throw DependencyResolutionException("No definition found for $clazz")
            else -> throw DependencyResolutionException("Multiple definitions found for $clazz: $definitions")
        }
        if (!definition.isSingleton) return definition.definition(ParameterProvider(parameters())) as T
        synchronized(instances) {
            instances[definition]?.let { return it as T }
        }
        val instance = definition.definition(ParameterProvider(parameters()))
        synchronized(instances) {
            return instances.getOrPut(definition) { instance } as T
        }
    }

    inline fun <reified T> get(name: String = "", noinline parameters: () -> Map<String, Any> = { emptyMap() }): T =
        resolveInstance(T::class, parameters) {
            if (name.isEmpty()) beanRegistry.searchAll(T::class) else beanRegistry.searchByName(name, T::class)
        }
}
