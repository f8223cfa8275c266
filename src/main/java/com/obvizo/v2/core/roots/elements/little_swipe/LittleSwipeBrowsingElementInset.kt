/*
 * A little-swipe browsing element that holds only a location. It passes null and the little-swipe
 * mode to the base constructor, and copy builds a new instance through the copy constructor.
 */
package com.obvizo.v2.core.roots.elements.little_swipe

import com.obvizo.v2.core.roots.BrowsingSettings
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem

class LittleSwipeBrowsingElementInset : GBBaseBrowsingElementItem {

    constructor(location: BrowsingElementLocation) : super(null, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE) {
        browsingElementLocation = location
    }

    constructor(elementInset: LittleSwipeBrowsingElementInset) : this(elementInset.browsingElementLocation)

    override fun copy(): GBBaseBrowsingElementItem {
        return LittleSwipeBrowsingElementInset(this)
    }

}
