package com.obvizo.v2.core.common.views.shadow.v2

import android.graphics.Canvas

import androidx.recyclerview.widget.RecyclerView

import com.obvizo.v2.core.common.utils.Utils

class BackgroundItemDecoration : RecyclerView.ItemDecoration() {

    // First Last view positions for each tag
    private val backgroundMapping: HashMap<String, AbsBackgroundDrawingInfo> = HashMap()
    /**
     * Tags seen in the current onDraw pass; onDrawOver reads this list, so it must be filled
     * before foreground drawing.
     */
    private val currentlyDrawnTags = ArrayList<String>()

    /**
     * Disable shadow drawing on Android versions below 9
     */
    private var shouldDisableShadow: Boolean = false

    init {
        if (!Utils.hasPie_API28()) {
            // On these versions backgrounds are still drawn, but onDraw is passed false for the
            // shadow.
            shouldDisableShadow = true
        }
    }

    /**
     * Visibility flags are per frame: clearing them first means a first or last child that
     * scrolled away stops pinning its edge.
     */
    private fun resetChildVisibility() {
        backgroundMapping.values.forEach {
            it.isFirstChildVisible = false
            it.isLastChildVisible = false
        }
    }

    /**
     * Background drawing
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        resetChildVisibility()
        currentlyDrawnTags.clear()

        if (parent.layoutManager != null) {
            //
            // First, we loop through the parent's children to get the first and last visible positions for each tag.
            //
            for (index in 0 until parent.childCount) {
                val child = parent.getChildAt(index)
                //
                // If the child holds a listInfo, we take all informations for the decoration
                //

                if (child is BackgroundDecorator) {
                    val listInfo = child.globalBackgroundListInfo
                    if (listInfo != null) {
                        // The tag is recorded even when bounds are not updated, so the background
                        // is still drawn this frame.
                        currentlyDrawnTags.add(listInfo.tag)
                        //
                        // Skip when the drawing bounds don't need an update
                        //
                        if (listInfo.shouldUpdateDrawingBounds()) {
                            // We have to keep a reference on the type of info we want to display
                            val drawingInfo =
                                if (backgroundMapping.containsKey(listInfo.tag)) {
                                    // A tag keeps the drawing info created on its first
                                    // appearance; later children with the same tag update that
                                    // same instance.
                                    backgroundMapping[listInfo.tag]
                                } else {
                                    // if this is the first time the tag is displayed, we add it to the map
                                    val newDrawingInfo = listInfo.getDrawingInfo()
                                    backgroundMapping[listInfo.tag] = newDrawingInfo
                                    newDrawingInfo
                                }
                            // get last updated info from the view implementation
                            drawingInfo?.let {
                                // Each child of the tag updates the shared info in turn, so the
                                // visibility flags and edge bounds end up covering all visible
                                // children of the tag.
                                listInfo.getUpdatedDrawingInfo(
                                    absBackgroundDrawingInfo = it,
                                    child = child
                                )
                            }
                        }
                    }
                }
            }
        }

        //
        // Then, we loop through the backgroundMapping to draw the backgrounds
        //
        backgroundMapping.keys.forEach { tag ->
            val drawingInfo = backgroundMapping[tag]

            // Only tags with at least one visible child are drawn; others drop their stored bounds
            // so stale edges are not reused when they come back.
            if (currentlyDrawnTags.contains(tag)) {
                if (drawingInfo != null) {
                    val bounds = drawingInfo.getBackgroundBounds(parent)

                    drawingInfo.bgHelper?.let {
                        with(it) {
                            onLayout(bounds.startX, bounds.startY, bounds.endX, bounds.endY)
                            // The null second argument and the shadow flag are passed straight to
                            // the helper.
                            onDraw(c, null, !shouldDisableShadow)
                        }
                    }
                }
            } else {
                drawingInfo?.resetBackgroundBounds()
            }
        }
    }

    /**
     * Foreground drawing
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        backgroundMapping.keys.forEach {
            val drawingInfo = backgroundMapping[it]
            // Foreground uses the tag list from the preceding onDraw rather than rescanning
            // children.
            if (currentlyDrawnTags.contains(it) && drawingInfo != null) {
                drawingInfo.bgHelper?.let {
                    it.onDrawForeground(c)
                }
            }
        }
    }
}
