// Stand-in for the danmaku renderer library com.kuaishou:akdanmaku (AkDanmaku), which no registry
// serves: its player, a plain one that keeps the danmaku it is given and runs their clock (the
// library's own DanmakuTimer); the app's view draws what its renderer picks at the clock's time.
package com.kuaishou.akdanmaku.ui

import com.kuaishou.akdanmaku.DanmakuConfig
import com.kuaishou.akdanmaku.data.DanmakuItemData
import com.kuaishou.akdanmaku.render.DanmakuRenderer
import com.kuaishou.akdanmaku.utils.DanmakuTimer

class DanmakuPlayer(private val renderer: DanmakuRenderer) {
    private val timer = DanmakuTimer()
    private val items = mutableListOf<DanmakuItemData>()

    var config = DanmakuConfig()
        private set

    var released = false
        private set

    /** The danmaku it holds, in time order. */
    val data: List<DanmakuItemData> get() = synchronized(items) { items.sortedBy { it.position } }

    /** The clock, in ms of the video. */
    val currentTimeMs: Long get() = synchronized(timer) { timer.step(); timer.currentTimeMs }

    /** Replaces the danmaku it holds. */
    fun updateData(data: List<DanmakuItemData>) = synchronized(items) {
        items.clear()
        items.addAll(data)
    }

    /** Adds one danmaku (one just sent, or loaded later). */
    fun send(item: DanmakuItemData) = synchronized(items) { items += item }

    fun updateConfig(config: DanmakuConfig) {
        this.config = config
    }

    /** Runs the clock from [timeMs]. */
    fun start(timeMs: Long = currentTimeMs) = synchronized(timer) { timer.start(timeMs) }

    fun pause() = synchronized(timer) {
        timer.step()
        timer.paused = true
    }

    fun seekTo(timeMs: Long) = synchronized(timer) {
        val paused = timer.paused
        timer.start(timeMs)
        timer.paused = paused
    }

    /** The danmaku that show now. */
    fun visible(): List<DanmakuItemData> = if (released) emptyList() else renderer.visible(data, currentTimeMs, config)

    fun release() {
        released = true
        pause()
        synchronized(items) { items.clear() }
    }
}
