/*
 * The callback a successful login runs: it hands the answer's token and user to the session
 * repository's signIn.
 */
package handler

import account.SignedIn
import repository.SponsorRepository

/**
 * What a successful login does with the server's answer: the session keeps the token and the
 * user. A Kotlin lambda of two parameters, made with its arity as the compiler makes lambdas.
 */
class LoginHandler(arity: Int) : kotlin.jvm.internal.Lambda<Unit>(arity), (SponsorRepository, SignedIn) -> Unit {
    /**
     * Returns whatever signIn returns, which the Unit result type requires to be Unit.
     */
    override fun invoke(session: SponsorRepository, answer: SignedIn) = session.signIn(answer.token, answer.user)
}
