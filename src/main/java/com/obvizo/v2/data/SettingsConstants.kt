package com.obvizo.v2.data

/**
 * The settings' enumerated values. The document names each value by its constant name, in any case
 * (e.g. "left", "ratio_43").
 */
class SettingsConstants {

    /**
     * Constant names are the document's values, so renaming a constant changes which strings
     * match.
     */
    enum class SeparatorType { NONE, LINE }

    enum class ThumbPosition { LEFT, RIGHT }

    enum class ThumbFormat { SQUARE, RATIO_43, GOLDEN_RATIO }

    enum class ModuleType { BOOKMARK, ADS, COMMERCE }

    /**
     * UNKNOWN is the value for a toolbar button type that is absent or unrecognised.
     */
    enum class ToolbarButtonType { COMMENT, FAVORITE, SHARE, FONTSIZE, UNKNOWN }

    enum class HorizontalAlign { LEFT, CENTER }

    enum class BulletDisplayType { DATE, HOUR }
}
