/*
 * Drives the events banner widget on the home screen: its pager dots, automatic paging on the
 * autoscroll timer, the stop after a user drag, and a pause while the list is off the window. Time
 * moves only through advance, which runs the main looper for a given span, so each page check
 * follows a known number of timer ticks. The banner is rebuilt per test with the widget settings
 * edited first (autoscroll, nbItems, isRtl, height, margins), and the list is detached and put
 * back by swapping the activity's content view.
 */
package com.obvizo.v2

import android.os.Looper
import android.os.SystemClock
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvizo.v2.core.widgets.WidgetBannerUniversalCell
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class BannerCarouselTest {

    /** The events banner (4 pages, no header) after [edit]. */
    private fun banner(edit: (JSONObject) -> Unit = {}): WidgetBannerUniversalCell {
        // The header is turned off so that cell 0 is the banner itself.
        val activity = startHome("events", count = 1) { it.widget("events").put("headerEnabled", false); edit(it) }
        return activity.list().cell(0) as WidgetBannerUniversalCell
    }

    /**
     * While a page is only partly shown this is -1 (no completely visible item), so reads are made
     * after the scroll has settled.
     */
    private val WidgetBannerUniversalCell.page
        get() = (mRecyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

    /**
     * Runs the main looper tasks due within the given seconds, e.g. 4.5 s becomes 4500 ms.
     */
    private fun advance(seconds: Double) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((seconds * 1000).toLong()))

    /**
     * A horizontal drag starting at x = 300: down, one move of dx, and up, 10 ms apart.
     */
    private fun drag(view: View, dx: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 50f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300f + dx, 50f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300f + dx, 50f, 0))
    }

    /** Takes the list off the window, runs [whileDetached], and puts it back. */
    private fun reattach(banner: WidgetBannerUniversalCell, whileDetached: () -> Unit = {}) {
        val activity = banner.context as MainActivity
        val list = activity.list()
        // Swapping the content view takes the list off the window; setting it back reattaches the
        // same list.
        activity.setContentView(FrameLayout(activity))
        whileDetached()
        activity.setContentView(list)
    }

    @Test
    fun eventBannerPagesWithDotsAndScrollsByItselfUntilDragged() {
        val banner = banner()
        assertEquals(4, banner.mRecyclerView.adapter!!.itemCount)
        assertEquals(View.VISIBLE, banner.mPagerDotsIndicator.visibility)
        assertFalse((banner.mRecyclerView.layoutManager as LinearLayoutManager).reverseLayout)
        assertEquals(0, banner.page)
        advance(4.5) // autoscrollDuration 4 s
        assertEquals(1, banner.page)

        // Dragging left by 120 px.
        drag(banner.mRecyclerView, -120f)
        advance(1.0)
        // The page reached once the drag has settled; it must not change from here on.
        val dragged = banner.page
        advance(20.0)
        assertEquals(dragged, banner.page)
        reattach(banner) // stopped for good: not even a new attach restarts it
        advance(10.0)
        assertEquals(dragged, banner.page)
    }

    @Test
    fun autoScrollWrapsToTheFirstPageAndPausesWhileDetached() {
        val banner = banner { it.widget("events").put("autoscrollDuration", 1) }
        // With a 1 s duration each 1.1 s step moves one page, and after the last page it wraps to
        // 0.
        val pages = (1..4).map { advance(1.1); banner.page }
        assertEquals(listOf(1, 2, 3, 0), pages)

        // Three seconds pass while detached without a page change; after reattaching, the timer
        // starts over, so 0.5 s later it is still page 0 and 1 s after that page 1.
        reattach(banner) { advance(3.0) }
        advance(0.5)
        assertEquals(0, banner.page)
        advance(1.0)
        assertEquals(1, banner.page)
    }

    @Test
    fun noDotsNorAutoScrollWhenOffOrForASinglePage() {
        val off = banner { it.widget("events").put("pagerEnabled", false).put("autoscrollEnabled", false) }
        assertEquals(View.GONE, off.mPagerDotsIndicator.visibility)
        advance(10.0)
        assertEquals(0, off.page)

        // With one item there is nothing to page through, so the dots stay hidden.
        val single = banner { it.widget("events").put("nbItems", 1) }
        assertEquals(1, single.mRecyclerView.adapter!!.itemCount)
        assertEquals(View.GONE, single.mPagerDotsIndicator.visibility)
    }

    @Test
    fun rtlReversesThePagesAndTheHeightAndDotsMarginFollowTheSettings() {
        val banner = banner {
            it.widget("events").put("isRtl", true).put("height", 200)
                .getJSONObject("margin").put("marginBottom", 12)
        }
        assertTrue((banner.mRecyclerView.layoutManager as LinearLayoutManager).reverseLayout)
        assertEquals(200, banner.mRecyclerView.layoutParams.height)
        assertEquals(200, banner.mRecyclerView.height)
        val dotsMargin = (banner.mPagerDotsIndicator.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        // The dots' bottom margin is the widget's marginBottom plus the layout's own dot margin.
        assertEquals(12 + banner.resources.getDimensionPixelSize(R.dimen.pager_dot_indicator_margin_bottom), dotsMargin)
    }

    @Test
    fun aUserScrollPastHalfAPageTicks() {
        val banner = banner { it.widget("events").put("autoscrollEnabled", false) }
        val pages = banner.mRecyclerView
        // One page's width, as the visible horizontal extent.
        val pageWidth = pages.computeHorizontalScrollExtent()
        // A third of a page is not past the halfway point, so no tick yet; the second third brings
        // it to two thirds.
        pages.scrollBy(pageWidth / 3, 0)
        assertNotEquals(HapticFeedbackConstants.CLOCK_TICK, shadowOf(pages).lastHapticFeedbackPerformed())
        pages.scrollBy(pageWidth / 3, 0)
        assertEquals(HapticFeedbackConstants.CLOCK_TICK, shadowOf(pages).lastHapticFeedbackPerformed())
    }
}
