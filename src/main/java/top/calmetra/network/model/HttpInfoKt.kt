/*
 * Turns a Ktor request builder into an HttpInfo record. The timestamp comes from a query
 * parameter, and the path and all query parameters come from the URL.
 */
@file:JvmName("HttpInfoKt")

package top.calmetra.network.model

import androidx.annotation.Keep
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.content.OutgoingContent
import io.ktor.http.encodedPath
import io.ktor.util.toMap
import top.calmetra.network.util.CycNet

@Keep
private fun HttpRequestBuilder.toInfo(): HttpInfo {
    val method = this.method.value
    // Only byte-array POST bodies are decoded as UTF-8; any other body is printed and stored as
    // empty.
    val body = if (method == "POST") when (this.body) {
        is OutgoingContent.ByteArrayContent -> {
            String((this.body as OutgoingContent.ByteArrayContent).bytes(), Charsets.UTF_8)
        }
        else -> {
            println(this.body)
            ""
        }
    } else ""
    // Throws when that query parameter is absent or not a number.
    val timestamp = this.url.parameters[CycNet.getStr(33)]!!.toLong()
    val path = this.url.encodedPath
    val parameters = this.url.parameters.build().toMap()

    return HttpInfo(method, timestamp, path, parameters, body)
}
