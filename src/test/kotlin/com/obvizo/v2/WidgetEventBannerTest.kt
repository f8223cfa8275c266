package com.obvizo.v2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBItemFactory
import com.obvizo.v2.core.details.DetailActivity
import com.obvizo.v2.core.widgets.GBWidgetBannerItem
import com.obvizo.v2.core.widgets.WidgetBannerUniversalCell
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventImmersiveCardBannerIndicator
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventImmersiveCardBanner
import com.obvizo.v2.core.widgets.content.events.views.WEventImmersiveCardBannerCell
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

/** The colour of the first opaque pixel. */
internal fun Bitmap.opaqueColor(): Int =
    (0 until width * height).map { getPixel(it % width, it / width) }.first { Color.alpha(it) == 255 }

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class WidgetEventBannerTest {

    private lateinit var activity: MainActivity
    private lateinit var events: List<GBWidgetEvent>

    private fun event(id: String, extra: String = "") =
        """{"type": "event", "id": "$id", "title": "Event $id", "startDate": "2025-04-18T12:00:00Z", "location": "Hall", "address": "1 Rue"$extra}"""

    /** The event cards the loader builds from [json] items, bound the way the banner adapter binds them. */
    private fun cards(vararg json: String, edit: (JSONObject) -> Unit = {}): List<WEventImmersiveCardBannerCell> {
        activity = startHome(count = 0, edit = edit)
        val items = GBItemFactory.createItems("""{"items": [${json.joinToString()}]}""")
        val banner = build(items) { WidgetLoaderEventImmersiveCardBanner(activity, "events", it) }.single() as GBWidgetBannerItem
        events = banner.widgetItemsList.map { it as GBWidgetEvent }
        return events.map { item ->
            val indicator = GBWidgetEventImmersiveCardBannerIndicator(item)
            val cell = indicator.getViewCell(activity, FrameLayout(activity))
            val holder = GBRecyclerViewHolder<View>(cell)
            val params = indicator.getUIParameters("home")
            indicator.initCell(holder, params)
            indicator.refreshCell(holder, null, params, 0, 0)
            cell
        }
    }

    @Test
    fun homeShowsTheEventCardsAndATapOpensTheEvent() {
        val activity = startHome("events", count = 2)
        val banner = activity.list().cell(1) as WidgetBannerUniversalCell
        assertEquals(4, banner.mRecyclerView.adapter!!.itemCount)
        TestSupport.idleUntil { (banner.mRecyclerView.cell(0) as WEventImmersiveCardBannerCell).mBackgroundImageView.drawable is BitmapDrawable }
        val card = banner.mRecyclerView.cell(0) as WEventImmersiveCardBannerCell
        with(card) {
            assertEquals("Spring book fair", mTitleView.titleView.text.toString())
            assertEquals("12" to "APR", mDateBulletDay.text.toString() to mDateBulletMonth.text.toString())
            assertEquals("Market hall", mInfosBottomView.text.toString())
            assertEquals(View.VISIBLE, mBottomInfoContainer.visibility)
            assertEquals("1 Place du Marché", mBottomInfoText.text.toString())
            val image = (mBackgroundImageView.drawable as BitmapDrawable).bitmap
            val expected = File("stubs/content/images/event1.png").readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            assertEquals(expected.getPixel(expected.width / 2, expected.height / 2), image.getPixel(image.width / 2, image.height / 2))
        }

        card.performClick()
        val intent = activity.nextStarted()!!
        assertEquals(DetailActivity.TYPE_EVENT, intent.getStringExtra(DetailActivity.EXTRA_TYPE))
        assertEquals("Spring book fair", intent.getStringExtra(DetailActivity.EXTRA_TITLE))
        assertEquals(0, intent.getIntExtra(DetailActivity.EXTRA_POSITION, -1))
    }

    @Test
    fun bulletShowsTheAllDayIconElseTheTimeElseDayAndMonthElseNothing() {
        val (timed, undated) = cards(event("a"), """{"type": "event", "id": "b", "title": "No date"}""")
        with(timed) {
            assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
                listOf(mDateBulletDay, mDateBulletMonth, mDateBulletMention, mDateBulletAllDayIcon).map { it.visibility })
            assertEquals("18", mDateBulletDay.text.toString())
        }
        assertEquals(View.GONE, undated.mDateBulletContainer.visibility)

        val (hour, allDay) = cards(event("a"), event("b", """, "allDay": true"""),
            edit = { it.widget("events").put("dateBulletDisplay", "hour") })
        with(hour) {
            assertEquals(View.GONE, mDateBulletDay.visibility)
            assertEquals(View.VISIBLE, mDateBulletMention.visibility)
            assertTrue(mDateBulletMention.text.matches(Regex("\\d\\d:\\d\\d")))
        }
        with(allDay) {
            assertEquals(View.VISIBLE, mDateBulletContainer.visibility)
            assertEquals(View.VISIBLE, mDateBulletAllDayIcon.visibility)
            assertEquals(View.GONE, mDateBulletMention.visibility)
            assertEquals(View.GONE, mDateBulletDay.visibility)
        }
    }

    @Test
    fun nonEventsAreSkippedAndATapOpensItsPositionInTheFeed() {
        val cards = cards(event("a"), """{"type": "article", "id": "x", "title": "Article"}""", event("b"), event("c"),
            edit = { it.widget("events").put("nbItems", 3) })
        assertEquals(2, cards.size)
        cards[1].performClick()
        val intent = activity.nextStarted()!!
        assertEquals("Event b", intent.getStringExtra(DetailActivity.EXTRA_TITLE))
        assertEquals(2, intent.getIntExtra(DetailActivity.EXTRA_POSITION, -1))
    }

    @Test
    fun addressAndInfosHideWhenEmptyAndTheBookmarkToggles() {
        val (full, bare) = cards(event("a"), """{"type": "event", "id": "b", "title": "Bare", "startDate": "2025-04-18"}""")
        assertEquals(View.VISIBLE, full.mBottomInfoContainer.visibility)
        assertEquals(View.VISIBLE, full.mInfosBottomView.visibility)
        assertEquals(View.GONE, bare.mBottomInfoContainer.visibility)
        assertEquals(View.GONE, bare.mInfosBottomView.visibility)

        val icon = full.mToolbarIcon
        assertEquals(Color.WHITE, (icon.drawable as BitmapDrawable).bitmap.opaqueColor()) // actionIconColor
        icon.performClick()
        assertTrue(DataManager.instance().isFavorite(events[0].gbEvent))
        assertEquals(0xFFFFD54F.toInt(), (icon.drawable as BitmapDrawable).bitmap.opaqueColor()) // selected colour
        icon.performClick()
        assertFalse(DataManager.instance().isFavorite(events[0].gbEvent))
        assertEquals(Color.WHITE, (icon.drawable as BitmapDrawable).bitmap.opaqueColor())

        // no bookmark module, no address setting: neither is shown
        val (plain) = cards(event("a"), edit = {
            it.put("modules", JSONArray(listOf("ads")))
            it.widget("events").put("showAddress", false)
        })
        assertEquals(View.GONE, plain.mToolbarIcon.visibility)
        assertEquals(View.GONE, plain.mBottomInfoContainer.visibility)
    }
}
