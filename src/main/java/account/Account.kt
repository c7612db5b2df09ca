/*
 * Declares the account request bodies and the suspend calls that send them. Each call posts one
 * body to a server path through NetworkClient.call and decodes the declared answer type. asking
 * turns the two expected failure kinds into a Result, and reason gives the text to show for a
 * failure.
 */
package account

import kotlinx.serialization.Serializable
import network.ApiException
import network.NetworkClient
import network.NoBody
import java.io.IOException

/** A user as the app shows it; [sponsorUntil] is blank for someone who is no sponsor. */
@Serializable
data class User(val id: Int, val username: String, val email: String, val nickname: String, val sponsorUntil: String = "")

/** A login's answer: the session's token and its user. */
@Serializable
class SignedIn(val token: String, val user: User)

/**
 * The body of a username-and-password login.
 */
@Serializable
class Credentials(val username: String, val password: String)

/**
 * The body of a registration.
 */
@Serializable
class Registration(val username: String, val password: String, val email: String)

/**
 * Shared by the email-code and password-retrieval requests.
 */
@Serializable
class EmailAddress(val email: String)

/**
 * The body of an email-code login.
 */
@Serializable
class EmailCode(val email: String, val code: String)

/**
 * The body of a password change.
 */
@Serializable
class PasswordChange(val oldPassword: String, val newPassword: String)

/**
 * The body of a profile update; only the nickname can change.
 */
@Serializable
class ProfileChange(val nickname: String)

/**
 * Answers with the token and user, which the caller keeps in the session.
 */
suspend fun NetworkClient.login(username: String, password: String): SignedIn =
    call("user/login", Credentials(username, password))

suspend fun NetworkClient.register(username: String, password: String, email: String): User =
    call("user/register", Registration(username, password, email))

/** Asks the server to mail a sign-in code to [email]. */
suspend fun NetworkClient.sendEmailCode(email: String): NoBody = call("user/email_code", EmailAddress(email))

/**
 * Uses the code that sendEmailCode asked the server to mail.
 */
suspend fun NetworkClient.emailLogin(email: String, code: String): SignedIn =
    call("user/email_login", EmailCode(email, code))

/** Asks the server to mail a new password to the account of [email]. */
suspend fun NetworkClient.retrievePassword(email: String): NoBody = call("user/retrieve_password", EmailAddress(email))

suspend fun NetworkClient.resetPassword(oldPassword: String, newPassword: String): NoBody =
    call("user/reset_password", PasswordChange(oldPassword, newPassword))

/**
 * Sends an empty NoBody, since every call here posts a body.
 */
suspend fun NetworkClient.profile(): User = call("user/profile", NoBody())

suspend fun NetworkClient.updateProfile(nickname: String): User = call("user/update_profile", ProfileChange(nickname))

/** Runs the request [block]; a refusal or a failed connection comes back as a failure. */
suspend fun <T> asking(block: suspend () -> T): Result<T> =
    try {
        // Any exception other than these two is not caught and propagates, so coroutine
        // cancellation still ends the caller.
        Result.success(block())
    } catch (e: ApiException) {
        // A server refusal; its message becomes the shown reason.
        Result.failure(e)
    } catch (e: IOException) {
        // A failed connection. When its message is null or blank, reason falls back to the
        // unreachable-server text.
        Result.failure(e)
    }

/** What the screen says of a failed request. */
val Throwable.reason: String get() = message?.takeIf { it.isNotBlank() } ?: "The server can't be reached"
