/*
 * Checks the small element views used inside the meta cells (address, bookmark, play, distance,
 * duration and player) and where the meta cells place them. Each element is set up through its
 * initUI and then read back through its layout params, constraints, padding, alpha or the colour
 * its drawable paints. The meta cells get an anonymous mapping that picks their fonts and flags
 * saying which elements to add. At xhdpi every dp value in the asserts appears doubled in pixels.
 */
package com.obvizo.v2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvizo.gbuikit.styles.GBUIShape.ShapeType
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalSectionUIParametersHelper
import com.obvizo.v2.core.common.views.cells.elements.*
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.meta.condensed.CondensedMetaCell
import com.obvizo.v2.core.meta.condensed.CondensedMetaCell.CondensedMetaCellUIParameters as CondensedParams
import com.obvizo.v2.core.meta.enriched.EnrichedMetaCell
import com.obvizo.v2.core.meta.enriched.EnrichedMetaCell.EnrichedMetaCellUIParameters as EnrichedParams
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The small element views of the cells (qualifiers xhdpi: 1 dp = 2 px). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
class CellElementsTest {

    /**
     * Sample settings are loaded before a plain activity is built, and only on first use of the
     * property.
     */
    private val activity: Activity by lazy {
        TestSupport.loadSampleSettings()
        Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** The colour of the first opaque pixel the drawable paints. */
    private fun Drawable.ink(): Int {
        // The drawable is drawn into a 48 × 48 bitmap and scanned row by row (x = i % 48, y = i /
        // 48); a drawable with no fully opaque pixel makes first throw.
        val bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
        setBounds(0, 0, 48, 48)
        draw(Canvas(bitmap))
        return (0 until 48 * 48).map { bitmap.getPixel(it % 48, it / 48) }.first { Color.alpha(it) == 255 }
    }

    /**
     * Reads the given constraint fields of the view's ConstraintLayout params, in the order
     * passed.
     */
    private fun View.anchors(vararg sides: (ConstraintLayout.LayoutParams) -> Int) = sides.map { it(layoutParams as ConstraintLayout.LayoutParams) }
    private val Drawable.radius get() = (this as GradientDrawable).cornerRadius

    @Test
    fun metaCellsPlaceTheElementsTheyAreAskedFor() {
        val condensed = CondensedMetaCell(activity)
        // The address font is red at size 20, and all four optional elements are requested.
        condensed.initUI(CondensedParams("articles", UniversalSectionUIParametersHelper("articles"), object : CondensedMetaCell.CondensedMetaMapping {
            override fun getInfosTopFont(uiParameters: CondensedParams) = uiParameters.mInfosFont
            override fun getTitleFont(uiParameters: CondensedParams) = uiParameters.mTitleFont
            override fun getAddressFont(uiParameters: CondensedParams) = GBSettingsFont(color = Color.RED, size = 20)
        }, hasAddress = true, hasPlayer = true, hasPlay = true, hasDistance = true))
        condensed.apply {
            listOf(mAddressView, mPlayerView, mPlayView, mDistanceView).forEach { assertEquals(View.VISIBLE, it.visibility) }
            // the location icon: font size + 6 dp wide, in the font colour
            val icon = mAddressView.findViewById<ImageView>(R.id.address_element_icon)
            // 20 + 6 = 26 dp, which is 52 px at xhdpi.
            assertEquals(52, icon.layoutParams.width)
            assertEquals(Color.RED, icon.drawable.ink())
            // play centred on the (right) thumb, distance in its bottom-start corner, player under the title
            val thumb = mThumbRight.id
            // All four sides tied to the right thumb, which centres the play button on it.
            assertEquals(List(4) { thumb }, mPlayView.anchors({ it.startToStart }, { it.endToEnd }, { it.topToTop }, { it.bottomToBottom }))
            // A 4 px bottom margin, i.e. 2 dp.
            assertEquals(listOf(thumb, thumb, 4), mDistanceView.anchors({ it.startToStart }, { it.bottomToBottom }, { it.bottomMargin }))
            assertEquals(listOf(mTitleView.id), mPlayerView.anchors({ it.topToBottom }))
        }

        val enriched = EnrichedMetaCell(activity)
        enriched.initUI(EnrichedParams("stories", UniversalSectionUIParametersHelper("stories"), object : EnrichedMetaCell.EnrichedMetaMapping {
            override fun getInfoTopFont(uiParameters: EnrichedParams) = uiParameters.mInfosFont
            override fun getTitleFont(uiParameters: EnrichedParams) = uiParameters.mTitleFont
            override fun getInfoBottomFont(uiParameters: EnrichedParams) = uiParameters.mSubtitleFont
        }, hasBottomContainer = true, hasBookmark = true, hasDuration = true))
        enriched.apply {
            val thumb = mThumbLeft.id
            // The enriched cell shows the bookmark it was asked for; the address was not requested
            // and stays hidden.
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(mBookmarkView.visibility, mAddressView.visibility))
            assertEquals(listOf(thumb, thumb), mBookmarkView.anchors({ it.startToStart }, { it.topToTop }))
            assertEquals(listOf(thumb, thumb), mDurationView.anchors({ it.endToEnd }, { it.bottomToBottom }))
        }
    }

    @Test
    fun addressIconIsSizedFromTheFontWithinBoundsAndAnEmptyAddressHides() {
        val address = AddressElementView(activity)
        val icon = address.findViewById<ImageView>(R.id.address_element_icon)
        // Without a font the icon keeps the layout's width and gets no drawable.
        address.initUI(false, null)
        assertEquals(32, icon.layoutParams.width) // the layout's 16 dp
        assertNull(icon.drawable)
        // Size 10 gives 10 + 6 = 16 dp, the same 32 px; size 40 would give 46 dp but stops at 64
        // px (32 dp).
        address.initUI(false, GBSettingsFont(size = 10))
        assertEquals(32, icon.layoutParams.width)
        address.initUI(false, GBSettingsFont(size = 40))
        assertEquals(64, icon.layoutParams.width)

        // Empty and null addresses both hide the view; real text shows it.
        listOf("" to View.GONE, "2 Quay Street" to View.VISIBLE, null to View.GONE).forEach { (text, visibility) ->
            address.setAddressText(text)
            assertEquals(visibility, address.visibility)
        }
    }

    @Test
    fun bookmarkAndPlayShowTheirStates() {
        val bookmark = BookmarkElementView(activity)
        // Red is the normal colour and blue the bookmarked one.
        bookmark.initUI(GBSettingsShape(), Color.RED, Color.BLUE)
        assertEquals(Color.RED, bookmark.drawable.current.ink())
        bookmark.setIsBookmark(true)
        assertEquals(Color.BLUE, bookmark.drawable.current.ink())
        bookmark.isPressed = true // pressed shows the add icon
        assertEquals(Color.RED, bookmark.drawable.current.ink())

        val play = PlayElementView(activity)
        // Play colour green and pause colour magenta, with a black background given only for the
        // play state.
        play.initUI(GBSettingsShape(type = ShapeType.ROUND), GBSettingsBackground(Color.BLACK), Color.GREEN, null, Color.MAGENTA)
        assertEquals(Color.GREEN, play.drawable.current.ink())
        play.isSelected = true
        assertEquals(Color.MAGENTA, play.drawable.current.ink())
        assertNull(play.background) // backgrounds come only with both a play and a pause background
        play.initUI(GBSettingsShape(type = ShapeType.ROUND), GBSettingsBackground(Color.BLACK), Color.GREEN)
        // A ROUND shape becomes a corner radius of Int.MAX_VALUE, which draws as a pill.
        assertEquals(Int.MAX_VALUE.toFloat(), play.background.current.radius)
        play.setControlEnabled(false)
        // A disabled control is dimmed to 0.2 alpha.
        assertEquals(0.2f, play.alpha)
    }

    @Test
    fun badgesAndPlayerPillTakeTheirShapeAndDirection() {
        // Radius 6 dp with ROUND type.
        val round = GBSettingsShape(6, ShapeType.ROUND)
        // the distance badge keeps the rounded radius, the duration badge becomes a pill
        assertEquals(12f, DistanceElementView(activity).apply { initUI(round) }.background.radius)
        val duration = DurationElementView(activity).apply { initUI(round) }
        assertEquals(Int.MAX_VALUE.toFloat(), duration.background.radius)
        // Black at alpha 153, i.e. 60 % opacity.
        assertEquals(Color.argb(153, 0, 0, 0), (duration.background as GradientDrawable).color!!.defaultColor)

        val player = PlayerElementView(activity)
        player.initUI(GBSettingsShape(), isRTL = false)
        // The end padding is 24 px (12 dp) left-to-right and 16 px (8 dp) right-to-left.
        assertEquals(24, player.paddingEnd)
        player.initUI(GBSettingsShape(), isRTL = true)
        assertEquals(16, player.paddingEnd)
        // The default shape has no corner rounding.
        assertEquals(0f, player.background.radius)
    }
}
