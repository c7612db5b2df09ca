/*
 * Backs a delegated property that stores a value and calls onChange whenever a write replaces it
 * with an unequal value.
 */
package com.kuaishou.akdanmaku.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class ChangeObserverDelegate<T : Comparable<T>>(
    var value : T,
    private val onChange: (T) -> Unit
) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
    }

    /**
     * The new value is stored before onChange runs, and a write equal to the old value is stored
     * without calling onChange.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val original = this.value
        this.value = value
        if (original != value){
            onChange(value)
        }
    }

    override fun toString(): String {
        return value.toString()
    }
}
