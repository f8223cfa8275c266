package com.obvizo.v2.modules.commerce.data.types

/**
 * What a shopping bag change did to a variant.
 */
enum class BagActionType {
    /**
     * Given to trackCartEvent to tell an addition from a removal.
     */
    ADD,
    REMOVE
}
