/*
 * Shows one item's detail using only what the intent carries. The title goes to both the window
 * title and the header view, and the content is rendered as HTML with links in the content view,
 * together with the section id.
 */
package com.obvizo.v2.core.details

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.setHTMLWithLinks

/**
 * The plain detail screen of an article, event or sound: its title and its content (HTML, links opened
 * through the app's link handling).
 */
class DetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detail_activity)

        // A missing title extra becomes an empty string, so the screen still opens, with a blank
        // header.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        setTitle(title)
        findViewById<TextView>(R.id.detail_title).text = title
        // Missing content or section id extras also become empty strings before rendering.
        findViewById<TextView>(R.id.detail_content).setHTMLWithLinks(
            intent.getStringExtra(EXTRA_CONTENT) ?: "",
            intent.getStringExtra(EXTRA_SECTION_ID) ?: "",
            true
        )
    }

    companion object {
        const val EXTRA_TYPE = "detailType"
        const val EXTRA_SECTION_ID = "sectionId"
        const val EXTRA_POSITION = "position"
        const val EXTRA_ITEM_ID = "itemId"
        const val EXTRA_TITLE = "title"
        const val EXTRA_CONTENT = "content"
        const val EXTRA_PARENT_SECTION_ID = "parentSectionId"
        const val EXTRA_WIDGET_ID = "widgetId"

        const val TYPE_ARTICLE = "article"
        const val TYPE_EVENT = "event"
        const val TYPE_SOUND = "sound"
    }
}
