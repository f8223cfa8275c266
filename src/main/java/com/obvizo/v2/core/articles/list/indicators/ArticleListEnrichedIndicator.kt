/*
 * Binds one article into an enriched list cell. refreshCell casts the bound item's data to an
 * article and fills the thumbnail, title, two info lines, a combined author line, the avatar and
 * the action toolbar from it. Each view is hidden when its flag in the UI parameters is off or its
 * text is empty. Info lines come from templates that the article expands with its own values.
 * getViewCell only builds the empty cell view, and refreshCell fills it on every bind, so each
 * refresh must set every view it owns to avoid showing content left over from a recycled row.
 */
package com.obvizo.v2.core.articles.list.indicators

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.common.cell_parameters.sectionId
import com.obvizo.v2.core.common.feedback.ImmersiveFeedbackManager
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants
import com.obvizo.v2.core.common.indicators.universal.UniversalIndicator
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.FavoritesManager
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.images.ImageFileListener
import com.obvizo.v2.core.data.images.models.GBImageResponse
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin
import com.obvizo.v2.core.data.models.config.GBCellConfigItem
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.meta.enriched.EnrichedMetaCell
import com.obvizo.v2.core.meta.enriched.EnrichedMetaCell.EnrichedMetaCellUIParameters

/**
 * The generic arguments tie this indicator to its config item type, to
 * EnrichedMetaCellUIParameters for flags, fonts and templates, and to EnrichedMetaCell as the row
 * view.
 */
class ArticleListEnrichedIndicator(cellConfigItem: GBCellConfigItem) :
    UniversalIndicator<GBCellConfigItem, EnrichedMetaCellUIParameters, EnrichedMetaCell>(
        cellConfigItem
    ) {

    /**
     * The superclass refresh runs first, then the cell is filled inside the UI parameters' scope,
     * so flags such as mShowThumb and mDisqusEnabled are read from uiParameters.
     */
    override fun refreshCell(viewHolder : GBRecyclerViewHolder<EnrichedMetaCell>?, adapter: GBBaseRecyclerAdapter<*>?, uiParameters: EnrichedMetaCellUIParameters, position: Int, columnPosition : Int) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition)
        uiParameters.apply {
            // When the holder or its view is null, nothing below runs and the row is left as it
            // is.
            viewHolder?.view?.let { itemView ->
                val article = objectData._gbData as? GBArticle
                // Data that is not a GBArticle is skipped silently, so this method changes none of
                // the cell's views in that case.
                article?.let {
                    // With mShowThumb off, the thumbnail's visibility is not set here and keeps
                    // whatever state the cell already had.
                    if (mShowThumb) {
                        if(Utils.isStringValid(article.getLargeThumbnailByDensity())){
                            // The view is shown before the asynchronous load, so a slot is visible
                            // while loading; only a failed load hides it again.
                            itemView.getVisibleThumb().visibility = View.VISIBLE
                            GBImageLoader.init().url(article.getLargeThumbnailByDensity())
                                .displayInto(itemView.getVisibleThumb())
                                .addImagePlugin(FadeDisplayImagePlugin()).useCache().noResize()
                                .listener(object : ImageFileListener {
                                    override fun onImageFileLoadStarted() {}

                                    override fun onImageFileLoadSuccess(response: GBImageResponse) {}

                                    override fun onImageFileLoadFailed(response: GBImageResponse) {
                                        // Only a failure changes visibility. Start and success
                                        // leave the view shown and the image is faded in by the
                                        // plugin.
                                        itemView.getVisibleThumb().visibility = View.GONE
                                    }
                                }).loadImage()
                        }else{
                            itemView.getVisibleThumb().visibility = View.GONE
                        }
                    }
                    itemView.mTitleView.apply {
                        visibility =
                            if (Utils.isStringNonNull(article.title)) {
                                // Articles available by subscription use the overload that also
                                // takes the title font size; all others pass only the title.
                                if(article.isAvailableForSubscription){
                                    itemView.mTitleView.configurePremiumItem(mTitleFont.size, article.title)
                                } else {
                                    itemView.mTitleView.configurePremiumItem(article.title)
                                }
                                View.VISIBLE
                            } else View.GONE
                    }

                    val infotopTemplate = mInfosTopTemplate
                    itemView.mInfoTop.apply {
                        var infoTop: String? = null
                        // The && order means the template is expanded only when the flag is on and
                        // the template is valid, and also() keeps the expanded text so it is
                        // computed once. An expansion that comes out empty still hides the line.
                        visibility = if (mShowInfosTop && Utils.isStringValid(infotopTemplate) && Utils.isStringValid(article.replaceTagsInString(infotopTemplate).also { infoTop = it })) {
                            text = infoTop
                            View.VISIBLE
                        } else View.GONE
                    }

                    val infoBottomTemplate = mInfosBottomTemplate
                    itemView.mInfoBottom.apply {
                        var infoBottom: String? = null
                        // This line follows the same rule as the top line, using the bottom flag
                        // and template.
                        visibility = if (mShowInfosBottom && Utils.isStringValid(infoBottomTemplate) && Utils.isStringValid(article.replaceTagsInString(infoBottomTemplate).also { infoBottom = it })) {
                                text = infoBottom
                                View.VISIBLE
                            } else View.GONE
                    }

                    val infoBottom2Template = mInfosBottom2Template
                    var infosBottom2 = ""
                    var authorName = ""
                    // Both parts start as empty strings, so a disabled part adds nothing to the
                    // concatenation checked below.
                    if(mShowInfosBottom2 && Utils.isStringValid(infoBottom2Template)){
                        infosBottom2 = article.replaceTagsInString(infoBottom2Template)
                    }
                    if(mShowAuthor){
                        authorName = article.author
                    }
                    itemView.mAuthorNameAndInfosBottom2.apply {
                        // The concatenation is tested, so one valid part is enough. For example,
                        // author "Ann" with infos "" gives "Ann", and the line is shown with both
                        // fonts passed to the formatter.
                        visibility = if(Utils.isStringValid(authorName + infosBottom2)){
                            text = UiUtils.formatAuthorAndInfosBottom2Font(authorName, infosBottom2, mAuthorFont, mTextFont)
                            View.VISIBLE
                        } else View.GONE
                    }

                    itemView.mAvatarView.apply {
                        // authorName is empty whenever mShowAuthor is off, so the avatar needs the
                        // author flag, the avatar flag and a valid name all together.
                        visibility = if(mShowAuthor && mAuthorAvatarEnabled && Utils.isStringValid(authorName)){
                            setAvatarUI(article.authorAvatarUrl, authorName)
                            View.VISIBLE
                        } else View.GONE
                    }

                    itemView.mToolbar.apply {
                        // With mShowToolbar off, no listener or observer is attached on this
                        // refresh.
                        if (mShowToolbar) {
                            setCommentListener {
                                // A tap does nothing unless the view's context is an Activity,
                                // because both comment screens are started from an Activity.
                                if (context is Activity) {
                                    if (mDisqusEnabled) {
                                        // A valid disqusUrl is used first, and the article's own
                                        // url is the fallback thread address.
                                        val disqusUrl = if (Utils.isStringValid(article.disqusUrl))
                                            article.disqusUrl else article.url
                                        DisqusCommentsActivity.startActivity(
                                            context as Activity, sectionId,
                                            mDisqusShortName, disqusUrl, article.title,
                                            article.disqusIdentifier
                                        )
                                    } else {
                                        CommentListActivity.startActivity(
                                            context as Activity,
                                            sectionId,
                                            article.commentsUrl,
                                            article.commentsPostUrl,
                                            objectData.id, article.title
                                        )
                                    }
                                }
                            }
                            setBookmarkListener {
                                ImmersiveFeedbackManager.performFeedback(
                                    FeedbackConstants.FeedbackName.ACTIONTOOLBAR,
                                    it
                                )
                                // isSelected still holds the state before the tap, so a selected
                                // button means the article is a favorite and the tap removes it.
                                // Only adding a favorite is tracked in stats.
                                if (it.isSelected) {
                                    DataManager.instance().deleteFavorite(article)
                                } else {
                                    DataManager.instance().addFavorite(article, sectionId)
                                    StatsManager.getInstance().trackItemFavorite(article, sectionId, article.thumbnail)
                                }
                                // Selection is read back from DataManager instead of being
                                // flipped, so the button matches the stored state even if the add
                                // or delete did not change it.
                                it.isSelected = DataManager.instance().isFavorite(article)
                            }

                            // Each refresh replaces the toolbar's observer of its previous binding
                            // with one bound to the hosting screen's lifecycle and capturing the
                            // article of this refresh. The context must be a LifecycleOwner or this
                            // cast throws. It is the only cast here that is not guarded by an
                            // Activity check.
                            favoriteObserver?.let { FavoritesManager.getFavoriteUpdateLiveData().removeObserver(it) }
                            FavoritesManager.getFavoriteUpdateLiveData().observe(context as LifecycleOwner, Observer<String> {
                                // The emitted string is ignored. Any favorites change makes the
                                // button query DataManager again for this article.
                                setFavoriteSelected(DataManager.instance().isFavorite(article))
                            }.also { favoriteObserver = it })
                            // All three conditions must hold. The comment count is passed along
                            // whether or not the button is shown.
                            val showCommentBtn = article.isFullVersion && article.isCommentsEnabled && Utils.isStringValid(article.commentsUrl)
                            showCommentButton(showCommentBtn, article.nbComments)
                        }
                    }
                }
            }
        }
    }

    /**
     * A new cell is built from the context alone. The parent is not used and nothing is bound
     * until refreshCell runs.
     */
    override fun getViewCell(context: Context, parent: ViewGroup?): EnrichedMetaCell {
        return EnrichedMetaCell(context)
    }
}
