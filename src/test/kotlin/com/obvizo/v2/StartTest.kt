/*
 * Starts MainActivity with no section extra on the sample settings. It waits on the main looper
 * for the list to reach its full size, then compares every row's indicator class in order. The
 * expected list encodes each home widget's header, if any, followed by its rows.
 */
package com.obvizo.v2

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.ad.admob.core.widgets.indicators.WAdmobNativeAdsClassicIndicator
import com.obvizo.v2.core.articles.list.indicators.ArticleListCondensedIndicator
import com.obvizo.v2.core.articles.list.indicators.ArticleListEnrichedIndicator
import com.obvizo.v2.core.widgets.GBWidgetBannerUniversalIndicator
import com.obvizo.v2.core.widgets.common.header.indicators.GBWidgetV7HeaderIndicator
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationVisualShortcutIndicator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun homeShowsItsWidgetsInOrderEachAfterItsEnabledHeader() {
        TestSupport.loadSampleSettings()
        // With no section id in the intent, the activity opens the home section.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val adapter = activity.list().adapter as GBBaseRecyclerAdapter<*>
        // 1 + 3 + 2 + 1 + 4 + 1 + 1 + 1 + 1 = 15 rows: latest, featured, shortcuts, events,
        // podcasts, then the ad.
        val expected = listOf(
            GBWidgetV7HeaderIndicator::class, ArticleListCondensedIndicator::class, ArticleListCondensedIndicator::class,
            ArticleListCondensedIndicator::class, // latest: header + 3 of the feed's articles
            ArticleListEnrichedIndicator::class, ArticleListEnrichedIndicator::class, // featured: no header
            GBWidgetV7HeaderIndicator::class, GBWidgetListNavigationVisualShortcutIndicator::class,
            GBWidgetListNavigationVisualShortcutIndicator::class, GBWidgetListNavigationVisualShortcutIndicator::class,
            GBWidgetListNavigationVisualShortcutIndicator::class, // shortcuts: 3 links and the invisible filler
            GBWidgetV7HeaderIndicator::class, GBWidgetBannerUniversalIndicator::class, // events
            GBWidgetBannerUniversalIndicator::class, // podcasts: no header
            WAdmobNativeAdsClassicIndicator::class
        )
        // Feeds load off the main thread, so the row count is polled until it reaches 15. It times
        // out after 10 s.
        TestSupport.idleUntil { adapter.itemCount == expected.size }
        // Comparing lists of KClass checks both the order and the number of rows.
        assertEquals(expected, (0 until adapter.itemCount).map { adapter.getIndicator(it)::class })
    }
}
