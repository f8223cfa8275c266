/*
 * Loads one inline settings document and reads it back through the Settings getters. It covers
 * plain values, colour strings parsed to ints, defaults for absent keys, node getters that return
 * the raw value or null, and the list cell shape falling back from its own key to the older
 * section "shape" and then to a default.
 */
package com.obvizo.v2

import android.graphics.Color
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.data.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {

    @Test
    fun aLoadedDocumentIsReadBackByTheGetters() {
        // Section "s" has both listCellShape and shape, so it tests which one wins. Section "t"
        // has only shape.
        Settings.load("""{"gutter": 12, "sections": {"s": {"titleFont": {"color": "#FF0000", "size": 18},
            "listShadowOnCell": false, "shape": {"type": "rounded", "radius": 5},
            "listCellShape": {"type": "round"}}, "t": {"shape": {"type": "rounded", "radius": 7}}}}""")
        assertEquals(12, Settings.getGbsettingsGutter())
        // The string "#FF0000" comes back as the int Color.RED.
        assertEquals(Color.RED, Settings.getGbsettingsSectionsTitlefont("s").color)
        assertEquals(18, Settings.getGbsettingsSectionsTitlefont("s").size)
        // absent: plain defaults
        assertEquals(1, Settings.getGbsettingsSectionsListNbcolumns("s"))
        assertEquals(Color.BLACK, Settings.getGbsettingsSectionsSubtitlefont("s").color)
        // node getters: the raw value, else null
        assertEquals(false, Settings.getGbsettingsSectionsListShadowoncellNode("s"))
        assertNull(Settings.getGbsettingsSectionsListShadowonlistNode("s"))
        // legacy fallback: the key, then the older "shape", then the default
        assertEquals(GBUIShape.ShapeType.ROUND, Settings.getGbsettingsSectionsListCellShapeWithLegacyFallback("s").toGBUIShape().type)
        // For "t", with no listCellShape, the older shape and its radius 7 are used.
        assertEquals(7, Settings.getGbsettingsSectionsListCellShapeWithLegacyFallback("t").toGBUIShape().radius)
        // An unknown section has neither key and falls back to SHARP.
        assertEquals(GBUIShape.ShapeType.SHARP, Settings.getGbsettingsSectionsListCellShapeWithLegacyFallback("none").toGBUIShape().type)
    }
}
