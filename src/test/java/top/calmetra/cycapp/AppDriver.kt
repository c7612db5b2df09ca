package top.calmetra.cycapp

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import server.ApiServer
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app as Android would and reads and drives what its Compose screen shows. */
class AppDriver(route: String? = null) {
    companion object {
        /** The API server replacement, started once for all tests; the app's base_url points at it. */
        val server: ApiServer by lazy {
            // On the port of the base_url the build gives, so the app, which may start first, finds it there.
            val port = System.getProperty("base_url")?.let { java.net.URI(it).port } ?: 0
            ApiServer(port).start().also { System.setProperty("base_url", it.url) }
        }
    }

    init {
        server
    }

    val controller = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("route", route),
    ).setup()
    val activity: MainActivity get() = controller.get()

    /** Runs the main looper and the frames for [ms] milliseconds of app time, letting other threads work too. */
    fun idle(ms: Long = 50) {
        var left = ms
        while (left > 0) {
            // Robolectric draws no frames, and Compose lays changed content out when it draws: ask for a layout instead.
            findRoot(activity.window.decorView)?.view?.let { if (it.isDirty) it.requestLayout() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(2)
            left -= 16
        }
    }

    private fun nodes(): List<SemanticsNode> {
        val root = findRoot(activity.window.decorView) ?: return emptyList()
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach(::walk)
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    private fun findRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }

    /** The texts on screen, in order. */
    fun texts(): List<String> = nodes().flatMap { node ->
        (node.config.getOrNull(SemanticsProperties.Text) ?: emptyList()).map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    /** Waits (in app time, up to [timeoutMs]) until some text on screen contains [text]. */
    fun waitFor(text: String, timeoutMs: Long = 15000): AppDriver {
        val end = System.currentTimeMillis() + timeoutMs
        while (texts().none { text in it }) {
            check(System.currentTimeMillis() < end) { "\"$text\" not shown; the screen shows ${texts()}" }
            idle()
        }
        return this
    }

    /** Clicks the first clickable node whose texts contain [text]. */
    fun click(text: String): AppDriver {
        waitFor(text)
        val node = nodes().first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && textsUnder(n).any { text in it }
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        return this
    }

    private fun textsUnder(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text) ?: emptyList()).map { it.text } + node.children.flatMap(::textsUnder)
}
