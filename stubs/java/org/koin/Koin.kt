// Stand-in for Koin 0.9 (not served by Maven Central): written from this project's calls only.
package org.koin

/** Koin's entry class; only its companion is used, as the receiver of the project's `koin` shortcut. */
class Koin {
    companion object
}
