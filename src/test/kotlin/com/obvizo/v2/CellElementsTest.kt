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
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalSectionUIParametersHelper
import com.obvizo.v2.core.common.views.cells.elements.AddressElementView
import com.obvizo.v2.core.common.views.cells.elements.BookmarkElementView
import com.obvizo.v2.core.common.views.cells.elements.DistanceElementView
import com.obvizo.v2.core.common.views.cells.elements.DurationElementView
import com.obvizo.v2.core.common.views.cells.elements.PlayElementView
import com.obvizo.v2.core.common.views.cells.elements.PlayerElementView
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.meta.condensed.CondensedMetaCell
import com.obvizo.v2.core.meta.enriched.EnrichedMetaCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
class CellElementsTest {

    private lateinit var activity: Activity

    @Before
    fun start() {
        TestSupport.loadSampleSettings()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** The colour of the first opaque pixel the drawable paints. */
    private fun Drawable.ink(): Int {
        val bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
        setBounds(0, 0, 48, 48)
        draw(Canvas(bitmap))
        return (0 until 48 * 48).map { bitmap.getPixel(it % 48, it / 48) }.first { Color.alpha(it) == 255 }
    }

    private val View.constraints get() = layoutParams as ConstraintLayout.LayoutParams

    @Test
    fun metaCellsPlaceTheirElementsWhenAsked() {
        val font = GBSettingsFont(color = Color.RED, size = 20)
        val condensed = CondensedMetaCell(activity)
        condensed.initUI(CondensedMetaCell.CondensedMetaCellUIParameters("articles", UniversalSectionUIParametersHelper("articles"),
            object : CondensedMetaCell.CondensedMetaMapping {
                override fun getInfosTopFont(uiParameters: CondensedMetaCell.CondensedMetaCellUIParameters) = uiParameters.mInfosFont
                override fun getTitleFont(uiParameters: CondensedMetaCell.CondensedMetaCellUIParameters) = uiParameters.mTitleFont
                override fun getAddressFont(uiParameters: CondensedMetaCell.CondensedMetaCellUIParameters) = font
            }, hasAddress = true, hasPlayer = true, hasPlay = true, hasDistance = true))
        condensed.apply {
            listOf(mAddressView, mPlayerView, mPlayView, mDistanceView).forEach { assertEquals(View.VISIBLE, it.visibility) }
            // the location icon: font size + 6 dp, in the font colour
            val icon = mAddressView.findViewById<ImageView>(R.id.address_element_icon)
            assertEquals(52, icon.layoutParams.width)
            assertEquals(Color.RED, icon.drawable.ink())
            // play centred on the (right) thumb, distance in its bottom-start corner, player under the title
            val thumb = mThumbRight.id
            assertEquals(listOf(thumb, thumb, thumb, thumb), mPlayView.constraints.run { listOf(startToStart, endToEnd, topToTop, bottomToBottom) })
            assertEquals(listOf(thumb, thumb), mDistanceView.constraints.run { listOf(startToStart, bottomToBottom) })
            assertEquals(4, mDistanceView.constraints.bottomMargin)
            assertEquals(mTitleView.id, mPlayerView.constraints.topToBottom)
        }

        val enriched = EnrichedMetaCell(activity)
        enriched.initUI(EnrichedMetaCell.EnrichedMetaCellUIParameters("stories", UniversalSectionUIParametersHelper("stories"),
            object : EnrichedMetaCell.EnrichedMetaMapping {
                override fun getInfoTopFont(uiParameters: EnrichedMetaCell.EnrichedMetaCellUIParameters) = uiParameters.mInfosFont
                override fun getTitleFont(uiParameters: EnrichedMetaCell.EnrichedMetaCellUIParameters) = uiParameters.mTitleFont
                override fun getInfoBottomFont(uiParameters: EnrichedMetaCell.EnrichedMetaCellUIParameters) = uiParameters.mSubtitleFont
            }, hasBottomContainer = true, hasBookmark = true, hasDuration = true))
        enriched.apply {
            val thumb = mThumbLeft.id
            assertEquals(View.VISIBLE, mBookmarkView.visibility)
            assertEquals(listOf(thumb, thumb), mBookmarkView.constraints.run { listOf(startToStart, topToTop) })
            assertEquals(listOf(thumb, thumb), mDurationView.constraints.run { listOf(endToEnd, bottomToBottom) })
            assertEquals(View.GONE, mAddressView.visibility)
        }
    }

    @Test
    fun addressIconFollowsTheFontWithinBoundsAndAnEmptyAddressHides() {
        val address = AddressElementView(activity)
        val icon = address.findViewById<ImageView>(R.id.address_element_icon)
        address.initUI(false, null)
        assertEquals(32, icon.layoutParams.width) // the layout's 16 dp
        assertNull(icon.drawable)
        address.initUI(false, GBSettingsFont(size = 10))
        assertEquals(32, icon.layoutParams.width)
        address.initUI(false, GBSettingsFont(size = 40))
        assertEquals(64, icon.layoutParams.width)

        address.setAddressText("")
        assertEquals(View.GONE, address.visibility)
        address.setAddressText("2 Quay Street")
        assertEquals(View.VISIBLE, address.visibility)
        address.setAddressText(null)
        assertEquals(View.GONE, address.visibility)
    }

    @Test
    fun bookmarkAndPlayShowTheirStates() {
        val bookmark = BookmarkElementView(activity)
        bookmark.initUI(GBSettingsShape(), Color.RED, Color.BLUE)
        assertEquals(Color.RED, bookmark.drawable.current.ink())
        bookmark.setIsBookmark(true)
        assertEquals(Color.BLUE, bookmark.drawable.current.ink())
        // while pressed it shows the add icon
        bookmark.isPressed = true
        assertEquals(Color.RED, bookmark.drawable.current.ink())

        val play = PlayElementView(activity)
        play.initUI(GBSettingsShape(type = GBUIShape.ShapeType.ROUND), GBSettingsBackground(Color.BLACK), Color.GREEN, null, Color.MAGENTA)
        assertEquals(Color.GREEN, play.drawable.current.ink())
        play.isSelected = true
        assertEquals(Color.MAGENTA, play.drawable.current.ink())
        // the backgrounds only come with both a play and a pause background
        assertNull(play.background)
        play.initUI(GBSettingsShape(type = GBUIShape.ShapeType.ROUND), GBSettingsBackground(Color.BLACK), Color.GREEN)
        assertEquals(Int.MAX_VALUE.toFloat(), (play.background.current as GradientDrawable).cornerRadius)
        play.setControlEnabled(false)
        assertEquals(0.2f, play.alpha)
    }

    @Test
    fun badgesAndPlayerPillTakeTheirShapeAndDirection() {
        val rounded = GBSettingsShape(6, GBUIShape.ShapeType.ROUND)
        val distance = DistanceElementView(activity).apply { initUI(rounded) }
        val duration = DurationElementView(activity).apply { initUI(rounded) }
        // the distance badge keeps the rounded radius, the duration badge becomes a pill
        assertEquals(12f, (distance.background as GradientDrawable).cornerRadius)
        assertEquals(Int.MAX_VALUE.toFloat(), (duration.background as GradientDrawable).cornerRadius)
        assertEquals(Color.argb(153, 0, 0, 0), (duration.background as GradientDrawable).color!!.defaultColor)

        val player = PlayerElementView(activity)
        player.initUI(GBSettingsShape(), isRTL = false)
        assertEquals(24, player.paddingEnd)
        player.initUI(GBSettingsShape(), isRTL = true)
        assertEquals(16, player.paddingEnd)
        assertEquals(0f, (player.background as GradientDrawable).cornerRadius)
    }
}
