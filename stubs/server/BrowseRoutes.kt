package server

import discover.DiscoverPage
import network.NoBody

/** The discover page: its sections, reached by the links at its top. */
private val DISCOVER_PAGE = """
    <!DOCTYPE html>
    <html><head><meta charset="utf-8"><title>Discover</title></head><body>
    <h1>Discover</h1>
    <p><a href="#new">New this season</a> · <a href="#classics">Classics</a></p>
    <h2 id="new">New this season</h2><p>The series that started this season.</p>
    <h2 id="classics">Classics</h2><p>The series everyone has seen.</p>
    </body></html>
""".trimIndent().toByteArray()

/** The browse screens' routes: where the discover page is, and the page itself (HTML, for the WebView). */
fun ApiServer.browseRoutes() {
    post<NoBody, DiscoverPage>("discover") { DiscoverPage(url + "pages/discover") }
    http.createContext("/pages/discover") { exchange ->
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(200, DISCOVER_PAGE.size.toLong())
        exchange.responseBody.use { it.write(DISCOVER_PAGE) }
    }
}
