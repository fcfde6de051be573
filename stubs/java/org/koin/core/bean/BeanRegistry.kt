// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin.core.bean

import kotlin.reflect.KClass

/** Every loaded definition; a definition answers for its own class and for each class bound to it. */
class BeanRegistry {
    val definitions = LinkedHashSet<BeanDefinition<*>>()

    fun declare(definition: BeanDefinition<*>) {
        definitions.remove(definition)
        definitions += definition
    }

    fun searchAll(clazz: KClass<*>): List<BeanDefinition<*>> = definitions.filter { it.answers(clazz) }

    fun searchByName(name: String, clazz: KClass<*>): List<BeanDefinition<*>> =
        definitions.filter { it.name == name && it.answers(clazz) }
}
