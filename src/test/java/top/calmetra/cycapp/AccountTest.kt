/*
 * Robolectric tests that drive the real app through AppDriver against a fake server. AppDriver
 * clicks and types by visible text and waits for texts to appear. The server's Accounts object
 * holds users, issued tokens and sent mails. Each test starts the app on a route and runs an
 * account flow: sign-in, registration, email codes, password changes, profile edits, sign-out,
 * notices or sponsoring. It then checks both the UI and the state on the server or in the session.
 */
package top.calmetra.cycapp

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.ApplicationComponentImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.Accounts
import top.calmetra.cycapp.ui.sponsor.SponsorVM

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The graph's sponsorRepository serves as the session: it holds the user, the token and the
     * sign-in flag these tests check.
     */
    private val AppDriver.session get() = ((activity.application as MainApplication).generatedComponent() as ApplicationComponentImpl).sponsorRepository

    /** Signs [username] in through the profile and the login screen; the profile then shows [nickname], read again from the server. */
    private fun signIn(username: String, password: String, nickname: String) =
        AppDriver("profile").click("Login").type("Username", username).type("Password", password)
            .click("Sign in").waitFor("Email: ").waitFor(nickname).waitFor("Done")

    @Test
    fun login() {
        val app = signIn("alice", "alice-pw", "Alice").waitFor("Sponsor until: 2027-06-30")
        assertEquals("alice", app.session.user.value!!.username)
        // The server must know the client's token and map it to the same user.
        assertEquals("alice", Accounts.tokens[app.session.token]!!.username)
        // The session is the one the user's favourites belong to.
        val graph = (app.activity.application as MainApplication).generatedComponent() as app.ApplicationComponentImpl
        val favourites = runBlocking { graph.requestConfig.collect("default", 0, 20, 1, 20).first() }
        assertEquals(listOf("Iron Orchard"), favourites.items.map { it.title })
    }

    @Test
    fun refusedLogin() {
        // A wrong password must leave the session empty, not half signed in.
        val app = AppDriver("login").type("Username", "alice").type("Password", "nope").click("Sign in")
            .waitFor("Wrong username or password")
        assertFalse(app.session.isSignedIn)
        assertNull(app.session.user.value)
    }

    @Test
    fun register() {
        AppDriver("login").click("Register").type("Username", "grace").type("Password", "grace-pw")
            .type("Email", "grace@example.com").click("Create account").waitFor("Registered grace")
            .click("Create account").waitFor("This username is taken")
        // Registering the same name twice shows the taken message, and the server keeps the first
        // account's password.
        assertEquals("grace-pw", Accounts.named("grace")!!.password)
    }

    @Test
    fun emailCode() {
        val app = AppDriver("login").click("Email code").type("Email", "erin@example.com").click("Send code")
            .waitFor("A code was sent to erin@example.com").type("Code", "000000x").click("Sign in with code")
            .waitFor("Wrong code")
        // The mailed text carries the code after ": ", so the test reads it from the fake server's
        // mails.
        val code = Accounts.mails["erin@example.com"]!!.substringAfter(": ")
        app.type("Code", code).click("Sign in with code").waitFor("Email: erin@example.com")
        assertEquals("erin", app.session.user.value!!.username)
    }

    @Test
    fun retrievePassword() {
        AppDriver("login").click("Retrieve password").type("Email", "dave@example.com").click("Retrieve")
            .waitFor("A new password was sent to dave@example.com")
        val password = Accounts.mails["dave@example.com"]!!.substringAfter(": ")
        assertEquals(password, Accounts.named("dave")!!.password)
        signIn("dave", password, "Dave")
    }

    @Test
    fun resetPassword() {
        val app = signIn("carol", "carol-pw", "Carol").click("Settings").click("Reset password")
            .type("Old password", "wrong").type("New password", "carol-new").click("Change password")
            .waitFor("Wrong password")
        // After a refused change, the same screen accepts the right old password, and the server
        // stores the new one.
        app.type("Old password", "carol-pw").click("Change password").waitFor("Password changed")
        assertEquals("carol-new", Accounts.named("carol")!!.password)
    }

    @Test
    fun profile() {
        val app = signIn("frank", "frank-pw", "Frank").type("Nickname", "Frankie").click("Save").waitFor("Profile saved")
        assertEquals("Frankie", Accounts.named("frank")!!.nickname)
        assertEquals("Frankie", app.session.user.value!!.nickname)
        app.click("History")
        // Moving to History must leave the profile screen, so no text mentioning the profile
        // remains.
        assertTrue(app.texts().none { "Profile" in it })
    }

    @Test
    fun profileEndsSessionTheServerForgot() {
        val token = signIn("bob", "bob-pw", "Bob").session.token
        // The token is dropped on the server only; the client still holds it when a fresh driver
        // opens the profile.
        Accounts.tokens.remove(token)
        // The profile's load is expected to find the token refused and end the local session.
        val app = AppDriver("profile").waitFor("Sign in first").waitFor("Not signed in")
        assertFalse(app.session.isSignedIn)
    }

    @Test
    fun settings() {
        val app = signIn("alice", "alice-pw", "Alice").click("Settings").waitFor("Signed in as alice")
            .waitFor("Server: ${AppDriver.server.url}").click("Sign out").waitFor("Signed out").waitFor("Not signed in")
        assertFalse(app.session.isSignedIn)
    }

    @Test
    fun notices() {
        val app = AppDriver("profile").click("Notices").waitFor("Downloads are back")
        val texts = app.texts()
        assertTrue(texts.indexOf("Downloads are back") < texts.indexOf("Welcome to Cyc"))
    }

    @Test
    fun sponsor() {
        val app = signIn("bob", "bob-pw", "Bob").click("Sponsor").waitFor("Sponsor Cyc to keep its servers running.")
            .waitFor("Not a sponsor yet").waitFor("Grace: 10").click("Sponsor now")
        // Polls up to 300 idle passes for the activity the side effect started; firstNotNullOf
        // throws if none appears.
        val opened = (1..300).firstNotNullOf { app.idle(); shadowOf(app.activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://sponsor.example.com/cyc", opened.dataString)
        // Paid on the sponsor page; coming back to the app loads the standing again.
        Accounts.named("bob")!!.sponsorUntil = "2027-12-31"
        // Stopping and then starting the activity is what makes SponsorScreen's observer reload
        // the standing.
        app.controller.pause().stop().restart().start().resume()
        app.waitFor("Sponsor until 2027-12-31")
        val vm = ViewModelProvider(app.activity)[SponsorVM::class.java]
        // The info that requestData saved must carry the address that was opened.
        assertEquals("https://sponsor.example.com/cyc", vm.sponsorStore.sponsorInfo.flow.value!!.url)
    }
}
