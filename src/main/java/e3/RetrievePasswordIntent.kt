package e3

/** What the retrieve password screen says after a request: where the new password went, or why it was refused. */
data class RetrievePasswordIntent(val message: String)
