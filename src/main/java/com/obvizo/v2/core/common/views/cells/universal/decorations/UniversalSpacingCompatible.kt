/*
 * Lets a view hand out its spacing decorator, which can never be null.
 */
package com.obvizo.v2.core.common.views.cells.universal.decorations

import com.obvizo.v2.core.common.views.cells.universal.models.UniversalSpacingDecorator

interface UniversalSpacingCompatible {
    fun getSpacingDecorator(): UniversalSpacingDecorator
}
