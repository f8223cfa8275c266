/*
 * A swipe-mode browsing element that holds only a location. copy goes through the copy constructor
 * and declares this class as its return type, so callers get a SwipeBrowsingElementInset without a
 * cast.
 */
package com.obvizo.v2.core.roots.elements.swipe

import com.obvizo.v2.core.roots.BrowsingSettings
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem

/**
 * Class for swipe element model
 */
class SwipeBrowsingElementInset : GBBaseBrowsingElementItem {


    constructor(location: BrowsingElementLocation) : super(null, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE) {
        setBrowsingElementLocation(location)
    }

    constructor(elementInset: SwipeBrowsingElementInset) : this(elementInset.browsingElementLocation)

    public override fun copy(): SwipeBrowsingElementInset {
        return SwipeBrowsingElementInset(this)
    }

}
