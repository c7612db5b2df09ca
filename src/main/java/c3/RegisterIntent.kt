package c3

/** What the register screen says after a registration: the new account, or why it was refused. */
data class RegisterIntent(val message: String)
