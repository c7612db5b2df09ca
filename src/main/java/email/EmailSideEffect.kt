package email

/** What the email code screen says: where the code went, or why a request was refused. */
data class EmailSideEffect(val message: String)
