package episode

/** A downloaded episode as the local player lists it: its index [id], the file's [url], its [name] and [size] in bytes. */
data class EpisodeItem(val id: Int, val url: String, val name: String, val size: Long)
