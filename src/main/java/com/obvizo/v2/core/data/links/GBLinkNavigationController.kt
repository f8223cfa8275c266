package com.obvizo.v2.core.data.links

import android.content.Context

/**
 * Opens the link of a navigation element (a section link in the app, any other URL in the system).
 */
object GBLinkNavigationController {

    /**
     * @param newTask starts the target in a new task.
     */
    @JvmStatic
    fun openLinkNavigation(context: Context, link: String?, newTask: Boolean) {
        GBLinksManager.instance().openLink(context, link, newTask)
    }
}
