package status

/** Signing in by email code: nothing asked yet, the code sent, signed in, or a request refused. */
enum class EmailStatus { INITIAL, SENT, SIGNED_IN, FAILED }
