package com.obvizo.v2

import android.animation.ValueAnimator
import android.os.Looper
import android.os.SystemClock
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsDbgTest {
    @Test
    fun dbg() {
        val va = ValueAnimator.ofFloat(0f, 1f).setDuration(400)
        va.addUpdateListener { println("DBG upd " + it.animatedValue + " t=" + SystemClock.uptimeMillis() + " play=" + it.currentPlayTime) }
        va.start()
        println("DBG started " + va.currentPlayTime)
        for (i in 0 until 5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); println("DBG step " + va.animatedValue + " t=" + SystemClock.uptimeMillis()) }
    }
}
