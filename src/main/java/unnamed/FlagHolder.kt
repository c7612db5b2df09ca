/*
 * Holds one mutable boolean flag that callers can read and change.
 */
package unnamed

class FlagHolder(var enabled: Boolean)
