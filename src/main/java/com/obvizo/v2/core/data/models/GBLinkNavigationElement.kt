package com.obvizo.v2.core.data.models

/**
 * One element of a navigation widget: texts, icon and the link it opens ("section://<sectionId>"
 * for a section of the app, any other URL otherwise). The no-arg element is the empty filler cell.
 */
class GBLinkNavigationElement(
    val title: String? = null,
    val description: String? = null,
    val icon: GBIcon? = null,
    val link: String? = null
)
