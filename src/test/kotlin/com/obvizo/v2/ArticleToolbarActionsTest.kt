/*
 * Opens article sections and exercises the per-cell toolbar: comment counts and the activity a
 * comment tap starts, bookmarks stored through DataManager, and share and favourite buttons on
 * condensed cells. Two lists of the same section are opened at once so a favourite changed in one
 * must show in the other, and rebinding a holder must not pile up observers on the favourites
 * LiveData. A favourite is also pre-stored in the "gb_favorites" preferences to check it is read
 * when the list opens. The section's "detailToolbarButtons" and "url" are overridden per test to
 * pick which buttons and articles appear.
 */
package com.obvizo.v2

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.FavoritesManager
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.models.content.GBItemFactory
import com.obvizo.v2.core.meta.condensed.CondensedMetaCell
import com.obvizo.v2.core.meta.enriched.EnrichedMetaCell
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * Parses the stub feed file fresh on each call and picks the article by id; an unknown id throws
 * from first, and a non-article item fails the cast.
 */
internal fun stubArticle(id: String) =
    GBItemFactory.createItems(File("stubs/content/feeds/articles.json").readText()).first { it.id == id } as GBArticle

/** Only these detail toolbar buttons, enabled, for the section. */
internal fun JSONObject.toolbarButtons(vararg types: String): JSONObject =
    put("detailToolbarButtons", JSONArray(types.map { JSONObject().put("type", it).put("enabled", true) }))

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
class ArticleToolbarActionsTest {

    // The comment button is toolbar child 0, a group whose child 1 shows the comment count; the
    // bookmark is toolbar child 1.
    private val EnrichedMetaCell.comment get() = mToolbar.getChildAt(0) as ViewGroup
    private val EnrichedMetaCell.bookmark get() = mToolbar.getChildAt(1)
    // Robolectric hands back and removes the next started intent, so each read moves on to the
    // following one.
    private val MainActivity.started get() = shadowOf(this).nextStartedActivity

    @Test
    fun enrichedToolbarOpensCommentsAndBookmarksForEveryObservingCell() {
        val (activity, list) = startSection("stories", 5)
        // A second list of the same section, used to see that favourite changes reach every
        // observing cell.
        val (_, other) = startSection("stories", 5)
        val first = list.cellAt<EnrichedMetaCell>(0)

        assertEquals("3", (first.comment.getChildAt(1) as TextView).text.toString())
        // The second stub article has no comments, so its comment button is hidden.
        assertEquals(View.GONE, list.cellAt<EnrichedMetaCell>(1).comment.visibility)
        first.comment.performClick()
        activity.started.apply {
            assertEquals(CommentListActivity::class.java.name, component?.className)
            assertTrue(getStringExtra(CommentListActivity.EXTRA_COMMENTS_URL)!!.endsWith("feeds/comments.json"))
        }

        first.bookmark.performClick()
        assertTrue(DataManager.instance().isFavorite(stubArticle("a1")))
        // The first cells of both lists show article a1, so both turn selected; the other list's
        // second cell is a different article and stays off.
        assertEquals(listOf(true, true, false), listOf(first, other.cellAt<EnrichedMetaCell>(0), other.cellAt(1)).map { it.bookmark.isSelected })
        other.cellAt<EnrichedMetaCell>(0).bookmark.performClick()
        // Removing the favourite from the other list also clears the first list's bookmark.
        assertFalse(DataManager.instance().isFavorite(stubArticle("a1")))
        assertFalse(first.bookmark.isSelected)

        // a cell bound again, or recycled for other articles, keeps a single favourite observer
        val observers = FavoritesManager.getFavoriteUpdateLiveData().observerCount()
        val holder = list.findViewHolderForAdapterPosition(0)!!
        (0..2).forEach { list.rebind(holder, it) }
        assertEquals(observers, FavoritesManager.getFavoriteUpdateLiveData().observerCount())
    }

    @Test
    fun aFavouriteStoredEarlierShowsBookmarkedWhenTheListOpens() {
        // as a previous run of the app left it
        RuntimeEnvironment.getApplication().getSharedPreferences("gb_favorites", Context.MODE_PRIVATE).edit().putString("a3", "stories").commit()
        val (_, list) = startSection("stories", 5)
        // Only the third cell, article a3, is bookmarked.
        assertEquals(listOf(false, false, true), (0..2).map { list.cellAt<EnrichedMetaCell>(it).bookmark.isSelected })
    }

    @Test
    fun commentButtonNeedsAFullArticleWithCommentsAndGoesToDisqusWhenTheSectionUsesIt() {
        val comments = """"commentsEnabled":true,"commentsUrl":"feeds/comments.json""""
        // d1 has a Disqus URL and identifier, d2 only its page URL, d3 is not a full version, and
        // d4 has comments enabled but no comments URL.
        val url = articleFeed(
            """{"id":"d1","title":"T1","url":"articles/a1.html","disqusUrl":"https://example.org/t/d1","disqusIdentifier":"d1-id",$comments}""",
            """{"id":"d2","title":"T2","url":"articles/a2.html",$comments}""",
            """{"id":"d3","title":"T3","fullVersion":false,$comments}""",
            """{"id":"d4","title":"T4","commentsEnabled":true}"""
        )
        val (activity, list) = startSection("stories", 4) {
            it.sectionNode("stories").put("url", url).put("disqusEnabled", true).put("disqusShortName", "obvizo")
        }
        // d3 and d4 lack what the comment button needs, so it is hidden for both.
        assertEquals(listOf(View.GONE, View.GONE), (2..3).map { list.cellAt<EnrichedMetaCell>(it).comment.visibility })

        list.cellAt<EnrichedMetaCell>(0).comment.performClick()
        activity.started.apply {
            assertEquals(DisqusCommentsActivity::class.java.name, component?.className)
            assertEquals(listOf("obvizo", "https://example.org/t/d1", "d1-id"), listOf(DisqusCommentsActivity.EXTRA_SHORT_NAME,
                DisqusCommentsActivity.EXTRA_URL, DisqusCommentsActivity.EXTRA_IDENTIFIER).map { getStringExtra(it) })
        }
        // without a Disqus URL the thread is the article's own page
        list.cellAt<EnrichedMetaCell>(1).comment.performClick()
        assertTrue(activity.started.getStringExtra(DisqusCommentsActivity.EXTRA_URL)!!.endsWith("articles/a2.html"))
    }

    @Test
    fun condensedShareOpensTheShareSheetAndBookmarkTogglesTheFavourite() {
        // Only the share button is enabled, so cell_toolbar_item is that button.
        val (activity, list) = startSection("articles", 5) { it.sectionNode("articles").toolbarButtons("share") }
        list.cellAt<CondensedMetaCell>(0).findViewById<View>(R.id.cell_toolbar_item).performClick()
        val chooser = activity.started
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text begins with the title and a line break and ends with the article's URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.let { it.startsWith("City council approves the new tram line\n") && it.endsWith("articles/a1.html") })

        val (_, favourites) = startSection("articles", 5) { it.sectionNode("articles").toolbarButtons("favorite") }
        val item = favourites.cellAt<CondensedMetaCell>(1).findViewById<View>(R.id.cell_toolbar_item)
        // Cleared so that only events from the next click are in the log.
        ShadowLog.clear()
        item.performClick()
        assertTrue(DataManager.instance().isFavorite(stubArticle("a2")) && item.isSelected)
        // The favourite event is read back from the log under the analytics tag and names the
        // section.
        assertTrue(ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).any { it.msg.startsWith("logEvent favorite {action=articles") })
        ShadowLog.clear()
        item.performClick() // removing it is not tracked
        assertFalse(DataManager.instance().isFavorite(stubArticle("a2")) || item.isSelected)
        assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag(FirebaseAnalytics.TAG))
    }
}
