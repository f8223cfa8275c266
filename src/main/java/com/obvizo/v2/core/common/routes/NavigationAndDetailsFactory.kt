package com.obvizo.v2.core.common.routes

import android.content.Context
import android.content.Intent
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.details.DetailActivity

/**
 * Intents of the detail screens: the item at the given position of the given list.
 */
object NavigationAndDetailsFactory {

    /**
     * The list and position are read once, when the intent is built; later changes to the list are
     * not seen.
     */
    @JvmStatic
    fun createArticleDetailIntent(sectionId: String?, items: List<GBItem>, position: Int, context: Context): Intent =
        createDetailIntent(DetailActivity.TYPE_ARTICLE, sectionId, items, position, context)

    @JvmStatic
    fun createEventDetailIntent(sectionId: String?, items: List<GBItem>, position: Int, context: Context): Intent =
        createDetailIntent(DetailActivity.TYPE_EVENT, sectionId, items, position, context)

    /**
     * The sound detail also names the widget and the numeric id of its parent section (-1 when not numeric).
     * [sectionConf] is the service configuration of the section, unused by the plain detail screen.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun createSoundDetailIntent(
        sectionId: String?,
        items: List<GBItem>,
        position: Int,
        context: Context,
        sectionConf: Any?,
        parentSectionId: Int,
        widgetId: String?
    ): Intent = createDetailIntent(DetailActivity.TYPE_SOUND, sectionId, items, position, context)
        .putExtra(DetailActivity.EXTRA_PARENT_SECTION_ID, parentSectionId)
        .putExtra(DetailActivity.EXTRA_WIDGET_ID, widgetId)

    /**
     * Every detail intent carries these extras, and the type extra tells article, event and sound
     * apart.
     */
    private fun createDetailIntent(type: String, sectionId: String?, items: List<GBItem>, position: Int, context: Context): Intent {
        // An out-of-range position gives a null item. The intent still carries the position, but
        // the item id, title and content extras are then null.
        val item = items.getOrNull(position)
        return Intent(context, DetailActivity::class.java)
            .putExtra(DetailActivity.EXTRA_TYPE, type)
            .putExtra(DetailActivity.EXTRA_SECTION_ID, sectionId)
            .putExtra(DetailActivity.EXTRA_POSITION, position)
            .putExtra(DetailActivity.EXTRA_ITEM_ID, item?.getId())
            .putExtra(DetailActivity.EXTRA_TITLE, item?.getTitle())
            .putExtra(DetailActivity.EXTRA_CONTENT, item?.getContent())
    }
}
