/*
 * Lets a Ktor serialization configuration handle the protobuf content type with kotlinx ProtoBuf,
 * encoding properties even when they hold default values.
 */
package io.ktor.serialization.kotlinx.protobuf

import io.ktor.http.ContentType
import io.ktor.serialization.Configuration
import io.ktor.serialization.kotlinx.serialization
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.protobuf.ProtoBuf

@ExperimentalSerializationApi
val DefaultProtoBuf = ProtoBuf(ProtoBuf.Default) { encodeDefaults = true }

fun Configuration.protobuf(
    protobuf: ProtoBuf = DefaultProtoBuf,
    contentType: ContentType = ContentType.Application.ProtoBuf,
) {
    serialization(contentType, protobuf)
}
