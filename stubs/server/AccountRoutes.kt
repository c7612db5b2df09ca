/*
 * Stands in for the account part of the app's API server, which can't be had: users, login,
 * register, email codes, retrieve and reset password, profiles, notices and sponsor info.
 */
package server

import account.Credentials
import account.EmailAddress
import account.EmailCode
import account.PasswordChange
import account.ProfileChange
import account.Registration
import account.SignedIn
import account.User
import kotlinx.serialization.Serializable
import network.NoBody
import notice.Notice
import notice.NoticeList
import sponsor.Sponsor
import sponsor.SponsorAnswer
import sponsor.SponsorInfo
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/** A user as the server keeps it: with the password. */
@Serializable
class StoredUser(
    val id: Int,
    val username: String,
    var password: String,
    val email: String,
    var nickname: String,
    var sponsorUntil: String = "",
) {
    fun user() = User(id, username, email, nickname, sponsorUntil)
}

/**
 * The server replacement's accounts, in memory: the users (from data/users.json), the tokens it
 * handed out, the sign-in codes it mailed, and its outbox (the last mail to each address), since
 * it sends no mail.
 */
object Accounts {
    val users: MutableList<StoredUser> = data<List<StoredUser>>("users").toMutableList()
    val tokens = ConcurrentHashMap<String, StoredUser>()
    val codes = ConcurrentHashMap<String, String>()
    val mails = ConcurrentHashMap<String, String>()

    @Synchronized
    fun named(username: String): StoredUser? = users.find { it.username == username }

    @Synchronized
    fun byEmail(email: String): StoredUser =
        users.find { it.email.equals(email.trim(), ignoreCase = true) } ?: throw ApiError(404, "No account has this email")

    /** The caller's user, by its token. */
    fun signedIn(token: String): StoredUser = tokens[token] ?: throw ApiError(401, "Sign in first")

    fun signIn(user: StoredUser): SignedIn = UUID.randomUUID().toString().let { token ->
        tokens[token] = user
        SignedIn(token, user.user())
    }

    @Synchronized
    fun register(request: Registration): StoredUser {
        if (request.username.isBlank() || request.password.isBlank() || '@' !in request.email) {
            throw ApiError(400, "Give a username, a password and an email address")
        }
        if (named(request.username) != null) throw ApiError(409, "This username is taken")
        if (users.any { it.email.equals(request.email, ignoreCase = true) }) throw ApiError(409, "This email has an account")
        val user = StoredUser((users.maxOfOrNull { it.id } ?: 0) + 1, request.username, request.password, request.email, request.username)
        users += user
        return user
    }
}

@Serializable
private class SponsorData(val info: SponsorInfo, val sponsors: List<Sponsor>)

/** Users, login, register, email codes, passwords, profiles, notices and sponsor info. */
fun ApiServer.accountRoutes() {
    val notices = data<List<Notice>>("notices").sortedByDescending { it.date }
    val sponsor = data<SponsorData>("sponsor")
    post<Credentials, SignedIn>("user/login") { request ->
        val user = Accounts.named(request.username)?.takeIf { it.password == request.password }
            ?: throw ApiError(401, "Wrong username or password")
        Accounts.signIn(user)
    }
    post<Registration, User>("user/register") { request -> Accounts.register(request).user() }
    post<EmailAddress, NoBody>("user/email_code") { request ->
        val user = Accounts.byEmail(request.email)
        val code = Random.nextInt(100000, 1000000).toString()
        Accounts.codes[user.email] = code
        Accounts.mails[user.email] = "Your sign-in code: $code"
        NoBody()
    }
    post<EmailCode, SignedIn>("user/email_login") { request ->
        val user = Accounts.byEmail(request.email)
        if (request.code.isBlank() || Accounts.codes[user.email] != request.code.trim()) throw ApiError(401, "Wrong code")
        Accounts.codes.remove(user.email)
        Accounts.signIn(user)
    }
    post<EmailAddress, NoBody>("user/retrieve_password") { request ->
        val user = Accounts.byEmail(request.email)
        user.password = UUID.randomUUID().toString().take(8)
        Accounts.mails[user.email] = "Your new password: ${user.password}"
        NoBody()
    }
    post<PasswordChange, NoBody>("user/reset_password") { request ->
        val user = Accounts.signedIn(token)
        if (request.oldPassword != user.password) throw ApiError(403, "Wrong password")
        if (request.newPassword.isBlank()) throw ApiError(400, "Give a new password")
        user.password = request.newPassword
        NoBody()
    }
    post<NoBody, User>("user/profile") { Accounts.signedIn(token).user() }
    post<ProfileChange, User>("user/update_profile") { request ->
        val user = Accounts.signedIn(token)
        if (request.nickname.isBlank()) throw ApiError(400, "Give a nickname")
        user.nickname = request.nickname.trim()
        user.user()
    }
    post<NoBody, NoticeList>("notice/list") { NoticeList(notices) }
    post<NoBody, SponsorAnswer>("sponsor/info") {
        SponsorAnswer(sponsor.info, sponsor.sponsors, Accounts.tokens[token]?.sponsorUntil.orEmpty())
    }
}
