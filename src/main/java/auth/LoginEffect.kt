package auth

/** What the login screen says after a login: who signed in, or why the login was refused. */
data class LoginEffect(val message: String)
