/*
 * Tests the event and podcast card banners, where the loader returns a single banner item whose
 * pages are cards. Two tests go through the home screen and the banner's own pager; the rest start
 * MainActivity with no widgets only for a context, run the banner loader on inline or stub items
 * and bind each card alone with bind. eventCards sets the activity and events fields, which
 * assertions read after it returns, so it must run before them in a test. Tap checks read the
 * intent the activity started next.
 */
package com.obvizo.v2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.FavoritesManager
import com.obvizo.v2.core.details.DetailActivity
import com.obvizo.v2.core.widgets.GBWidgetBannerItem
import com.obvizo.v2.core.widgets.WidgetBannerUniversalCell
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventImmersiveCardBannerIndicator
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventImmersiveCardBanner
import com.obvizo.v2.core.widgets.content.events.views.WEventImmersiveCardBannerCell
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastImmersiveCardBannerIndicator
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastImmersiveCardBanner
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastImmersiveCardBannerCell
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Event and podcast card banners. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class WidgetCardBannersTest {

    /**
     * Set by eventCards; tests that call startHome directly keep their own local activity instead.
     */
    private lateinit var activity: MainActivity
    /**
     * The events behind the cards from the last eventCards call, in card order.
     */
    private lateinit var events: List<GBWidgetEvent>

    /**
     * An event with a start date, a location and an address; extra is spliced in before the
     * closing brace and must begin with a comma.
     */
    private fun event(id: String, extra: String = "") =
        """{"type": "event", "id": "$id", "title": "Event $id", "startDate": "2025-04-18T12:00:00Z", "location": "Hall", "address": "1 Rue"$extra}"""

    /** The event cards the loader builds from [json], bound like the banner binds them. */
    private fun eventCards(vararg json: String, edit: (JSONObject) -> Unit = {}): List<WEventImmersiveCardBannerCell> {
        // No widgets and count 0: the activity only serves as a context, and edit changes the
        // settings the loader reads.
        activity = startHome(count = 0, edit = edit)
        // The loader must report exactly one item, the banner; single throws otherwise.
        val banner = build(items(*json)) { WidgetLoaderEventImmersiveCardBanner(activity, "events", it) }.single() as GBWidgetBannerItem
        events = banner.widgetItemsList.map { it as GBWidgetEvent }
        // Each card is bound on its own, not through the banner's pager.
        return events.map { bind(activity, GBWidgetEventImmersiveCardBannerIndicator(it)) as WEventImmersiveCardBannerCell }
    }

    /**
     * Returns a settings edit that sets how the event widget's date bullet is displayed.
     */
    private fun bullet(display: String): (JSONObject) -> Unit = { it.widget("events").put("dateBulletDisplay", display) }

    /**
     * Visibility of the day, month, mention and all-day icon, in that order; true means VISIBLE.
     */
    private val WEventImmersiveCardBannerCell.bullet
        get() = listOf(mDateBulletDay, mDateBulletMonth, mDateBulletMention, mDateBulletAllDayIcon).map { it.visibility == View.VISIBLE }

    /**
     * Colour of the first fully opaque pixel of the icon's bitmap; the icon must hold a
     * BitmapDrawable.
     */
    private val android.widget.ImageView.iconColour get() = (drawable as BitmapDrawable).bitmap.opaqueColour()

    /**
     * Scans row by row from the top-left; first throws if no pixel is fully opaque.
     */
    private fun Bitmap.opaqueColour() = (0 until width * height).map { getPixel(it % width, it / width) }.first { Color.alpha(it) == 255 }

    @Test
    fun homeShowsTheEventCardsWithTheirImageAndATapOpensTheEvent() {
        // A header comes first, so the banner is cell 1.
        val activity = startHome("events", count = 2)
        // The banner's own RecyclerView holds one page per event card.
        val pages = (activity.list().cell(1) as WidgetBannerUniversalCell).mRecyclerView
        assertEquals(4, pages.adapter!!.itemCount)
        val card = pages.cell(0) as WEventImmersiveCardBannerCell
        // The background image arrives later, so the test waits until it is a bitmap.
        TestSupport.idleUntil { card.mBackgroundImageView.drawable is BitmapDrawable }
        with(card) {
            assertEquals("Spring book fair", mTitleView.titleView.text.toString())
            assertEquals("Market hall", mInfosBottomView.text.toString())
            assertEquals("1 Place du Marché", mBottomInfoText.text.toString())
            val image = (mBackgroundImageView.drawable as BitmapDrawable).bitmap
            val expected = File("stubs/content/images/event1.png").readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            // The centre pixel matches the stub image, showing that the card displays that file.
            assertEquals(expected.getPixel(expected.width / 2, expected.height / 2), image.getPixel(image.width / 2, image.height / 2))
        }

        // Tapping the first card opens an event detail at feed position 0.
        card.performClick()
        val intent = activity.nextStarted()
        assertEquals(DetailActivity.TYPE_EVENT, intent.getStringExtra(DetailActivity.EXTRA_TYPE))
        assertEquals("Spring book fair", intent.getStringExtra(DetailActivity.EXTRA_TITLE))
        assertEquals(0, intent.getIntExtra(DetailActivity.EXTRA_POSITION, -1))

        // a card bound again, or recycled for other events, keeps a single favourite observer
        val observers = FavoritesManager.getFavoriteUpdateLiveData().observerCount()
        // This holder is bound again for positions 0, 1 and 2 below, and the count must not grow.
        val holder = pages.findViewHolderForAdapterPosition(0)!!
        (0..2).forEach { pages.rebind(holder, it) }
        assertEquals(observers, FavoritesManager.getFavoriteUpdateLiveData().observerCount())
    }

    @Test
    fun bulletShowsTheAllDayIconElseTheTimeElseDayAndMonthElseNothing() {
        // Event b has no start date; the edit puts the bullet in date mode.
        val (timed, undated) = eventCards(event("a"), """{"type": "event", "id": "b"}""", edit = bullet("date"))
        // In date mode a dated event shows day and month only, the day being the day of the month
        // of its start date.
        assertEquals(listOf(true, true, false, false), timed.bullet)
        assertEquals("18", timed.mDateBulletDay.text.toString())
        // Without a date the whole bullet container is gone, not just its parts.
        assertEquals(View.GONE, undated.mDateBulletContainer.visibility)

        // In hour mode a timed event shows only the mention, as hours and minutes, and an all-day
        // event only its icon.
        val (hour, allDay) = eventCards(event("a"), event("b", """, "allDay": true"""), edit = bullet("hour"))
        assertEquals(listOf(false, false, true, false), hour.bullet)
        assertTrue(hour.mDateBulletMention.text.matches(Regex("\\d\\d:\\d\\d")))
        assertEquals(listOf(false, false, false, true), allDay.bullet)
    }

    @Test
    fun nonEventsAreSkippedAndATapOpensItsPositionInTheFeed() {
        // Four items with an article among them, and a cap of 3.
        val cards = eventCards(event("a"), """{"type": "article", "id": "x"}""", event("b"), event("c"),
            edit = { it.widget("events").put("nbItems", 3) })
        // Only a and b become cards: the cap of 3 takes a, the article and b, and the article is
        // then dropped.
        assertEquals(2, cards.size)
        cards[1].performClick()
        val intent = activity.nextStarted()
        assertEquals("Event b", intent.getStringExtra(DetailActivity.EXTRA_TITLE))
        // The position is b's index 2 in the feed, counting the skipped article, not its card
        // index 1.
        assertEquals(2, intent.getIntExtra(DetailActivity.EXTRA_POSITION, -1))
    }

    @Test
    fun emptyAddressAndInfosAreHiddenAndTheBookmarkToggles() {
        // Event b has only a date, with no location or address.
        val (full, bare) = eventCards(event("a"), """{"type": "event", "id": "b", "startDate": "2025-04-18"}""")
        assertEquals(View.VISIBLE to View.VISIBLE, full.mBottomInfoContainer.visibility to full.mInfosBottomView.visibility)
        assertEquals(View.GONE to View.GONE, bare.mBottomInfoContainer.visibility to bare.mInfosBottomView.visibility)

        val icon = full.mToolbarIcon
        // Before any tap the bookmark icon is drawn in its unselected colour, white.
        assertEquals(Color.WHITE, icon.iconColour) // actionIconColor
        icon.performClick()
        // Each tap flips the event's favourite state in DataManager and redraws the icon in the
        // matching colour.
        assertTrue(DataManager.instance().isFavorite(events[0].gbEvent))
        assertEquals(0xFFFFD54F.toInt(), icon.iconColour) // actionIconSelectedColor
        icon.performClick()
        assertFalse(DataManager.instance().isFavorite(events[0].gbEvent))
        assertEquals(Color.WHITE, icon.iconColour)

        // The module list is replaced with ads alone, and showAddress is turned off.
        val (plain) = eventCards(event("a"), edit = {
            it.put("modules", JSONArray(listOf("ads"))) // no bookmark module
            it.widget("events").put("showAddress", false)
        })
        // Without the bookmark module the icon is gone, and with showAddress off the bottom info
        // is gone although the event has an address.
        assertEquals(View.GONE to View.GONE, plain.mToolbarIcon.visibility to plain.mBottomInfoContainer.visibility)
    }

    @Test
    fun homeShowsTheSoundCardsAndATapOpensThatSound() {
        val activity = startHome("podcasts", count = 1)
        assertEquals(1, activity.list().adapter!!.itemCount) // no header: the banner alone
        val pages = (activity.list().cell(0) as WidgetBannerUniversalCell).mRecyclerView
        assertEquals(3, pages.adapter!!.itemCount)
        // The pager is scrolled to page 1 and settled so that card 1 has a laid-out holder.
        pages.scrollToPosition(1)
        settle()
        val card = pages.cell(1) as WPodcastImmersiveCardBannerCell
        assertEquals("Behind the scenes", card.mTitleView.text.toString())
        // The sound detail also receives the feed position and the widget id as extras.
        card.performClick()
        val intent = activity.nextStarted()
        assertEquals(DetailActivity.TYPE_SOUND, intent.getStringExtra(DetailActivity.EXTRA_TYPE))
        assertEquals("Behind the scenes", intent.getStringExtra(DetailActivity.EXTRA_TITLE))
        assertEquals(1, intent.getIntExtra(DetailActivity.EXTRA_POSITION, -1))
        assertEquals("podcasts", intent.getStringExtra(DetailActivity.EXTRA_WIDGET_ID))
    }

    @Test
    fun soundCardsSkipOtherItemsKeepFeedPositionsAndSpaceOnlyInnerSides() {
        // No widgets on home; the podcasts widget's cap is raised to 4 for the loader below.
        val activity = startHome(count = 0, edit = { it.widget("podcasts").put("nbItems", 4) })
        val items = feed("sounds.json").apply { add(1, feed("articles.json")[0]) } // s1, article, s2, s3
        val banner = build(items) { WidgetLoaderPodcastImmersiveCardBanner(activity, "podcasts", it) }.single() as GBWidgetBannerItem
        assertTrue(banner.isFirstItem && banner.shouldApplyMarginTop) // no header above it
        val cards = banner.widgetItemsList.map { bind(activity, GBWidgetPodcastImmersiveCardBannerIndicator(it)) as WPodcastImmersiveCardBannerCell }
        // Three cards from four items: the article at index 1 is dropped and the sounds keep feed
        // order.
        assertEquals(listOf("The morning brief", "Behind the scenes", "Match report"), cards.map { it.mTitleView.text.toString() })
        // Outer sides get no padding and inner sides half the spacing, so the first card pads only
        // its right and the last only its left.
        assertEquals(listOf(0 to 4, 4 to 4, 4 to 0), cards.map { it.paddingLeft to it.paddingRight }) // half of cellsSpacing 8
        // The second card is the sound at feed index 2, after the skipped article.
        cards[1].performClick()
        assertEquals(2, activity.nextStarted().getIntExtra(DetailActivity.EXTRA_POSITION, -1))

        // A cap of 2 limits the cards, and the header now sits above the banner.
        TestSupport.loadSampleSettings { it.widget("podcasts").put("nbItems", 2).put("headerEnabled", true) }
        val capped = build(feed("sounds.json")) { WidgetLoaderPodcastImmersiveCardBanner(activity, "podcasts", it) }.single() as GBWidgetBannerItem
        assertEquals(2, capped.widgetItemsList.size)
        // With the header enabled the banner is neither first nor given a top margin.
        assertFalse(capped.isFirstItem || capped.shouldApplyMarginTop)
        // A feed with no sounds yields no banner item at all.
        assertTrue(build(feed("articles.json")) { WidgetLoaderPodcastImmersiveCardBanner(activity, "podcasts", it) }.isEmpty())
    }
}
