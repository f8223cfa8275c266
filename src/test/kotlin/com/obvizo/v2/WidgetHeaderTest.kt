/*
 * Tests the widget header on the home section: where its title and more button lead, and how the
 * shape and shadow settings show in drawn pixels. headerColours starts home with only the latest
 * widget, applies an edit to that widget's settings, draws the whole list into a bitmap and
 * samples four points around the header. The shape checks therefore compare colours instead of
 * inspecting drawables.
 */
package com.obvizo.v2

import android.graphics.Bitmap
import android.graphics.Canvas
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.widgets.common.header.views.WGrenadineHeaderCell
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class WidgetHeaderTest {

    /**
     * The colour expected behind the widgets when nothing else is drawn there.
     */
    private val sectionBackground = 0xFFF2F3F5.toInt()
    private val red = 0xFFFF0000.toInt()

    /** Colours of the "latest" header (after [edit]) as drawn: top-left corner, top middle, bottom-left corner, left outside. */
    private fun headerColours(count: Int = 4, edit: (JSONObject) -> Unit): List<Int> {
        // The edit is applied to the latest widget's own settings object.
        val list = startHome("latest", count = count) { edit(it.widget("latest")) }.list()
        // The list is drawn into an offscreen ARGB bitmap, so the pixels reflect what the views
        // actually paint.
        val screen = Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888).also { list.draw(Canvas(it)) }
        val header = list.cell(0)
        // The points lie one or two pixels inside the header's top-left corner, top edge and
        // bottom-left corner, plus one 3 px left of the header, outside it.
        return listOf(screen.getPixel(header.left + 1, header.top + 1), screen.getPixel((header.left + header.right) / 2, header.top + 2),
            screen.getPixel(header.left + 1, header.bottom - 2), screen.getPixel(header.left - 3, (header.top + header.bottom) / 2))
    }

    @Test
    fun titleAndMoreOpenTheWidgetsSection() {
        val activity = startHome("latest", count = 4)
        val header = activity.list().cell(0) as WGrenadineHeaderCell
        // The header shows the widget title, then the more label.
        assertEquals(listOf("Latest news", "More"), texts(header))
        // Both the title and the more button open MainActivity on the articles section.
        for (view in listOf(header.getTitle(), header.getMoreButton())) {
            view.performClick()
            val intent = activity.nextStarted()!!
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            assertEquals("articles", intent.getStringExtra(GBLinksManager.EXTRA_SECTION_ID))
        }

        // a widget without a section opens nothing
        val shortcuts = startHome("shortcuts", count = 5)
        (shortcuts.list().cell(0) as WGrenadineHeaderCell).getTitle().performClick()
        assertNull(shortcuts.nextStarted())
    }

    @Test
    fun shapeGoesOnTheWholeWidgetOrOnTheHeaderAlone() {
        // A red header background lets the drawn corners be told apart from anything behind them.
        val redHeader: (JSONObject) -> JSONObject = { it.put("headerBackground", JSONObject().put("color", "#FF0000")) }
        // on the whole widget: the header rounds its top corners, the cells below carry the bottom ones
        val (corner, middle, bottomCorner, outside) = headerColours { redHeader(it) }
        // The top-left corner is not red because it is rounded off; the top middle and bottom-left
        // are red.
        assertEquals(listOf(false, true, true), listOf(corner, middle, bottomCorner).map { it == red })
        assertNotEquals(sectionBackground, outside) // the widget's shadow

        // a header without cells below rounds its bottom corners too
        val (_, _, alone) = headerColours(count = 1) { redHeader(it).put("url", "feeds/missing.json") }
        // Pointing the feed at a missing file leaves the header alone in the list, with count 1,
        // and then its bottom-left corner is not red either.
        assertNotEquals(red, alone)

        // on the header alone: all four corners
        val onHeader = headerColours { redHeader(it).put("shapeOnWidget", false).put("shapeOnHeader", true).put("shadowOnWidget", false) }
        assertEquals(listOf(false, true, false), onHeader.take(3).map { it == red })
        assertEquals(sectionBackground, onHeader[3])

        // nowhere: sharp
        val nowhere = headerColours { redHeader(it).put("shapeOnWidget", false) }
        // With no shape, all three sampled points are plain red.
        assertEquals(listOf(red, red, red), nowhere.take(3))
    }
}
