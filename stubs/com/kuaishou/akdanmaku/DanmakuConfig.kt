// Stand-in for the danmaku renderer library com.kuaishou:akdanmaku (AkDanmaku), which no registry
// serves: its config, with the members this app sets.
package com.kuaishou.akdanmaku

/**
 * How danmaku show: [alpha] their opacity, [scrollSpeedFactor] how fast they cross the screen,
 * [textSizeScale] their text size; [durationMs] how long one stays on screen at factor 1.
 */
data class DanmakuConfig(
    val alpha: Float = 1f,
    val scrollSpeedFactor: Float = 1f,
    val textSizeScale: Float = 1f,
    val durationMs: Long = 8000L,
)
