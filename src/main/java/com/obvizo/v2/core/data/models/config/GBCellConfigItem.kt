/*
 * Holds the layout and decoration settings for one cell in a grouped list. These cover its group
 * and position, its width fraction, its borders, corners, margins and paddings, a click listener,
 * and a free data payload. The nested AbsBuilder forwards to chained setters that return the item,
 * and most of those setters are protected. After all values are set, build asks the decoration
 * config to produce a background element and a spacing element. It then turns these, using the
 * finished item itself, into the stored background list and spacing decorator. The spacing step
 * also needs the UI parameters, so they must be set before build runs.
 */
package com.obvizo.v2.core.data.models.config

import android.view.View

import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.indicators.universal.helpers.GBBaseUniversalIndicatorHelper
import com.obvizo.v2.core.common.views.cells.universal.configs.elements.background.CellDecorationBackgroundElement
import com.obvizo.v2.core.common.views.cells.universal.configs.elements.configurations.CellDecorationConf
import com.obvizo.v2.core.common.views.cells.universal.configs.elements.spacing.CellDecorationSpacingElement
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalSeparatorInfo
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalSpacingDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListAbstract

/**
 * Open so that subclasses can add fields and reuse the protected setters through their own
 * AbsBuilder subtype.
 */
open class GBCellConfigItem {

    var parentGroupSectionId: String = ""
        private set

    var groupId: String = ""
        private set

    var id: String? = null
        private set

    var groupRankPosition: Int = 0
        private set

    var groupChildPosition: Int = 0
        private set

    /**
     * Width fraction of the cell. AbsBuilder only accepts values from 0 to 1 inclusive, and 1 is
     * the default.
     */
    var spanWidth: Float = 1f
        private set

    var clickListener: View.OnClickListener? = null
        private set

    var showBorderTop: Boolean = false
        private set

    var shouldApplyTopCorners: Boolean = false
        private set

    var showBorderBottom: Boolean = false
        private set

    var shouldApplyBottomCorners: Boolean = false
        private set

    var shouldApplyLeftCorners: Boolean = false
        private set

    var shouldApplyRightCorners: Boolean = false
        private set

    var shouldApplyMarginTop: Boolean = false
        private set

    var shouldApplyMarginBottom: Boolean = false
        private set

    /**
     * Fixed to true with no setter, unlike the top and bottom margin flags, which start false and
     * can be changed.
     */
    val shouldApplyMarginLeft: Boolean = true

    val shouldApplyMarginRight: Boolean = true

    var shouldApplyPaddingTop: Boolean = false
        private set

    var shouldApplyPaddingBottom: Boolean = false
        private set

    var shouldApplyPaddingLeft: Boolean = false
        private set

    var shouldApplyPaddingRight: Boolean = false
        private set

    var shouldBeginUnderNavbar: Boolean = false
        private set

    var autoScrollAuthorized: Boolean = false
        private set

    var isFirstItem: Boolean = false
        private set

    var isFirstColumn: Boolean = false
        private set

    var isLastItem: Boolean = false
        private set

    var isLastColumn: Boolean = false
        private set

    /**
     * Derived value, never set directly. setBackgroundElement fills it during build, and it stays
     * null when there is no decoration config.
     */
    var backgroundList: BackgroundListAbstract<*>? = null
        private set

    /**
     * Derived during build. It is null unless there is a decoration config, its spacing element
     * and UI parameters.
     */
    var spacingDecorator: UniversalSpacingDecorator? = null
        private set

    var decorationConfig: CellDecorationConf? = null
        private set

    var separatorInfo: UniversalSeparatorInfo? = null
        private set

    /**
     * Private and read back only through the generic getUniversalUIParameters. The spacing
     * decorator is derived from it, so its value at build time is what counts.
     */
    private var universalUIParameters: UniversalUIParameters? = null

    /**
     * Public var, so it can be replaced directly after build, as well as through the protected
     * setter.
     */
    var universalIndicatorHelper: GBBaseUniversalIndicatorHelper? = null

    /**
     * Untyped payload for the cell, written by AbsBuilder.setGBData. Readers must cast it
     * themselves.
     */
    var _gbData: Any? = null


    // setters chain

    protected fun setParentGroupSectionId(parentGroupSectionId: String) = apply { this.parentGroupSectionId = parentGroupSectionId }

    /**
     * AbsBuilder has no forwarder for this, so only subclasses can set the group id. Otherwise it
     * stays an empty string.
     */
    protected fun setGroupId(groupId: String) = apply { this.groupId = groupId }

    protected fun setId(id: String) = apply { this.id = id }

    /**
     * Public, unlike most setters, so positions can be assigned or corrected on an item that has
     * already been built.
     */
    fun setGroupRankPosition(groupRankPosition: Int) = apply { this.groupRankPosition = groupRankPosition }

    fun setGroupChildPosition(groupChildPosition: Int) = apply { this.groupChildPosition = groupChildPosition }

    protected fun setSpanWidth(spanWidth: Float) = apply { this.spanWidth = spanWidth }

    protected fun setClickListener(clickListener: View.OnClickListener) = apply { this.clickListener = clickListener }

    protected fun setShowBorderTop(showBorderTop: Boolean) = apply { this.showBorderTop = showBorderTop }

    protected fun setShouldApplyTopCorners(shouldApplyTopCorners: Boolean) = apply { this.shouldApplyTopCorners = shouldApplyTopCorners }

    protected fun setShowBorderBottom(showBorderBottom: Boolean) = apply { this.showBorderBottom = showBorderBottom }

    protected fun setShouldApplyBottomCorners(shouldApplyBottomCorners: Boolean) = apply { this.shouldApplyBottomCorners = shouldApplyBottomCorners }

    protected fun setShouldApplyLeftCorners(shouldApplyLeftCorners: Boolean) = apply { this.shouldApplyLeftCorners = shouldApplyLeftCorners }

    protected fun setShouldApplyRightCorners(shouldApplyRightCorners: Boolean) = apply { this.shouldApplyRightCorners = shouldApplyRightCorners }

    protected fun setShouldApplyMarginTop(shouldApplyMarginTop: Boolean) = apply { this.shouldApplyMarginTop = shouldApplyMarginTop }

    protected fun setShouldApplyMarginBottom(shouldApplyMarginBottom: Boolean) = apply { this.shouldApplyMarginBottom = shouldApplyMarginBottom }

    /**
     * The top, left and bottom padding setters are public, while the right one is protected. Only
     * the first three can be changed from outside without a builder.
     */
    fun setShouldApplyPaddingTop(shouldApplyPaddingTop: Boolean) = apply { this.shouldApplyPaddingTop = shouldApplyPaddingTop }

    protected fun setShouldApplyPaddingRight(shouldApplyPaddingRight: Boolean) = apply { this.shouldApplyPaddingRight = shouldApplyPaddingRight }

    fun setShouldApplyPaddingLeft(shouldApplyPaddingLeft: Boolean) = apply { this.shouldApplyPaddingLeft = shouldApplyPaddingLeft }

    fun setShouldApplyPaddingBottom(shouldApplyPaddingBottom: Boolean) = apply { this.shouldApplyPaddingBottom = shouldApplyPaddingBottom }

    protected fun setShouldBeginUnderNavbar(shouldBeginUnderNavbar: Boolean) = apply { this.shouldBeginUnderNavbar = shouldBeginUnderNavbar }

    fun setIsFirstItem(isFirstItem: Boolean) = apply { this.isFirstItem = isFirstItem }

    protected fun setIsFirstColumn(isFirstColumn: Boolean) = apply { this.isFirstColumn = isFirstColumn }

    fun setIsLastItem(isLastItem: Boolean) = apply { this.isLastItem = isLastItem }

    protected fun setIsLastColumn(isLastColumn: Boolean) = apply { this.isLastColumn = isLastColumn }

    protected fun setAutoScrollAuthorized(autoScrollAuthorized: Boolean) = apply { this.autoScrollAuthorized = autoScrollAuthorized }

    protected fun setDecorationConfig(decorationConfig: CellDecorationConf) = apply {
        this.decorationConfig = decorationConfig
    }

    /**
     * A null element clears any earlier background list. The element receives this item, so the
     * fields it reads should be set before build calls this.
     */
    protected fun setBackgroundElement(backgroundElement: CellDecorationBackgroundElement?) = apply {
        this.backgroundList = backgroundElement?.generateBackgroundListInfo(this)
    }

    protected fun setSpacingElement(spacingElement: CellDecorationSpacingElement?) = apply {
        // Both inputs are required. If either is null, the decorator is reset to null instead of
        // keeping an earlier value.
        this.spacingDecorator = if (universalUIParameters != null && spacingElement != null) {
            // The non-null assertion is needed because a mutable property cannot be smart-cast,
            // even though the condition just checked it.
            spacingElement.generateSpacingDecorator(this, universalUIParameters!!)
        }
        else {
            null
        }
    }

    protected fun setSeparatorInfo(separatorInfo: UniversalSeparatorInfo?) = apply {
        this.separatorInfo = separatorInfo
    }

    protected fun setUniversalUIParameters(universalUIParameters: UniversalUIParameters?) = apply {
        this.universalUIParameters = universalUIParameters
    }

    /**
     * P is erased, so the cast is unchecked here. Asking for the wrong subtype only fails with
     * ClassCastException where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <P: UniversalUIParameters> getUniversalUIParameters() = universalUIParameters as P

    protected fun setUniversalIndicatorHelper(universalIndicatorHelper: GBBaseUniversalIndicatorHelper?) = apply {
        this.universalIndicatorHelper = universalIndicatorHelper
    }


    // build

    open class AbsBuilder<E: GBCellConfigItem>(protected val cellConfigItem: E) {

        /**
         * A null id is ignored, so the item keeps its current value, which is empty by default.
         */
        fun setParentGroupSectionId(parentGroupSectionId: String?) = apply {
            parentGroupSectionId?.let { cellConfigItem.setParentGroupSectionId(it) }
        }

        fun setId(id: String) = apply { cellConfigItem.setId(id) }

        fun setSpanWidth(spanWidth: Float): AbsBuilder<E> {
            // Both bounds are inclusive. For example, 0.5 and 1 pass, while 1.5 or -0.1 throw
            // before the item is changed.
            if (spanWidth > 1f || spanWidth < 0) {
                throw IllegalArgumentException("the span width should be a value between 0 and 1")
            }
            cellConfigItem.setSpanWidth(spanWidth)
            return this
        }

        fun setClickListener(clickListener: View.OnClickListener) = apply { cellConfigItem.setClickListener(clickListener) }

        fun setShowBorderTop(showBorderTop: Boolean) = apply { cellConfigItem.setShowBorderTop(showBorderTop) }

        fun setShouldApplyTopCorners(shouldApplyTopCorners: Boolean) = apply { cellConfigItem.setShouldApplyTopCorners(shouldApplyTopCorners) }

        fun setShowBorderBottom(showBorderBottom: Boolean) = apply { cellConfigItem.setShowBorderBottom(showBorderBottom) }

        fun setShouldApplyBottomCorners(shouldApplyBottomCorners: Boolean) = apply { cellConfigItem.setShouldApplyBottomCorners(shouldApplyBottomCorners) }

        fun setShouldApplyLeftCorners(shouldApplyLeftCorners: Boolean) = apply { cellConfigItem.setShouldApplyLeftCorners(shouldApplyLeftCorners) }

        fun setShouldApplyRightCorners(shouldApplyRightCorners: Boolean) = apply { cellConfigItem.setShouldApplyRightCorners(shouldApplyRightCorners) }

        fun setShouldApplyMarginTop(shouldApplyMarginTop: Boolean) = apply { cellConfigItem.setShouldApplyMarginTop(shouldApplyMarginTop) }

        fun setShouldApplyMarginBottom(shouldApplyMarginBottom: Boolean) = apply { cellConfigItem.setShouldApplyMarginBottom(shouldApplyMarginBottom) }

        fun setShouldApplyPaddingTop(shouldApplyPaddingTop: Boolean) = apply { cellConfigItem.setShouldApplyPaddingTop(shouldApplyPaddingTop) }

        fun setShouldApplyPaddingBottom(shouldApplyPaddingBottom: Boolean) = apply { cellConfigItem.setShouldApplyPaddingBottom(shouldApplyPaddingBottom) }

        fun setShouldApplyPaddingRight(shouldApplyPaddingRight: Boolean) = apply { cellConfigItem.setShouldApplyPaddingRight(shouldApplyPaddingRight) }

        fun setShouldApplyPaddingLeft(shouldApplyPaddingLeft: Boolean) = apply { cellConfigItem.setShouldApplyPaddingLeft(shouldApplyPaddingLeft) }

        fun setShouldBeginUnderNavbar(shouldBeginUnderNavbar: Boolean) = apply { cellConfigItem.setShouldBeginUnderNavbar(shouldBeginUnderNavbar) }

        fun setIsFirstItem(isFirstItem: Boolean) = apply { cellConfigItem.setIsFirstItem(isFirstItem) }

        fun setIsFirstColumn(isFirstColumn: Boolean) = apply { cellConfigItem.setIsFirstColumn(isFirstColumn) }

        fun setIsLastItem(isLastItem: Boolean) = apply { cellConfigItem.setIsLastItem(isLastItem) }

        fun setIsLastColumn(isLastColumn: Boolean) = apply { cellConfigItem.setIsLastColumn(isLastColumn) }

        fun setAutoScrollAuthorized(autoScrollAuthorized: Boolean) = apply { cellConfigItem.setAutoScrollAuthorized(autoScrollAuthorized) }

        fun setDecorationConfig(decorationConfig: CellDecorationConf) = apply { cellConfigItem.setDecorationConfig(decorationConfig) }

        fun setSeparatorInfo(separatorInfo: UniversalSeparatorInfo?) = apply { cellConfigItem.setSeparatorInfo(separatorInfo) }

        fun setUniversalUIParameters(universalUIParameters: UniversalUIParameters?) = apply { cellConfigItem.setUniversalUIParameters(universalUIParameters) }

        fun setUniversalIndicatorHelper(universalIndicatorHelper: GBBaseUniversalIndicatorHelper?) = apply { cellConfigItem.setUniversalIndicatorHelper(universalIndicatorHelper) }

        /**
         * Writes the public field directly, because the item has no setter for the payload.
         */
        fun <P: Any> setGBData(data: P) = apply { cellConfigItem._gbData = data }

        /**
         * Returns the same instance the builder holds, so later calls on the builder still change
         * the built item. Calling build again regenerates the derived background and spacing
         * values. If no decoration config was set, both derived values keep their previous state,
         * which is null on a fresh item.
         */
        open fun build(): E {
            cellConfigItem.let {
                // Inside run, the decoration config is the receiver and it is the item. Background
                // comes first, then spacing, and each generator is handed the item as configured
                // so far.
                it.decorationConfig?.run {
                    it.setBackgroundElement(generateBackgroundElement(it))
                    it.setSpacingElement(generateSpacingElement(it))
                }
            }
            return cellConfigItem
        }
    }

    /**
     * Concrete builder for the base type. Each Builder instance creates and owns a fresh
     * GBCellConfigItem.
     */
    class Builder: AbsBuilder<GBCellConfigItem>(GBCellConfigItem())
}
