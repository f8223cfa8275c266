package com.obvizo.v2.core.articles.list.indicators

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.common.cell_parameters.sectionId
import com.obvizo.v2.core.common.indicators.universal.UniversalIndicator
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.images.ImageFileListener
import com.obvizo.v2.core.data.images.models.GBImageResponse
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin
import com.obvizo.v2.core.data.models.config.GBCellConfigItem
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.meta.condensed.CondensedMetaCell
import com.obvizo.v2.core.meta.condensed.CondensedMetaCell.CondensedMetaCellUIParameters

/**
 * Binds one article into a condensed cell: thumbnail, title, infos top, author and infos-bottom-2
 * line, and the condensed toolbar.
 */
class ArticleListCondensedIndicator(cellConfigItem: GBCellConfigItem) :
    UniversalIndicator<GBCellConfigItem, CondensedMetaCellUIParameters, CondensedMetaCell>(
        cellConfigItem
    ) {

    override fun refreshCell(viewHolder: GBRecyclerViewHolder<CondensedMetaCell>?, adapter: GBBaseRecyclerAdapter<*>?, uiParameters: CondensedMetaCellUIParameters, position: Int, columnPosition: Int) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition)
        val itemView = viewHolder?.view ?: return
        val article = objectData._gbData as? GBArticle ?: return
        uiParameters.apply {
            // No thumbnail URL, or a failed download, hides the thumbnail.
            if (mShowThumb) {
                val thumb = itemView.getVisibleThumb()
                val thumbUrl = article.getLargeThumbnailByDensity()
                if (Utils.isStringValid(thumbUrl)) {
                    thumb.visibility = View.VISIBLE
                    GBImageLoader.init().url(thumbUrl)
                        .displayInto(thumb)
                        .defaultBitmap(mDefaultBitmap)
                        .addImagePlugin(FadeDisplayImagePlugin()).useCache()
                        .listener(object : ImageFileListener {
                            override fun onImageFileLoadStarted() {}

                            override fun onImageFileLoadSuccess(response: GBImageResponse) {}

                            override fun onImageFileLoadFailed(response: GBImageResponse) {
                                thumb.visibility = View.GONE
                            }
                        }).loadImage()
                } else {
                    thumb.visibility = View.GONE
                }
            }

            itemView.mTitleView.visibility = if (Utils.isStringNonNull(article.title)) {
                if (article.isAvailableForSubscription) {
                    itemView.mTitleView.configurePremiumItem(mTitleFont.size, article.title)
                } else {
                    itemView.mTitleView.configurePremiumItem(article.title)
                }
                View.VISIBLE
            } else View.GONE

            // Both the template and its filled-in text must be non-empty.
            val infosTop = if (mShowInfosTop && Utils.isStringValid(mInfosTopTemplate))
                article.replaceTagsInString(mInfosTopTemplate) else null
            itemView.mInfosTop.visibility = if (Utils.isStringValid(infosTop)) {
                itemView.mInfosTop.text = infosTop
                View.VISIBLE
            } else View.GONE

            val infosBottom2 = if (mShowInfosBottom2 && Utils.isStringValid(mInfosBottom2Template))
                article.replaceTagsInString(mInfosBottom2Template) else ""
            val authorName = if (mShowAuthor) article.author ?: "" else ""
            itemView.mAuthorNameAndInfosBottom2.visibility = if (Utils.isStringValid(authorName + infosBottom2)) {
                itemView.mAuthorNameAndInfosBottom2.text =
                    UiUtils.formatAuthorAndInfosBottom2Font(authorName, infosBottom2, mAuthorFont ?: mTextFont, mTextFont)
                View.VISIBLE
            } else View.GONE

            if (mShowToolbar) {
                itemView.mToolbarContainerView.refreshToolbar(sectionId, article)
            } else {
                itemView.mToolbarContainerView.visibility = View.GONE
            }
        }
    }

    override fun getViewCell(context: Context, parent: ViewGroup?): CondensedMetaCell {
        return CondensedMetaCell(context)
    }
}
