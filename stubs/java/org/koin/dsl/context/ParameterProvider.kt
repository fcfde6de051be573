// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin.dsl.context

/** The parameters handed to a definition when it builds an instance. */
class ParameterProvider(val values: Map<String, Any>) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String): T = values[key] as T ?: throw IllegalStateException("No parameter '$key'")
}
