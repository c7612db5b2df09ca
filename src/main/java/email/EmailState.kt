package email

import status.EmailStatus

/** How far signing in by email code has come, and the address the code was sent to ("" until then). */
data class EmailState(val status: EmailStatus, val email: String)
