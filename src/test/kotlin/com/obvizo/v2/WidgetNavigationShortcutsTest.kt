/*
 * Tests the shortcuts widget on home: a two-column grid of shortcut cells under an optional
 * header, an invisible filler that completes an odd last row, and how each cell shows its title,
 * subtitle, icon and link. elements returns a settings edit that replaces the widget's elements,
 * and shortcut casts a list cell to the shortcut cell type. Every test starts the screen through
 * startHome, then checks cell positions, visibility or the intent started next.
 */
package com.obvizo.v2

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualShortcutCell
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class WidgetNavigationShortcutsTest {

    /**
     * Each string is parsed with the JSONObject constructor, so each must be a JSON object.
     */
    private fun elements(vararg elements: String): (JSONObject) -> Unit =
        { it.widget("shortcuts").put("elements", JSONArray(elements.map(::JSONObject))) }

    /**
     * The cast fails for any other cell type.
     */
    private fun shortcut(view: View) = view as WListNavigationVisualShortcutCell

    @Test
    fun gridShowsTwoShortcutsPerRowAndATapOpensTheLinkedSection() {
        val activity = startHome("shortcuts", count = 5)
        val list = activity.list()
        assertEquals(5, list.adapter!!.itemCount) // header, 3 elements, filler
        // Cells 1 to 4 follow the header.
        val (news, stories, contact, filler) = (1..4).map { list.cell(it) }
        // News and stories share a row and a width, with stories on the right.
        assertEquals(news.top, stories.top)
        assertEquals(news.width, stories.width)
        assertTrue(news.right <= stories.left)
        // Contact starts a new row in the left column, and the filler takes the right column
        // beside it.
        assertEquals(news.left, contact.left)
        assertTrue(contact.top >= news.bottom)
        assertEquals(contact.top, filler.top)
        // The filler keeps its place in the layout but is not drawn.
        assertEquals(View.INVISIBLE, filler.visibility)

        with(shortcut(news)) {
            assertEquals("News", mTvTitle.text.toString())
            assertEquals("Every article", mTvSubtitle.text.toString())
            assertEquals(Gravity.CENTER, mTvTitle.gravity)
            val icon = (mIvIcon.drawable as BitmapDrawable).bitmap
            assertEquals(View.VISIBLE, mIvIcon.visibility)
            // The icon's centre pixel carries the widget's icon colour.
            assertEquals(0xFF1E6FD9.toInt(), icon.getPixel(icon.width / 2, icon.height / 2)) // iconColor
        }

        // A section link opens MainActivity on that section.
        stories.performClick()
        val intent = activity.nextStarted()!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("stories", intent.getStringExtra(GBLinksManager.EXTRA_SECTION_ID))
    }

    @Test
    fun aLoneShortcutSpansTheRowAndAnEvenCountGetsNoFiller() {
        // One element: the header plus one cell, and that cell is as wide as the header, spanning
        // both columns.
        val one = startHome("shortcuts", count = 2, edit = elements("""{"title": "Only", "link": "section://articles"}"""))
        assertEquals(2, one.list().adapter!!.itemCount)
        assertEquals(one.list().cell(0).width, one.list().cell(1).width)

        // Two elements fill one row exactly, so no filler is added: the header plus two cells.
        val two = startHome("shortcuts", count = 3, edit = elements(
            """{"title": "A", "link": "section://articles"}""", """{"title": "B", "link": "section://stories"}"""))
        assertEquals(3, two.list().adapter!!.itemCount)
        assertEquals(two.list().cell(1).top, two.list().cell(2).top)
    }

    @Test
    fun emptyTextsAndMissingIconsAreHiddenLeftAlignmentAndUrlLinks() {
        // The first element has only a title and no icon, the second only a description and an
        // icon; with the header off the elements are cells 0 and 1.
        val activity = startHome("shortcuts", count = 2, edit = {
            elements("""{"title": "Website", "link": "https://example.org/page"}""",
                """{"description": "Only a subtitle", "icon": {"name": "share"}, "link": "section://contact"}""")(it)
            it.widget("shortcuts").put("horizontalAlign", "left").put("headerEnabled", false)
        })
        val (site, subtitled) = (0..1).map { shortcut(activity.list().cell(it)) }
        // A missing text or icon is hidden with GONE, not left empty.
        assertEquals(View.VISIBLE, site.mTvTitle.visibility)
        assertEquals(View.GONE, site.mTvSubtitle.visibility)
        assertEquals(View.GONE, site.mIvIcon.visibility)
        assertEquals(View.GONE, subtitled.mTvTitle.visibility)
        assertEquals(View.VISIBLE, subtitled.mTvSubtitle.visibility)
        assertEquals(View.VISIBLE, subtitled.mIvIcon.visibility)
        // horizontalAlign left gives start alignment; the mask drops the vertical part of the
        // gravity.
        assertEquals(Gravity.START, site.mTvTitle.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)

        // A web link opens an ACTION_VIEW intent on the address.
        site.performClick()
        val intent = activity.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.org/page", intent.dataString)
    }
}
