package d3

/** What the reset password screen says after a change: done, or why it was refused. */
data class ResetPasswordIntent(val message: String)
