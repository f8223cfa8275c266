package com.obvizo.v2.core.data.links

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.obvizo.gbuikit.utils.Utils

/**
 * Opens the links of the app: a section link ("section://<sectionId>") opens that section in MainActivity,
 * any other URL is handed to the system.
 */
class GBLinksManager private constructor() {

    /**
     * Opens the link. [sectionId] is the section the link was tapped in.
     */
    @Suppress("UNUSED_PARAMETER")
    fun processLink(context: Context, url: String?, sectionId: String?) {
        openLink(context, url, false)
    }

    /**
     * Opens the link; [newTask] starts the target in a new task.
     */
    fun openLink(context: Context, url: String?, newTask: Boolean) {
        val targetSectionId = getSectionId(url)
        if (targetSectionId != null) {
            openSection(context, targetSectionId, newTask)
        } else {
            openExternal(context, url, newTask)
        }
    }

    /**
     * The section id of a section link ("section://12" or "section:12"), null for any other URL.
     */
    fun getSectionId(url: String?): String? {
        val link = url?.trim() ?: return null
        if (!link.startsWith("$SECTION_SCHEME:", ignoreCase = true)) {
            return null
        }
        return link.substring(SECTION_SCHEME.length + 1).trimStart('/').trimEnd('/').takeIf { it.isNotEmpty() }
    }

    /** Shows the section in MainActivity. */
    @JvmOverloads
    fun openSection(context: Context, sectionId: String, newTask: Boolean = false) {
        val intent = Intent().setClassName(context, MAIN_ACTIVITY).putExtra(EXTRA_SECTION_ID, sectionId)
        start(context, intent, newTask)
    }

    /** Hands the URL to the system (ACTION_VIEW). */
    fun openExternal(context: Context, url: String?, newTask: Boolean = false) {
        if (!Utils.isStringValid(url)) {
            return
        }
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url!!.trim())), newTask)
    }

    private fun start(context: Context, intent: Intent, newTask: Boolean) {
        if (newTask || context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No application handles this link.
        }
    }

    companion object {
        /** Intent extra of MainActivity: the id of the section to show. */
        const val EXTRA_SECTION_ID = "sectionId"
        const val SECTION_SCHEME = "section"
        private const val MAIN_ACTIVITY = "com.obvizo.v2.MainActivity"

        private val sInstance = GBLinksManager()

        @JvmStatic
        fun instance(): GBLinksManager = sInstance
    }
}
