// Stand-in for the danmaku renderer library com.kuaishou:akdanmaku (AkDanmaku), which no registry
// serves: its renderers, plain ones that lay out nothing and only pick what shows.
package com.kuaishou.akdanmaku.render

import com.kuaishou.akdanmaku.DanmakuConfig
import com.kuaishou.akdanmaku.data.DanmakuItemData

/** Picks which of the danmaku given to the player show at a time of the video. */
interface DanmakuRenderer {
    fun visible(items: List<DanmakuItemData>, timeMs: Long, config: DanmakuConfig): List<DanmakuItemData>
}

/** Shows each danmaku for the config's duration (shorter when it scrolls faster) after its position. */
class SimpleRenderer : DanmakuRenderer {
    override fun visible(items: List<DanmakuItemData>, timeMs: Long, config: DanmakuConfig): List<DanmakuItemData> {
        val shown = (config.durationMs / config.scrollSpeedFactor.coerceAtLeast(0.1f)).toLong()
        return items.filter { timeMs >= it.position && timeMs < it.position + shown }
    }
}

/** Hands each danmaku type to its renderer; this app has only the default one. */
class TypedDanmakuRenderer(private val defaultRenderer: DanmakuRenderer) : DanmakuRenderer {
    override fun visible(items: List<DanmakuItemData>, timeMs: Long, config: DanmakuConfig) =
        defaultRenderer.visible(items, timeMs, config)
}
