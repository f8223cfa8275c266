/*
 * Turns a batch of articles into condensed list rows, one ArticleListCondensedIndicator per
 * article, and hands them to the base adapter. Each row gets a config item with edge spacing, a
 * click action that opens the article detail screen, and an optional separator. All rows in a
 * batch share one UI parameters object. Rows are laid out in a single-column linear list.
 */
package com.obvizo.v2.core.articles.list.adapters

import android.app.Activity
import android.content.Context
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerLayoutManagerType
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.articles.list.indicators.ArticleListCondensedIndicator
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalSectionUIParametersHelper
import com.obvizo.v2.core.common.indicators.universal.helpers.GBUniversalIndicatorHelper
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils
import com.obvizo.v2.core.common.views.cells.universal.configs.elements.configurations.CellDecorationVerticalConf
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalSeparatorInfo
import com.obvizo.v2.core.data.models.config.GBCellConfigItem
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.meta.condensed.CondensedMetaCell

class ArticleListCondensedAdapter(c: Context, sectionId: String) : GBBaseRecyclerAdapter<GBArticle>(c, sectionId) {

    /**
     * Holds the last non-null batch. It is replaced rather than appended to, even when
     * cleanListBefore is false.
     */
    private var mListData = ArrayList<GBArticle>()

    override fun addListData(listData: MutableList<GBArticle>?, cleanListBefore: Boolean)
    {
        val list = ArrayList<GBRecyclerViewIndicator<*, *, *>>()

        // Built once per call and shared by every row in the batch. The mapping takes the title
        // and top-infos fonts from these same parameters.
        val universalParams = CondensedMetaCell.CondensedMetaCellUIParameters(mSectionId, UniversalSectionUIParametersHelper(mSectionId), object : CondensedMetaCell.CondensedMetaMapping
        {
            override fun getTitleFont(uiParameters: CondensedMetaCell.CondensedMetaCellUIParameters): GBSettingsFont =
                uiParameters.mTitleFont

            override fun getInfosTopFont(uiParameters: CondensedMetaCell.CondensedMetaCellUIParameters): GBSettingsFont =
                uiParameters.mInfosFont
        })

        // A null list adds no rows, but addGBListIndicators still runs with an empty list, so
        // passing cleanListBefore true still clears the adapter.
        listData?.let { data ->
            val listDataCopy = ArrayList<GBArticle>(data)

            for (position in data.indices) {
                val item = data[position]

                // Only the first row gets top margin and padding, and only the last gets bottom
                // ones. With three items, row 0 is top and row 2 is bottom; a single item gets
                // both.
                val configItemBuilder = GBCellConfigItem.Builder()
                    .setGBData(item)
                    .setId(item.id)
                    .setIsFirstItem(position == 0)
                    .setIsLastItem(position == data.size - 1)
                    .setShouldApplyMarginTop(position == 0)
                    .setShouldApplyMarginBottom(position == data.size - 1)
                    .setShouldApplyPaddingTop(position == 0)
                    .setShouldApplyPaddingBottom(position == data.size - 1)
                    .setShouldApplyPaddingLeft(true)
                    .setShouldApplyPaddingRight(true)
                    .setClickListener { _ ->
                        val intent = NavigationAndDetailsFactory.createArticleDetailIntent(mSectionId, listDataCopy, position, mContext)
                        // The intent receives the snapshot copy of this batch and the row's index
                        // within it.
                        mContext.startActivity(intent)
                        // The cast requires the adapter to be created with an Activity context, or
                        // the click fails with ClassCastException.
                        NavigationAnimationUtils.overrideForwardAnimation(mContext as Activity, mSectionId)
                    }
                    .setUniversalIndicatorHelper(GBUniversalIndicatorHelper())
                    .setUniversalUIParameters(universalParams)
                    .setDecorationConfig(CellDecorationVerticalConf())

                // A zero divider color disables separators, and the last row never has one. The
                // offset is half the root spacing, negated with integer division: spacing 16 gives
                // -8, and 15 gives -7.
                val infos = if (universalParams.mDividerColor != 0 && position != data.size - 1) {
                    UniversalSeparatorInfo(
                        universalParams.mDividerColor,
                        verticalOffset = -(universalParams.rootSpacing / 2),
                        leftOffset = universalParams.rootPadding.paddingLeft + universalParams.contentPadding,
                        rightOffset = universalParams.rootPadding.paddingRight + universalParams.contentPadding
                    )
                } else {
                    null
                }
                configItemBuilder.setSeparatorInfo(infos)

                val configItem = configItemBuilder.build()
                list.add(ArticleListCondensedIndicator(configItem))
            }

            mListData.clear()
            mListData.addAll(data)
        }

        addGBListIndicators(list, cleanListBefore)
    }

    override fun getLayoutManagerType(): GBRecyclerLayoutManagerType? = GBRecyclerLayoutManagerType.LINEAR_LAYOUT

    /**
     * Paired with the linear layout manager, so the list always has one column.
     */
    override fun getGBColumnsCount(): Int = 1
}
