package e3

import m3.Status

/** The retrieve password request's [status] and the address the new password was mailed to ("" until then). */
data class RetrievePasswordState(val status: Status, val email: String)
