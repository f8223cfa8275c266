package com.obvizo.v2

import android.view.View
import android.widget.FrameLayout
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.details.DetailActivity
import com.obvizo.v2.core.widgets.GBWidgetBannerItem
import com.obvizo.v2.core.widgets.WidgetBannerUniversalCell
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastImmersiveCardBannerIndicator
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastImmersiveCardBanner
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastImmersiveCardBannerCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class WidgetPodcastBannerTest {

    @Test
    fun homeShowsTheSoundCardsAndATapOpensThatSound() {
        val activity = startHome("podcasts", count = 1)
        assertEquals(1, activity.list().adapter!!.itemCount) // no header: the banner alone
        val pages = (activity.list().cell(0) as WidgetBannerUniversalCell).mRecyclerView
        assertEquals(3, pages.adapter!!.itemCount)
        assertEquals("The morning brief", (pages.cell(0) as WPodcastImmersiveCardBannerCell).mTitleView.text.toString())

        pages.scrollToPosition(1)
        settle()
        val card = pages.cell(1) as WPodcastImmersiveCardBannerCell
        assertEquals("Behind the scenes", card.mTitleView.text.toString())
        card.performClick()
        val intent = activity.nextStarted()!!
        assertEquals(DetailActivity.TYPE_SOUND, intent.getStringExtra(DetailActivity.EXTRA_TYPE))
        assertEquals("Behind the scenes", intent.getStringExtra(DetailActivity.EXTRA_TITLE))
        assertEquals(1, intent.getIntExtra(DetailActivity.EXTRA_POSITION, -1))
        assertEquals("podcasts", intent.getStringExtra(DetailActivity.EXTRA_WIDGET_ID))
    }

    @Test
    fun cardsSkipNonSoundsKeepFeedPositionsAndSpaceOnlyInnerSides() {
        val activity = startHome(count = 0, edit = { it.widget("podcasts").put("nbItems", 4) })
        val items = feed("sounds.json").apply { add(1, feed("articles.json")[0]) } // s1, article, s2, s3
        val banner = build(items) { WidgetLoaderPodcastImmersiveCardBanner(activity, "podcasts", it) }.single() as GBWidgetBannerItem
        assertTrue(banner.isFirstItem && banner.shouldApplyMarginTop) // no header above it
        val cards = banner.widgetItemsList.map { item ->
            val indicator = GBWidgetPodcastImmersiveCardBannerIndicator(item)
            val cell = indicator.getViewCell(activity, FrameLayout(activity))
            val params = indicator.getUIParameters("home")
            GBRecyclerViewHolder<View>(cell).also {
                indicator.initCell(it, params)
                indicator.refreshCell(it, null, params, 0, 0)
            }
            cell
        }
        assertEquals(listOf("The morning brief", "Behind the scenes", "Match report"), cards.map { it.mTitleView.text.toString() })
        // cellsSpacing 8: half of it on each inner side
        assertEquals(listOf(0 to 4, 4 to 4, 4 to 0), cards.map { it.paddingLeft to it.paddingRight })

        cards[1].performClick()
        val intent = activity.nextStarted()!!
        assertEquals("Behind the scenes", intent.getStringExtra(DetailActivity.EXTRA_TITLE))
        assertEquals(2, intent.getIntExtra(DetailActivity.EXTRA_POSITION, -1))

        // item count cap, header above, nothing at all without sounds
        TestSupport.loadSampleSettings { it.widget("podcasts").put("nbItems", 2).put("headerEnabled", true) }
        val capped = build(feed("sounds.json")) { WidgetLoaderPodcastImmersiveCardBanner(activity, "podcasts", it) }.single() as GBWidgetBannerItem
        assertEquals(2, capped.widgetItemsList.size)
        assertFalse(capped.isFirstItem || capped.shouldApplyMarginTop)
        assertTrue(build(feed("articles.json")) { WidgetLoaderPodcastImmersiveCardBanner(activity, "podcasts", it) }.isEmpty())
    }
}
