/*
 * Checks three separate section-level rules. A section opened by id can render as the
 * inactive-section view, with its title coloured by that section's title font. Widget shadow and
 * shape flags follow an explicit boolean when one is set, else whether the matching JSON node
 * exists. Swipe and little-swipe browsing insets keep their own mode when copied and carry over
 * the copied location.
 */
package com.obvizo.v2

import android.widget.TextView
import com.obvizo.v2.core.common.cell_parameters.UniversalUIParameters
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalWidgetUIParametersHelper
import com.obvizo.v2.core.common.views.CustomInactiveSectionView
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementInset
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementInset
import com.obvizo.v2.data.Settings
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SectionRulesTest {

    /**
     * Opens MainActivity on the "archives" section through the section id extra.
     */
    @Test
    fun anInactiveSectionShowsTheInactiveViewStyledFromItsSettings() {
        TestSupport.loadSampleSettings()
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(GBLinksManager.EXTRA_SECTION_ID, "archives")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The cast is itself a check: it fails unless the first content child is a
        // CustomInactiveSectionView.
        val view = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as CustomInactiveSectionView
        val title = view.findViewById<TextView>(R.id.custom_inactive_section_title)
        assertEquals(Languages.getInactiveSection(), title.text.toString())
        // The title colour comes from the titleFont of the "archives" section in the sample
        // settings.
        assertEquals(Settings.getGbsettingsSectionsTitlefont("archives").color, title.currentTextColor)
    }

    /**
     * Each params call writes the given JSON as widget "w", reloads the sample settings, and
     * builds UniversalUIParameters for that widget in "home". Cases therefore don't share state.
     */
    @Test
    fun anExplicitFlagWinsElseTheEffectIsOnWhenItsNodeExists() {
        fun params(widget: String) = JSONObject(widget).let { node ->
            TestSupport.loadSampleSettings { it.getJSONObject("widgets").put("w", node) }
            UniversalUIParameters("w", UniversalWidgetUIParametersHelper("w", "home"))
        }
        // This string deliberately lacks its closing brace, so each case can append extra keys
        // before closing it.
        val shadow = """{"shadow": {"opacity": 0.3}, "cellShadow": {"opacity": 0.3}"""
        // Only the nodes are present: shadow turns the root shadow on, cellShadow turns the
        // content shadow on, and with no thumbnail flag the thumbnail shadow stays off.
        params("$shadow}").let { assertTrue(it.shadowOnRoot); assertTrue(it.shadowOnContent); assertFalse(it.shadowOnThumbnail) }
        // An explicit shadowOnWidget false switches the root shadow off even though the shadow
        // node exists. shadowOnThumbnail true switches the thumbnail shadow on with no node of its
        // own.
        params("""$shadow, "shadowOnWidget": false, "shadowOnThumbnail": true}""").let {
            assertFalse(it.shadowOnRoot); assertTrue(it.shadowOnContent); assertTrue(it.shadowOnThumbnail)
        }
        // shapeOnCell sets the content shape only. The root shape stays off.
        params("""{"shapeOnCell": true}""").let { assertTrue(it.shapeOnContent); assertFalse(it.shapeOnRoot) }
    }

    @Test
    fun browsingInsetsKeepTheirModeAndCopyTheirLocation() {
        // copy() gives a new object with the same location and the swipe mode.
        val swipe = SwipeBrowsingElementInset(BrowsingElementLocation.END)
        val swipeCopy = swipe.copy()
        assertNotSame(swipe, swipeCopy)
        assertEquals(BrowsingElementLocation.END, swipeCopy.browsingElementLocation)
        assertEquals(GBBrowsingModeType.BROWSING_MODE_SWIPE, swipeCopy.browsingModeType)
        // Building from another inset takes its START location and sets the little-swipe mode.
        val little = LittleSwipeBrowsingElementInset(LittleSwipeBrowsingElementInset(BrowsingElementLocation.START))
        assertEquals(BrowsingElementLocation.START, little.browsingElementLocation)
        assertEquals(GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE, little.browsingModeType)
    }
}
