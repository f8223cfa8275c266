/*
 * Holds the styling and layout settings of one cell: shadows, shapes, borders, backgrounds, fonts,
 * spacing, margins, and thumbnail and info display options. The object never fills these fields
 * itself; on construction it passes its id and itself to the helper, which assigns them. Primitive
 * fields keep their declared defaults unless the helper overwrites them, and the two has-checks
 * report whether root padding and root border were assigned.
 */
package com.obvizo.v2.core.common.cell_parameters

import android.graphics.Bitmap
import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.v2.core.common.cell_parameters.helpers.AbsUniversalUIParametersBaseHelper
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.data.models.settings.GBSettingsBorder
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsPadding
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.data.SettingsConstants

open class UniversalUIParameters(var mId: String,
                                 val uiParamsHelper: AbsUniversalUIParametersBaseHelper) : BaseUIParameters() {
    //Parameters
    lateinit var mDividerType : SettingsConstants.SeparatorType
    /**
     * Like every lateinit field here, reading one that the helper did not assign throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRootShadow : GBSettingsShadow
    lateinit var mContentShadow : GBSettingsShadow
    lateinit var mThumbnailShadow : GBSettingsShadow
    lateinit var mShadow : GBSettingsShadow
    var rootSpacing : Int = 0
    var contentSpacing : Int = 0
    var contentPadding : Int = 0

    lateinit var rootBorder : GBSettingsBorder
    lateinit var contentBorder : GBSettingsBorder

    lateinit var mRootShape : GBSettingsShape
    lateinit var mThumbnailShape : GBSettingsShape
    lateinit var mContentShape : GBSettingsShape
    lateinit var mBackgroundShape : GBSettingsShape

    lateinit var mBackground : GBSettingsBackground
    lateinit var mContentBackground : GBSettingsBackground

    var shadowOnRoot: Boolean = false
    var shadowOnContent: Boolean = false
    var shadowOnThumbnail: Boolean = false

    var shapeOnRoot: Boolean = false
    var shapeOnContent: Boolean = false
    var shapeOnThumbnail: Boolean = false

    lateinit var mTextFont : GBSettingsFont
    lateinit var mTitleFont : GBSettingsFont
    lateinit var mSubtitleFont : GBSettingsFont
    lateinit var mTextsFont : GBSettingsFont

    lateinit var rootPadding: GBSettingsPadding

    var mMarginTop: Int = 0
    var mMarginBottom: Int = 0
    var mMarginLeft: Int = 0
    var mMarginRight: Int = 0

    var mCesureOffset : Int = 0

    lateinit var mInfosContentType : String

    var mDividerColor: Int = 0

    lateinit var mTextContentType: String

    lateinit var mThumbPosition: SettingsConstants.ThumbPosition
    lateinit var mThumbFormat: SettingsConstants.ThumbFormat

    var mOpenExternal: Boolean = false
    var mIsRtl: Boolean = false

    var mShouldInterpretShape: Boolean = true

    var mNbColumns: Int = 1

    var mDisqusEnabled = false
    var mDisqusShortName = ""

    var mDefaultBitmap: Bitmap? = null

    var mShowThumb: Boolean = false
    var mShowInfos: Boolean = false

    var mShowSummary: Boolean = false

    var mThumbnailPaddingEnabled: Boolean = true

    var mDefaultThumbColor: Int = 0




    /**
     * Runs after every property initializer above, so values the helper assigns replace the
     * defaults instead of being reset by them; a subclass's own fields are not yet set at this
     * point.
     */
    init {
        uiParamsHelper.initUIParameters(mId, this)
    }

    /**
     * Lets callers check that the helper set a root padding before reading it, since an unassigned
     * lateinit read throws.
     */
    fun hasRootPadding(): Boolean {
        return ::rootPadding.isInitialized
    }

    fun hasRootBorder(): Boolean {
        return ::rootBorder.isInitialized
    }

    /**
     * Only strictly positive values count, so a left margin of 0 and a right margin of -4 give
     * false.
     */
    fun hasHorizontalMargins(): Boolean {
        return mMarginLeft > 0 || mMarginRight > 0
    }

}
