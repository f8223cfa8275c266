package com.obvizo.v2

import android.os.Looper
import com.obvizo.v2.data.Settings
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The sample settings with the feeds read from stubs/content as file URLs, and waiting for loads. */
object TestSupport {

    /** Loads src/main/assets/settings.json the app's way, after [edit] has changed it. */
    fun loadSampleSettings(edit: (JSONObject) -> Unit = {}) {
        val document = JSONObject(File("src/main/assets/settings.json").readText())
        // Feeds resolve to files under stubs/content, relative to the working directory.
        document.put("contentBaseUrl", File("stubs/content").absoluteFile.toURI().toString())
        // The edit runs after the base URL is set, so it can override it.
        edit(document)
        Settings.load(document.toString())
    }

    /** Runs the main looper until [done] holds (loads hand their results back on it). */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        // If done already holds, the looper never runs.
        while (!done()) {
            // Throws IllegalStateException once the deadline passes.
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
