/*
 * answer first tries the raw routes by path prefix, taking the first match in HashMap order, then
 * the protobuf route whose path matches exactly. An unknown path gets 404, and an ApiError gets
 * its status with its message as plain text. Requests run on a cached thread pool, so handlers can
 * run at the same time.
 */
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.ktor.serialization.kotlinx.protobuf.DefaultProtoBuf
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import java.net.InetSocketAddress
import java.util.concurrent.Executors

/**
 * Stand-in for the app's API server, which can't be had: a small HTTP server on 127.0.0.1 that
 * keeps its data in memory (loaded from the files in stubs/server/data) and answers each request
 * of the app's NetworkClient for real, in protobuf. Each part of the API registers its routes in
 * [install].
 */
class ApiServer(port: Int = 0) {
    val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val routes = HashMap<String, (Call) -> ByteArray>()

    /** Routes that answer an exchange themselves (raw bytes, not protobuf), by path prefix. */
    val rawRoutes = HashMap<String, (HttpExchange) -> Unit>()

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        install()
        http.executor = Executors.newCachedThreadPool()
        http.createContext("/") { exchange -> answer(exchange) }
    }

    /** The routes of each part of the API. */
    private fun install() {
        videoRoutes()
        commentRoutes()
        libraryRoutes()
        browseRoutes()
        mediaRoutes()
        accountRoutes()
        playerRoutes()
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    private fun answer(exchange: HttpExchange) {
        val raw = rawRoutes.entries.firstOrNull { exchange.requestURI.path.trimStart('/').startsWith(it.key) }
        if (raw != null) return raw.value(exchange)
        val route = routes[exchange.requestURI.path.trimStart('/')]
        val call = Call(exchange.requestBody.readBytes(), exchange.requestHeaders.getFirst("Authorization").orEmpty())
        val (status, body) = try {
            if (route == null) 404 to "no such route".toByteArray() else 200 to route(call)
        } catch (error: ApiError) {
            error.status to error.message!!.toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", if (status == 200) "application/protobuf" else "text/plain")
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}

/** One request: its body and the token it was signed with. */
class Call(val body: ByteArray, val token: String)

/** A refusal, answered with [status] and the message. */
class ApiError(val status: Int, message: String) : Exception(message)

/** Registers [handler] for protobuf requests of type [Req] at [path]. */
@OptIn(ExperimentalSerializationApi::class)
inline fun <reified Req : Any, reified Res : Any> ApiServer.post(path: String, crossinline handler: Call.(Req) -> Res) {
    routes[path] = { call -> DefaultProtoBuf.encodeToByteArray(call.handler(DefaultProtoBuf.decodeFromByteArray<Req>(call.body))) }
}
