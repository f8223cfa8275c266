package com.obvizo.v2.core.data.commerce.models

/**
 * A purchasable variant of a commerce product.
 */
class GBVariant(val id: String)
