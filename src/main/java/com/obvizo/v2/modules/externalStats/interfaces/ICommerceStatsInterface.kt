/*
 * Declares the bag-tracking calls a commerce-aware provider adds. Two of them take the item fields
 * already broken out, while trackCartEvent takes the variant and an ADD or REMOVE action instead.
 */
package com.obvizo.v2.modules.externalStats.interfaces

import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.modules.commerce.data.types.BagActionType

/**
 * Implemented by the stats providers that also track the shopping bag.
 */
interface ICommerceStatsInterface {

    fun trackAddToCard(itemId: String, itemName: String, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String)

    fun trackRemoveFromCart(itemId: String, itemName: String?, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String)

    fun trackCartEvent(variant: GBVariant?, quantity: Long, actionType: BagActionType)
}
