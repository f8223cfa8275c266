/*
 * Supplies the GBArticle-specific behaviour of the condensed toolbar container: whether comments
 * apply, the comment count, and what the comment, share and bookmark taps do. Opening comments
 * needs an Activity, which findActivity gets by walking the context's wrapper chain. Share works
 * without an Activity by starting a new task. The bookmark tap toggles the article's favourite
 * state through DataManager.
 */
package com.obvizo.v2.core.common.views.grenadine.condensed.articles

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.common.feedback.ImmersiveFeedbackManager
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.grenadine.condensed.CondensedClassicGrenadineToolbarContainer
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

/**
 * Condensed toolbar of an article: comments, share and favourite.
 */
class CondensedArticleClassicGrenadineToolbarContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CondensedClassicGrenadineToolbarContainer<GBArticle>(context, attrs, defStyleAttr) {

    /** Only full-version articles with comments on and a comments URL take comments. */
    override fun areCommentEnabled(gbItem: GBArticle): Boolean =
        gbItem.isFullVersion && gbItem.isCommentsEnabled && Utils.isStringValid(gbItem.commentsUrl)

    override fun getNbComments(gbItem: GBArticle): Int = gbItem.nbComments

    /**
     * Disqus thread when the section uses Disqus (the article URL when it has no Disqus URL),
     * else the standard comment list.
     */
    override fun openCommentsActivity(context: Context, sectionId: String, gbItem: GBArticle) {
        // When the context chain holds no Activity, the tap does nothing.
        val activity = findActivity(context) ?: return
        if (Settings.getGbsettingsSectionsDisqusenabled(sectionId)) {
            // isStringValid decides the fallback: an invalid disqusUrl is replaced by the article
            // URL.
            val disqusUrl = if (Utils.isStringValid(gbItem.disqusUrl)) gbItem.disqusUrl else gbItem.url
            DisqusCommentsActivity.startActivity(
                activity, sectionId, Settings.getGbsettingsSectionsDisqusshortname(sectionId),
                disqusUrl, gbItem.title, gbItem.disqusIdentifier
            )
        } else {
            // The comment list gets the same commentsUrl that areCommentEnabled checks, plus the
            // URL used for posting.
            CommentListActivity.startActivity(
                activity, sectionId, gbItem.commentsUrl, gbItem.commentsPostUrl, gbItem.id, gbItem.title
            )
        }
    }

    /** System share sheet with the article's title and URL. */
    override fun openShareActivity(context: Context, sectionId: String, gbItem: GBArticle) {
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, gbItem.title)
            // listOfNotNull drops a missing title or URL. With both present the text is
            // "title\nurl", and with neither it is empty.
            putExtra(Intent.EXTRA_TEXT, listOfNotNull(gbItem.title, gbItem.url).joinToString("\n"))
        }
        // The null chooser title leaves the system default heading.
        val chooser = Intent.createChooser(sendIntent, null)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only when no Activity is found.
        if (findActivity(context) == null) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }

    /** Removes the favourite, or adds it and records the favourite stat. */
    override fun doBookmarkAction(view: View, sectionId: String, gbItem: GBArticle) {
        // Feedback plays on every tap, for both adding and removing.
        ImmersiveFeedbackManager.performFeedback(FeedbackConstants.FeedbackName.ACTIONTOOLBAR, view)
        // The current favourite state picks the direction. The stat is recorded only when adding.
        if (DataManager.instance().isFavorite(gbItem)) {
            DataManager.instance().deleteFavorite(gbItem)
        } else {
            DataManager.instance().addFavorite(gbItem, sectionId)
            StatsManager.getInstance().trackItemFavorite(gbItem, sectionId, gbItem.thumbnail)
        }
    }

    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        // An Activity is itself a ContextWrapper, so it is tested inside the loop. The walk ends
        // with null at the first base context that is not a wrapper.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
