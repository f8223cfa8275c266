/*
 * Drives the UI extension functions from com.obvizo.v2.core.common.utils.ui under Robolectric on
 * an xhdpi screen, where density 2 turns every dp or sp into twice as many pixels. Each test
 * builds real views inside a live activity, calls one group of extensions and reads back the view
 * state: margins, paddings, text colours and sizes, touch delegates and render effects. Inset,
 * navbar and pre-draw updates do not apply at once, so the tests post a value or add views, idle
 * the main looper and only then assert. The detail test instead goes from a section list into
 * DetailActivity to check where HTML links lead.
 */
package com.obvizo.v2

import android.content.Intent
import android.graphics.Color
import android.graphics.RenderEffect
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.views.CommonNavbar
import com.obvizo.v2.core.common.utils.ui.*
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.details.DetailActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
class UiUtilsExtTest {

    /**
     * Runs every task already queued on the main looper; posted LiveData values and layout
     * callbacks only land after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * A bare platform Activity taken through create, start and resume, for tests that need a
     * context and a window but no app screen.
     */
    private fun plainActivity() = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
    /**
     * Paddings in left, top, right, bottom order, the same order the tests use for their expected
     * lists.
     */
    private val View.paddings get() = listOf(paddingLeft, paddingTop, paddingRight, paddingBottom)

    @Test
    fun detailContentLinksGoThroughTheAppLinkHandling() {
        // The paragraph has a newline between its two links; the first link uses the section
        // scheme and the second is an ordinary web address.
        val url = articleFeed("""{"id":"h1","title":"Links","content":"<p>Read <a href=\"section://stories\">our stories</a>\nor <a href=\"https://example.org/x\">the site</a></p>"}""")
        // The edit points the articles section's url at the stub feed built above, and one cell is
        // expected in the list.
        val (activity, list) = startSection("articles", 1) { it.sectionNode("articles").put("url", url) }
        list.cellAt<View>(0).performClick()
        // The detail screen is built from the intent the list tap started, so it receives whatever
        // extras the list put there.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()

        val content = detail.findViewById<TextView>(R.id.detail_content)
        val text = content.text as Spanned
        // The newline in the HTML reaches the displayed text instead of being folded into a space.
        assertTrue(text.toString().contains("stories\nor the site"))
        // No URLSpan is left: every link has become a ClickableSpan, so taps go through the app's
        // own link handling and not the platform's URL opening.
        assertEquals(0, text.getSpans(0, text.length, URLSpan::class.java).size)
        // Sorted by start offset so index 0 is the section link and index 1 the web link, whatever
        // order getSpans returns them in.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        // A section link opens MainActivity on that section instead of an external viewer.
        links[0].onClick(content)
        val section = shadowOf(detail).nextStartedActivity
        assertEquals(MainActivity::class.java.name, section.component?.className)
        assertEquals("stories", section.getStringExtra(GBLinksManager.EXTRA_SECTION_ID))
        // A web link falls back to an ACTION_VIEW intent that carries the address unchanged.
        links[1].onClick(content)
        shadowOf(detail).nextStartedActivity.apply {
            assertEquals(Intent.ACTION_VIEW, action)
            assertEquals("https://example.org/x", dataString)
        }
    }

    @Test
    fun systemInsetsAndNavbarHeightsReachOnlyTheAskedSides() {
        // The section's activity only hosts the views; the test lays its own full-size FrameLayout
        // over it with addContentView.
        val (activity, _) = startSection("articles", 5)
        val root = FrameLayout(activity).also { activity.addContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }
        // Margins and paddings start at 3 on every side so the test can tell which sides an inset
        // replaced and which it left alone.
        val margined = View(activity).also { root.addView(it, FrameLayout.LayoutParams(10, 10).apply { setMargins(3, 3, 3, 3) }) }
        val padded = View(activity).also { root.addView(it, FrameLayout.LayoutParams(10, 10)); it.setPadding(3, 3, 3, 3) }
        // This view's context is a ContextThemeWrapper around the activity, not the activity
        // itself; the assertion below shows that it receives no inset.
        val elsewhere = View(android.view.ContextThemeWrapper(activity, 0)).also { root.addView(it, FrameLayout.LayoutParams(10, 10)) }
        margined.applySystemInsetAsMargin(InsetPosition.TOP, InsetPosition.BOTTOM)
        padded.applySystemInsetAsPadding(InsetPosition.LEFT)
        elsewhere.applySystemInsetAsPadding(InsetPosition.TOP)
        // Insets are left 5, top 40, right 7, bottom 20. They are posted, not set, so nothing
        // changes until the looper idles.
        GBApplication.getSystemAndCutoutInsetsLiveData().postValue(Insets.of(5, 40, 7, 20))
        idle()

        (margined.layoutParams as MarginLayoutParams).apply { assertEquals(listOf(3, 40, 3, 20), listOf(leftMargin, topMargin, rightMargin, bottomMargin)) }
        // The margined view got top 40 and bottom 20 in place of its 3s, not 3 plus the inset, and
        // kept 3 left and right; the padded view likewise changed only its left side, to 5.
        assertEquals(listOf(5, 3, 3, 3), padded.paddings)
        // The wrapped-context view keeps its default top padding of 0.
        assertEquals(0, elsewhere.paddingTop)

        // the navbar's height, and the part of a navbar page it covers
        val navbar = CommonNavbar(activity).also { root.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 112)) }
        // The navbar is laid out 112 px tall, so both views registered against it should read 112
        // after layout.
        val underNavbar = View(activity).also { root.addView(it, FrameLayout.LayoutParams(10, 10)); it.applyNavbarHeightAsMarginTop(navbar) }
        val paddedUnder = View(activity).also { root.addView(it); it.applyNavbarHeightAsPaddingTop(navbar) }
        val fragment = SimpleNavbarFragment()
        // The fragment is added so that its view exists; the next line puts a 60 px tall child
        // into that view's second child, which is the height the page's top padding follows.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        (fragment.requireView() as ViewGroup).getChildAt(1).let { (it as ViewGroup).addView(View(activity), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 60)) }
        // The page is registered against the fragment itself, and 60 is expected from the child
        // added above.
        val page = View(activity).also { root.addView(it); it.applyUnderNavbarHeightAsPaddingTop(fragment) }
        idle()
        assertEquals(112, (underNavbar.layoutParams as MarginLayoutParams).topMargin)
        assertEquals(112, paddedUnder.paddingTop)
        assertEquals(60, page.paddingTop)

        // a recreated fragment view no longer updates a view given the old one
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        (fragment.requireView() as ViewGroup).getChildAt(1).let { (it as ViewGroup).addView(View(activity), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 30)) }
        val newPage = View(activity).also { root.addView(it); it.applyUnderNavbarHeightAsPaddingTop(fragment) }
        idle()
        // The view registered after the recreation follows the new height of 30.
        assertEquals(30, newPage.paddingTop)
        // Still 60, the value it had before the recreation, not 30.
        assertEquals(60, page.paddingTop)
    }

    @Test
    fun settingsFontAppliesColoursSizeAndSpacing() {
        val activity = plainActivity()
        // The view starts at 11 sp, which is 22 px at density 2, with a 1.5 line spacing
        // multiplier, so the test can see which values the font keeps.
        val text = TextView(activity).apply { textSize = 11f; setLineSpacing(0f, 1.5f) }
        // Only colour, selected colour and letter spacing are given; size and line height stay at
        // their defaults.
        text.setGBSettingsFont(GBSettingsFont(color = Color.RED, selectedColor = Color.BLUE, letterSpacingEm = 0.1f))
        assertEquals(Color.RED, text.currentTextColor)
        // Selecting the view switches the text to the selected colour, so the applied colour
        // depends on the view's selected state.
        text.isSelected = true
        assertEquals(Color.BLUE, text.currentTextColor)
        // size 0 and no line height keep the view's own
        assertEquals(22f, text.textSize)
        assertEquals(1.5f, text.lineSpacingMultiplier)
        assertEquals(0.1f, text.letterSpacing)

        // A second call that gives a size and a line height overrides both; the letter spacing
        // from the first call is not checked again.
        text.setGBSettingsFont(GBSettingsFont(color = Color.GREEN, size = 16, lineHeight = 1.2f))
        assertEquals(Color.GREEN, text.currentTextColor)
        // 16 sp at density 2 is 32 px, and the 1.2 line height replaces the earlier 1.5
        // multiplier.
        assertEquals(32f, text.textSize)
        assertEquals(1.2f, text.lineSpacingMultiplier)
    }

    @Test
    fun marginPaddingGutterGoneMarginAndHitAreaRules() {
        val activity = plainActivity()
        // A ConstraintLayout root, so the gone-margin extension has ConstraintLayout params to
        // write into.
        val box = ConstraintLayout(activity).also { activity.setContentView(it) }
        val inBox = View(activity).also { it.id = View.generateViewId(); box.addView(it, ConstraintLayout.LayoutParams(100, 100)) }
        // On a ConstraintLayout child the value lands in goneTopMargin, the top margin used when
        // the view it is constrained to is gone.
        inBox.setGoneMarginTop(24)
        assertEquals(24, (inBox.layoutParams as ConstraintLayout.LayoutParams).goneTopMargin)

        // views without margin params are left as they are; Int.MAX_VALUE keeps that padding axis
        val bare = View(activity).apply { layoutParams = ViewGroup.LayoutParams(10, 10) }
        // The two margin calls must not throw on plain ViewGroup.LayoutParams; after them only the
        // padding is checked.
        bare.setMargins(1, 2, 3, 4)
        bare.setGoneMarginTop(6)
        // Starting paddings are 1, 2, 3, 4.
        bare.setPadding(1, 2, 3, 4)
        // The first argument is the horizontal pair and the second the vertical pair: left 1 and
        // right 3 stay, and top and bottom both become 9.
        bare.setPadding(Int.MAX_VALUE, 9)
        assertEquals(listOf(1, 9, 3, 9), bare.paddings)
        // Now both horizontal sides become 7 while top and bottom keep 9.
        bare.setPadding(7, Int.MAX_VALUE)
        assertEquals(listOf(7, 9, 7, 9), bare.paddings)

        // At density 2 a 16 dp gutter is 32 px, DOUBLE gives 64 and HALF gives 16; a 10 dp QUARTER
        // is expected as 4, and 4 without conversion stays 4.
        assertEquals(listOf(64, 32, 16, 4, 4), listOf(16.getDynamicGutter(GutterType.DOUBLE), 16.getDynamicGutter(), 16.getDynamicGutter(GutterType.HALF),
            10.getDynamicGutter(GutterType.QUARTER), 4.getDynamicGutter(convertDpToPx = false)))

        // the hit area grows on every side once the parent is about to draw
        inBox.isClickable = true
        // With no constraints the view sits at the box's top-left as a 100 px square, so growing
        // it by 20 on each side moves its right touch edge to 120.
        inBox.increaseHitAreaBy(20)
        idle()
        // The pre-draw pass is dispatched by hand here; the parent's touchDelegate is read only
        // after it.
        box.viewTreeObserver.dispatchOnPreDraw()
        val delegate = box.touchDelegate!!
        // x = 115 is inside the 100 px view plus 20, so the delegate accepts the down event; x =
        // 125 is past 120 and is refused.
        assertTrue(delegate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 115f, 50f, 0)))
        assertFalse(delegate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 125f, 50f, 0)))
    }

    @Test
    fun blurIsSetAndAnAnimatedRemovalEndsWithoutEffect() {
        val activity = plainActivity()
        // Every value passed to setRenderEffect is recorded, null included, so the test sees the
        // whole sequence of effects.
        val effects = mutableListOf<RenderEffect?>()
        val view = object : View(activity) {
            override fun setRenderEffect(renderEffect: RenderEffect?) {
                effects += renderEffect
                super.setRenderEffect(renderEffect)
            }
        }
        view.applyBlurEffect()
        // Applying the blur makes exactly one call, with a non-null effect.
        assertNotNull(effects.single())
        view.removeBlurEffectWithAnimation()
        // 400 ms of looper time lets the removal animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // More than two recorded calls means the removal itself set at least two effects, not a
        // single null.
        assertTrue(effects.size > 2)
        // The last call clears the effect, so the view ends with no blur.
        assertNull(effects.last())
    }
}
