/*
 * Draws one dot per adapter item for a horizontal RecyclerView and highlights the dot nearest the
 * current scroll position. setRecyclerView attaches a scroll listener, which turns the scroll
 * offset into a page index for selectOnDotPageSelected, and an adapter observer, which asks for a
 * new layout when items are added or removed. removeRecyclerView detaches both. onMeasure sizes
 * the view from the item count and picks up an adapter that was set late. onDraw centres the dots
 * in a rounded pill and mirrors their order in RTL.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.gbuikit.utils.getDpToPx
import kotlin.math.roundToInt

/**
 * Pager dots for a horizontal RecyclerView whose items fill its width: one dot per item, the
 * current page in the on-colour and the others in a faded on-colour, on a pill background.
 */
class RecyclerPagerIndicatorDots @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * onMeasure and onDraw both compute the content size from these three values, so the two stay
     * in step as long as both use them.
     */
    private val dotSize = 6.getDpToPx()
    private val dotSpacing = 6.getDpToPx()
    private val pillPadding = 6.getDpToPx()

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The background stays transparent, so no pill shows until setBackgroundColor is called.
     */
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }

    private var onColor: Int = Color.WHITE
    private var recyclerView: RecyclerView? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    /**
     * The highlighted dot. selectOnDotPageSelected keeps it in 0..pageCount-1, and it goes back to
     * 0 whenever a list is attached.
     */
    private var selectedIndex = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The extent is one page wide when items fill the list. With extent 1080 and offset
            // 1700, 1700/1080 = 1.57 rounds to 2, so the dot moves once the scroll passes half a
            // page. An extent of 0 is skipped because dividing by it gives an infinite or NaN
            // value.
            val extent = recyclerView.computeHorizontalScrollExtent()
            if (extent > 0) {
                selectOnDotPageSelected((recyclerView.computeHorizontalScrollOffset().toFloat() / extent).roundToInt())
            }
        }
    }

    /**
     * Moves and item updates keep the count the same and are not observed. A changed count changes
     * the measured width, hence requestLayout.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = requestLayout()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = requestLayout()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = requestLayout()
    }

    private val pageCount: Int
        get() = adapter?.itemCount ?: 0

    fun setRecyclerView(recyclerView: RecyclerView, onColor: Int) {
        // Detaching first keeps the listener and observer from being added twice, or from staying
        // on a previously attached list.
        removeRecyclerView()
        this.recyclerView = recyclerView
        this.onColor = onColor
        recyclerView.addOnScrollListener(scrollListener)
        // The adapter can still be null here. onMeasure retries the lookup.
        adapter = recyclerView.adapter?.also { it.registerAdapterDataObserver(dataObserver) }
        selectedIndex = 0
        requestLayout()
        invalidate()
    }

    /** Background pill colour, its alpha multiplied by the opacity (0..1). */
    fun setBackgroundColor(color: Int, opacity: Float) {
        // Example: alpha 255 at opacity 0.5 gives 127.5, which rounds to 128. An opacity outside
        // 0..1 is clamped first.
        val alpha = (Color.alpha(color) * opacity.coerceIn(0f, 1f)).roundToInt()
        backgroundPaint.color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
        invalidate()
    }

    fun removeRecyclerView() {
        recyclerView?.removeOnScrollListener(scrollListener)
        // This unregisters the adapter held here, which is the one that was registered, even if
        // the list has since swapped adapters.
        adapter?.unregisterAdapterDataObserver(dataObserver)
        recyclerView = null
        adapter = null
        requestLayout()
        invalidate()
    }

    fun selectOnDotPageSelected(index: Int) {
        // With 3 pages, index 5 becomes 2. With no pages the range is 0..0. Only a real change
        // triggers a redraw.
        val page = index.coerceIn(0, maxOf(pageCount - 1, 0))
        if (page != selectedIndex) {
            selectedIndex = page
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An adapter set after binding is picked up at the next layout.
        if (adapter == null) {
            // Once the adapter is non-null this branch is skipped, so each adapter is registered
            // at most once.
            adapter = recyclerView?.adapter?.also { it.registerAdapterDataObserver(dataObserver) }
        }
        val count = pageCount
        // Example: with 3 pages the width is 3 dots + 2 gaps + 2 paddings and the height is 1 dot
        // + 2 paddings. resolveSize still lets the parent's spec win.
        val width = if (count == 0) 0 else count * dotSize + (count - 1) * dotSpacing + 2 * pillPadding
        val height = if (count == 0) 0 else dotSize + 2 * pillPadding
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount
        if (count == 0) return
        val contentWidth = count * dotSize + (count - 1) * dotSpacing
        val left = (width - contentWidth) / 2f
        val centerY = height / 2f
        val pill = RectF(left - pillPadding, centerY - dotSize / 2f - pillPadding,
            left + contentWidth + pillPadding, centerY + dotSize / 2f + pillPadding)
        // A radius of half the pill's height gives fully round ends.
        canvas.drawRoundRect(pill, pill.height() / 2, pill.height() / 2, backgroundPaint)
        val rtl = layoutDirection == LAYOUT_DIRECTION_RTL
        for (i in 0 until count) {
            // In RTL, item 0 takes the rightmost slot. The highlight still compares the item
            // index, not the slot.
            val slot = if (rtl) count - 1 - i else i
            dotPaint.color = if (i == selectedIndex) onColor else
                Color.argb(Color.alpha(onColor) * 2 / 5, Color.red(onColor), Color.green(onColor), Color.blue(onColor))
            val cx = left + slot * (dotSize + dotSpacing) + dotSize / 2f
            canvas.drawCircle(cx, centerY, dotSize / 2f, dotPaint)
        }
    }
}
