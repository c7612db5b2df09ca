package defaults

/** Values a screen's state starts from. */
object StateDefaults {
    /** The sponsor standing shown before it is read: nothing. */
    val initialValue = ""
}
