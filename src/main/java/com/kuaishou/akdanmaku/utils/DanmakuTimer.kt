/*
 * Keeps a nanosecond playback clock that moves only when step is called, by real or fixed frame
 * time scaled by factor; start unpauses it and sets the reference time.
 */
package com.kuaishou.akdanmaku.utils

internal class DanmakuTimer {

    /**
     * 时间戳，单位纳秒
     */
    private var currentNanoTime = 0L
    val currentTimeMs: Long
        get() = currentNanoTime / 1_000_000

    /**
     * 用于播放计时完全停止，暂停时完全不计数
     */
    var paused = true

    /**
     * 每一帧的时间差
     */
    var deltaTimeSeconds = 0f

    var factor = 1f

    var lastFrameTime: Long = 0
        private set

    fun start(
        timeMs: Long = currentTimeMs,
        factor: Float = this.factor,
    ) {
        paused = false
        currentNanoTime = timeMs * 1_000_000
        this.factor = factor
        lastFrameTime = systemTime
    }


    /**
     * [durationSeconds] 单位秒，控制每一帧的持续时间，跳过系统时间的计算
     */
    fun step(durationSeconds: Float? = null) {
        val systemTime = systemTime
        val delta = if (paused) 0L
        else if (durationSeconds != null)
            (durationSeconds * 1_000_000_000).toLong()
        else (systemTime - lastFrameTime)
        // For example, 16 ms elapsed with factor 2 advances the clock 32 ms and sets
        // deltaTimeSeconds to 0.032.
        val scaledDuration = (delta * factor).toLong()
        currentNanoTime += scaledDuration
        deltaTimeSeconds = scaledDuration / 1_000_000_000f
        // Updated even while paused, so the next step does not count the paused interval.
        lastFrameTime = systemTime
    }

    companion object{
        private val systemTime: Long
            get() = System.nanoTime()
    }
}
