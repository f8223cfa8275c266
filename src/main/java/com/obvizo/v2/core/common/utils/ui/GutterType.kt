package com.obvizo.v2.core.common.utils.ui

/**
 * Enum used to specify GutterType
 * **/
enum class GutterType {
    NORMAL,
    HALF,
    QUARTER,
    DOUBLE

}
