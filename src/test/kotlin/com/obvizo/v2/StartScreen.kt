package com.obvizo.v2

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.data.Settings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Start launcher (not a test: `mvn test` skips it). Runs MainActivity for the section given by the system
 * property "section" (the settings' home section when absent), waits for its content, saves
 * target/screens/<section>.png and prints the visible texts in order.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1800dp-hdpi")
class StartScreen {

    @Test
    fun start() {
        // A blank property counts as absent.
        val section = System.getProperty("section")?.takeIf { it.isNotBlank() }
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        section?.let { intent.putExtra(GBLinksManager.EXTRA_SECTION_ID, it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

        // Feeds and images come from other threads: run the main looper until nothing has arrived for a while.
        val looper = shadowOf(Looper.getMainLooper())
        // The loop ends once the main looper has stayed idle for 2 s, or after 30 s in all.
        var quietSince = System.currentTimeMillis()
        val deadline = quietSince + 30_000
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 2_000) {
            // Any pending work restarts the quiet period.
            if (!looper.isIdle) quietSince = System.currentTimeMillis()
            looper.idle()
            // The sleep gives background threads time to post their results.
            Thread.sleep(50)
        }
        // Let the fade-ins and layout passes finish.
        looper.idleFor(Duration.ofMillis(600))

        val decor = activity.window.decorView
        // The decor view must be laid out by now: a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // Without a section the file is named after the settings' home section.
        val file = File("target/screens/${section ?: Settings.getGbsettingsHomeSectionId()}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("screen: ${file.path}")
        printTexts(decor)
    }

    private fun printTexts(view: View) {
        // Views not shown or fully clipped are skipped together with their children.
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        // Newlines are flattened so each text prints on one line.
        if (view is TextView && view.text.isNotBlank()) println(view.text.toString().replace('\n', ' '))
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
