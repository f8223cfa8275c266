/*
 * Covers how widgets and cells are decorated: a widget's margins turned into item offsets on its
 * cells, grid margins split so both columns keep the same width, and the background helper drawing
 * fill and border inside a rounded shape. The layout tests measure offsets as the gap between each
 * cell and its decorated bounds. The drawing tests lay the helper out on a 100 × 100 bitmap and
 * read pixels after onDraw (the fill) and onDrawForeground (the border).
 */
package com.obvizo.v2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.widget.FrameLayout
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.gbuikit.drawing.helpers.GBUISeparatorDrawHelper
import com.obvizo.gbuikit.styles.GBUIShape
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class DecorationDrawingTest {

    @Test
    fun widgetMarginsBecomeItemOffsetsOfItsCells() {
        val list = startHome("latest", count = 4).list()
        // "latest": margins 16 left/right, 16 on top of the widget (its header), none below
        val offsets = (0 until 4).map { i ->
            val cell = list.cell(i)
            // Decorated bounds include the item decoration offsets, so the gap to the cell's own
            // bounds is the offset on each side.
            val outer = Rect().also { list.getDecoratedBoundsWithMargins(cell, it) }
            // Left, top and right offsets, in that order.
            listOf(cell.left - outer.left, cell.top - outer.top, outer.right - cell.right)
        }
        assertEquals(listOf(16, 16, 16), offsets[0])
        // Later cells keep the side margins; only the first cell, under the header, has a top
        // offset checked.
        offsets.drop(1).forEach { assertEquals(16, it[0]); assertEquals(16, it[2]) }
    }

    @Test
    fun gridMarginsAreSplitSoBothColumnsKeepTheSameWidth() {
        // Unequal side margins, 20 on the left and 10 on the right, to see how the grid splits
        // them.
        val list = startHome("shortcuts", count = 5) {
            it.widget("shortcuts").put("margin", JSONObject("""{"marginLeft": 20, "marginTop": 0, "marginRight": 10, "marginBottom": 0}"""))
        }.list()
        // The header spans the full width, and the next two cells form the two columns.
        val (header, left, right) = (0..2).map { list.cell(it) }
        assertEquals(listOf(20, list.width - 10), listOf(header.left, header.right)) // full width: both margins whole
        assertEquals(listOf(20, list.width - 10), listOf(left.left, right.right))
        // The margins are split between the columns so neither one is narrower.
        assertEquals(left.width, right.width)
    }

    @Test
    fun roundedBackgroundWithBorderIsDrawnInsideTheShape() {
        // Rounded shape with a 20 px radius and a 4 px blue border around a red fill.
        val helper = GBUIBackgroundDrawHelper().apply {
            setBgColor(Color.RED)
            setShape(GBUIShape(GBUIShape.ShapeType.ROUNDED, 20))
            setBorderSize(4)
            setBorderColor(Color.BLUE)
            onLayout(0, 0, 100, 100)
        }
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        helper.onDraw(canvas)
        helper.onDrawForeground(canvas)
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1)) // outside the rounded corner
        assertEquals(Color.RED, bitmap.getPixel(50, 50))
        assertEquals(Color.BLUE, bitmap.getPixel(1, 50)) // left border
        assertEquals(Color.BLUE, bitmap.getPixel(50, 98)) // bottom border
        assertEquals(Color.RED, bitmap.getPixel(10, 50)) // inside the border
    }

    @Test
    fun viewAlphaKeepsTheColoursOwnOpacityAndAnUncolouredSeparatorDrawsNothing() {
        val helper = GBUIBackgroundDrawHelper().apply {
            // Half-opaque red fill (alpha 0x80) and a quarter-opaque blue border (alpha 0x40).
            setBgColor(0x80FF0000.toInt())
            setBorderSize(4)
            setBorderColor(0x400000FF)
            onLayout(0, 0, 100, 100)
        }
        // With a view alpha of 1 the colours' own alpha must come through unchanged.
        helper.setViewAlpha(FrameLayout(RuntimeEnvironment.getApplication()), 1f)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        helper.onDraw(canvas)
        assertEquals(0x80, Color.alpha(bitmap.getPixel(50, 50)))
        bitmap.eraseColor(Color.TRANSPARENT)
        helper.onDrawForeground(canvas)
        assertEquals(0x40, Color.alpha(bitmap.getPixel(1, 50))) // left border

        bitmap.eraseColor(Color.TRANSPARENT)
        // A separator helper with no colour set, drawn over a 2 px strip.
        GBUISeparatorDrawHelper().drawOnPosition(canvas, Rect(0, 0, 100, 2))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 1))
    }
}
