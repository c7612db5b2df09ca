// Stand-in for the danmaku renderer library com.kuaishou:akdanmaku (AkDanmaku), which no registry
// serves: one danmaku as the renderer is given it.
package com.kuaishou.akdanmaku.data

/** One danmaku: shown from [position] (ms of the video) on, with [content] in [textColor]. */
data class DanmakuItemData(
    val danmakuId: Long,
    val position: Long,
    val content: String,
    val textColor: Int = -1,
)
