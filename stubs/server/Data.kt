package server

import kotlinx.serialization.json.Json

/** Reads one of the server's data files (stubs/server/data/NAME.json). */
inline fun <reified T> data(name: String): T =
    Json { ignoreUnknownKeys = true }.decodeFromString(
        ApiServer::class.java.getResourceAsStream("/server/data/$name.json")!!.bufferedReader().readText(),
    )
