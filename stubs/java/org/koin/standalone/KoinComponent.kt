// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin.standalone

/** Marks a class that takes its dependencies from the container with inject(). */
interface KoinComponent

inline fun <reified T> KoinComponent.inject(name: String = "") = lazy { StandAloneContext.koinContext.get<T>(name) }
