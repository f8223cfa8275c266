/*
 * Wraps one sound for a widget cell together with a playlist. The builder stores the sound both as
 * the typed `gbSound` and as generic data through `setGBData`.
 */
package com.obvizo.v2.core.widgets.content.podcast.data

import com.obvizo.v2.core.data.models.config.GBCellConfigItem
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.widgets.GBWidgetItem

/**
 * A widget cell showing one sound, with the playlist of the widget it belongs to.
 */
class GBWidgetPodcast(widgetId: String, displayType: Int) : GBWidgetItem(widgetId, displayType) {

    lateinit var gbSound: GBSound
        private set

    var playlist: List<GBSound> = emptyList()
        private set

    class Builder(widgetId: String, displayType: Int) :
        GBCellConfigItem.AbsBuilder<GBWidgetPodcast>(GBWidgetPodcast(widgetId, displayType)) {

        fun setGBSound(gbSound: GBSound) = apply {
            cellConfigItem.gbSound = gbSound
            setGBData(gbSound)
        }

        /**
         * Null becomes an empty list, so `playlist` is never null. The list reference is kept as
         * given rather than copied.
         */
        fun setPlaylist(playlist: List<GBSound>?) = apply { cellConfigItem.playlist = playlist ?: emptyList() }
    }
}
