package server

import com.sun.net.httpserver.HttpExchange
import kotlin.random.Random

/**
 * Stand-in for the video host behind the app's episode links: GET media/NAME answers a small
 * video file's bytes (the same bytes for the same name, 64 to 128 KB), whole or the asked range.
 * It holds MP4 files only: any other name is not found.
 */
fun ApiServer.mediaRoutes() {
    rawRoutes["media/"] = { exchange -> serveMedia(exchange, exchange.requestURI.path.trimStart('/')) }
}

/** The bytes of the file at [path] (e.g. "media/7/1.mp4"). */
fun mediaBytes(path: String): ByteArray = Random(path.hashCode()).let { it.nextBytes(65536 + it.nextInt(65536)) }

private fun serveMedia(exchange: HttpExchange, path: String) {
    if (!path.endsWith(".mp4")) {
        exchange.sendResponseHeaders(404, -1)
        return exchange.close()
    }
    val bytes = mediaBytes(path)
    // "bytes=FROM-" or "bytes=FROM-TO"; a range past the end is refused as HTTP says.
    val range = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split('-')
    val from = range?.getOrNull(0)?.toIntOrNull() ?: 0
    val to = range?.getOrNull(1)?.toIntOrNull()?.coerceAtMost(bytes.size - 1) ?: (bytes.size - 1)
    exchange.responseHeaders.add("Content-Type", "video/mp4")
    exchange.responseHeaders.add("Accept-Ranges", "bytes")
    if (from > to) {
        exchange.responseHeaders.add("Content-Range", "bytes */${bytes.size}")
        exchange.sendResponseHeaders(416, -1)
        return exchange.close()
    }
    if (range != null) exchange.responseHeaders.add("Content-Range", "bytes $from-$to/${bytes.size}")
    exchange.sendResponseHeaders(if (range != null) 206 else 200, (to - from + 1).toLong())
    exchange.responseBody.use { it.write(bytes, from, to - from + 1) }
}
