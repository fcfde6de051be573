// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin.dsl.context

fun emptyParameters(): () -> Map<String, Any> = { emptyMap() }
