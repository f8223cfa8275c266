/*
 * Base class for list cells that inflate a shared layout holding a content container, then draw
 * backgrounds, shapes, borders and shadows through two draw helpers: one for the whole cell and
 * one for the content area. initUI must run before the first layout or draw, because it sets the
 * lateinit parameters and the content helper that onLayout, dispatchDraw and onDrawForeground use.
 * It looks up subclass views once, applies padding, creates new helpers, and then applies
 * background, shape, border and shadow in that order. Subclasses supply the view lookup, the
 * thumbnail styling and the clipping anchors. Margin, spacing and separator data are only stored
 * here, for decorations to read through the interfaces.
 */
package com.obvizo.v2.core.common.views.cells.universal

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.utils.ui.setPadding
import com.obvizo.v2.core.common.viewgroups.GBConstraintLayout
import com.obvizo.v2.core.common.views.background.data.GBBackgroundShapeInfo
import com.obvizo.v2.core.common.views.background.data.GBBorderInfo
import com.obvizo.v2.core.common.views.cells.universal.decorations.UniversalMarginCompatible
import com.obvizo.v2.core.common.views.cells.universal.decorations.UniversalSeparatorCompatible
import com.obvizo.v2.core.common.views.cells.universal.decorations.UniversalSpacingCompatible
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalMarginInfo
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalSeparatorInfo
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalSpacingDecorator
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalVerticalSpacingDecorator
import com.obvizo.v2.core.common.views.shadow.v2.AbsBackgroundDrawingInfo
import com.obvizo.v2.core.common.views.shadow.v2.BackgroundDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.BackgroundListAbstract
import com.obvizo.v2.core.data.models.GBMargin
import com.obvizo.v2.core.data.models.settings.GBSettingsBorder
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

/**
 * T is the parameter type passed to initUI; it supplies every colour, shape, padding and margin
 * the cell applies.
 */
@Suppress("TooManyFunctions")
abstract class UniversalCell<T : UniversalUIParameters> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), BackgroundDecorator, UniversalMarginCompatible,
    UniversalSpacingCompatible, UniversalSeparatorCompatible {


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The inflated R.id.cell_content view; the content helper's bounds, the RTL flag and the
     * content padding all apply to it.
     */
    var cellContent: GBConstraintLayout

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.universal_cell, this, true)

        layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        cellContent = findViewById(R.id.cell_content)

        // Clears the default ViewGroup no-draw flag, so the full draw pass runs and
        // onDrawForeground reaches the content helper.
        setWillNotDraw(false)
    }
    /**
     * Assigned only by initUI; applyMargins and applyPaddings read it and throw if they are called
     * first.
     */
    lateinit var uiParameters: T
        protected set

    override var globalBackgroundHelper: GBUIBackgroundDrawHelper? = null
    /**
     * Replaced on every initUI call; a layout or draw before the first initUI throws.
     */
    protected lateinit var contentBackgroundHelper: GBUIBackgroundDrawHelper

    override var globalBackgroundListInfo: BackgroundListAbstract<out AbsBackgroundDrawingInfo>? = null
    private var spacingDecorator: UniversalSpacingDecorator? = null
    private var marginInfo: UniversalMarginInfo? = null
    private var separatorInfo: UniversalSeparatorInfo? = null

    override fun getMarginInfo(): UniversalMarginInfo? = marginInfo
    // A cell without spacing answers a zero spacing, as the interface never returns null.
    override fun getSpacingDecorator(): UniversalSpacingDecorator = spacingDecorator ?: UniversalVerticalSpacingDecorator(0)
    override fun getSeparatorInfo(): UniversalSeparatorInfo? = separatorInfo

    /**
     * Public, but applyShape overwrites it on every initUI from the content shape type.
     */
    var shouldClipOnChild = false

    /**
     * Keeps findViews to a single call per instance when initUI runs again for new parameters.
     */
    private var alreadyFoundViews = false

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The content helper receives cellContent's bounds in this cell's coordinates, so the
        // content background covers only that child and not the root padding around it.
        contentBackgroundHelper.onLayout(cellContent.left, cellContent.top, cellContent.right, cellContent.bottom)
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        // Content foreground drawing comes after the framework's own foreground, so it sits on
        // top.
        contentBackgroundHelper.onDrawForeground(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (shouldClipOnChild) {
            // Children are drawn through the helper so they get clipped to the content shape
            contentBackgroundHelper.onDraw(canvas, superDraw = {
                super.dispatchDraw(canvas)
            })
        } else {
            // Without clipping, the content background is drawn first and the children are then
            // drawn over it, unclipped.
            contentBackgroundHelper.onDraw(canvas)
            super.dispatchDraw(canvas)
        }
    }

    /**
     * Separators are positioned against the cell itself, not against the content view.
     */
    override fun getSeparatorAnchor(): View = this

    abstract fun findViews()
    abstract fun manageThumbnailShape(shape: GBSettingsShape, shapeInfo: GBBackgroundShapeInfo = GBBackgroundShapeInfo())
    abstract fun manageThumbnailShadow(shadow: GBSettingsShadow, shape: GBSettingsShape)
    /**
     * Both may return null: the deepest view then falls back to cellContent and the highest to
     * this cell.
     */
    abstract fun getDeepestViewForClipping(): View?
    abstract fun getHighestViewForClipping(): View?

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On attach, parent clipping is turned off for the chain running from the deepest view up
        // to the highest.
        GBUiUtils.setParentsClipsUntil(
            getDeepestViewForClipping() ?: cellContent,
            shouldClip = false,
            getHighestViewForClipping() ?: this
        )
    }

    open fun initUI(uiParameters: T) {
        this.uiParameters = uiParameters

        if (!alreadyFoundViews) {
            findViews()
            alreadyFoundViews = true
        }

        cellContent.setIsRtl(uiParameters.mIsRtl)

        // Without root padding this call leaves the current padding unchanged.
        if (uiParameters.hasRootPadding()) {
            setPadding(uiParameters.rootPadding)
        }

        cellContent.setPadding(uiParameters.contentPadding, uiParameters.contentPadding)

        // New helpers on each call mean no background, border or shadow from earlier parameters
        // survives.
        globalBackgroundHelper = GBUIBackgroundDrawHelper().apply { setBackgroundScaleType(ImageView.ScaleType.CENTER_CROP) }
        contentBackgroundHelper = GBUIBackgroundDrawHelper().apply { setBackgroundScaleType(ImageView.ScaleType.CENTER_CROP) }

        // Subclasses can override these hooks to skip either background.
        if (shouldApplyGlobalBackground()) {
            applyGlobalBackground()
        }

        if (shouldApplyContentBackground()) {
            applyContentBackground()
        }

        // Shape, then border, then shadow; applyShadow passes the shapes to the helpers itself as
        // well.
        applyShape()
        applyBorder()
        applyShadow()
    }

    open fun shouldApplyGlobalBackground() = true

    open fun applyGlobalBackground() {
        globalBackgroundHelper?.setBackground(uiParameters.mBackground.toGBUIBackgroundV2())
    }

    open fun shouldApplyContentBackground() = true

    open fun applyContentBackground() {
        contentBackgroundHelper.setBackground(uiParameters.mContentBackground.toGBUIBackgroundV2())
    }

    open fun applyShape() {
        globalBackgroundHelper?.setShape(uiParameters.mRootShape.toGBUIShape())
        // Any content shape other than SHARP turns on clipping of the children; a SHARP one turns
        // it off, so a recycled cell follows its current shape.
        uiParameters.mContentShape
            .also {
                manageContentShape(it)
                shouldClipOnChild = it.type != GBUIShape.ShapeType.SHARP
            }
        manageThumbnailShape(uiParameters.mThumbnailShape)
    }

    open fun applyBorder() {
        // The root border is set only when present, while the content border below is always
        // applied.
        if (uiParameters.hasRootBorder()) {
            globalBackgroundHelper?.setBorderColor(uiParameters.rootBorder.color)
            globalBackgroundHelper?.setBorderSize(getPx(uiParameters.rootBorder.size))
        }
        manageContentBorder(uiParameters.contentBorder)
    }

    open fun applyShadow() {
        // Each shadow is paired with its own area's shape: root with root shape, content with
        // content shape, thumbnail with thumbnail shape.
        globalBackgroundHelper?.setShadow(uiParameters.mRootShadow.toGBUIShadow(), uiParameters.mRootShape.toGBUIShape())
        manageContentShadow(uiParameters.mContentShadow, uiParameters.mContentShape)
        manageThumbnailShadow(uiParameters.mThumbnailShadow, uiParameters.mThumbnailShape)
    }

    @JvmName("setCellSpacing")
    fun setCellSpacing(spacingDecorator: UniversalSpacingDecorator?) {
        this.spacingDecorator = spacingDecorator
    }

    /**
     * Only records the margins with per-side flags for a decoration to read through getMarginInfo;
     * for example, applyMargins(true, false, true, false) keeps all four values but marks only
     * left and top as applied.
     */
    fun applyMargins(applyLeft: Boolean, applyRight: Boolean, applyTop: Boolean, applyBottom: Boolean) {
        marginInfo = UniversalMarginInfo(
            uiParameters.mId, GBMargin(uiParameters.mMarginLeft, uiParameters.mMarginTop, uiParameters.mMarginRight, uiParameters.mMarginBottom),
            applyLeft, applyRight, applyTop, applyBottom
        )
    }

    fun applyPaddings(applyLeft: Boolean, applyRight: Boolean, applyTop: Boolean, applyBottom: Boolean) {
        // Sides that are not applied get zero: applyPaddings(true, true, false, false) keeps the
        // left and right root padding and sets top and bottom to 0.
        setPadding(
            if (applyLeft) uiParameters.rootPadding.paddingLeft else 0,
            if (applyTop) uiParameters.rootPadding.paddingTop else 0,
            if (applyRight) uiParameters.rootPadding.paddingRight else 0,
            if (applyBottom) uiParameters.rootPadding.paddingBottom else 0
        )
    }

    fun manageContentBorder(border: GBSettingsBorder, borderInfo: GBBorderInfo = GBBorderInfo()) {
        // Border info is set before colour and size; borderInfo defaults to a new GBBorderInfo().
        contentBackgroundHelper.setBorderInfo(borderInfo.toGBUIBorderInfo())
        contentBackgroundHelper.setBorderColor(border.color)
        contentBackgroundHelper.setBorderSize(getPx(border.size))
    }

    fun manageContentShape(shape: GBSettingsShape, shapeInfo: GBBackgroundShapeInfo = GBBackgroundShapeInfo()) {
        // Shape info is set before the shape; subclasses can call this with their own shapeInfo.
        contentBackgroundHelper.setShapeInfo(shapeInfo.toGBUIShapeInfo())
        contentBackgroundHelper.setShape(shape.toGBUIShape())
    }

    fun manageContentShadow(shadow: GBSettingsShadow, shape: GBSettingsShape) = contentBackgroundHelper.setShadow(shadow.toGBUIShadow(), shape.toGBUIShape())

    open fun setCellSeparator(separatorInfo: UniversalSeparatorInfo?) {
        this.separatorInfo = separatorInfo
    }
}
