package com.obvizo.v2.core.users.data

import com.obvizo.v2.modules.commerce.GBCommerceModuleManager

/**
 * Which user API the app signs users in with.
 */
object GBApiUserManager {

    /**
     * The commerce user API is the one in use when the commerce module is on.
     */
    fun isCommerceAPI(): Boolean = GBCommerceModuleManager.getInstance().isModuleActivated
}
