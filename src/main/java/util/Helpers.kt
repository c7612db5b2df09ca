@file:JvmName("Helpers")

package util

import dagger.hilt.EntryPoints

/** A synchronized lazy value over the given factory. */
fun <T> lazy(factory: () -> T): Lazy<T> = kotlin.lazy(factory)

/** The entry point of the component that the given holder (an activity or application) generates. */
fun entryPoint(holder: Any, entryPoint: Class<*>): Any = EntryPoints.get(holder, entryPoint)
