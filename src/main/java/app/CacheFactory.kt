package app

import android.content.Context
import coil.disk.DiskCache
import coil.memory.MemoryCache

/** Builds the image loader's memory cache (kind 0) or its disk cache (kind 1). */
class CacheFactory(private val context: Context, private val kind: Int) : () -> Any {
    override fun invoke(): Any = if (kind == 0) {
        MemoryCache.Builder(context).build()
    } else {
        DiskCache.Builder().directory(context.cacheDir.resolve("image_cache")).build()
    }
}
