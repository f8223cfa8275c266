/*
 * Holds the helpers that the widget tests in this package share, and tests the condensed and
 * enriched article widgets. The helpers take one of two paths: start MainActivity on a home
 * section whose widget list is rewritten in the sample settings, or skip the screen and run a
 * widget loader directly, keeping the items it hands its listener. bind then creates and binds one
 * cell for an indicator the way the adapter would. In each test the settings are loaded before any
 * activity or loader is built.
 */
package com.obvizo.v2

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBItemFactory
import com.obvizo.v2.core.details.DetailActivity
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetBaseIndicator
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetLoaderContent
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleCondensed
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleEnriched
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

// Helpers shared by the widget tests (Widget*Test, Banner*Test, NativeAd*Test).

/** MainActivity on the home section showing only [widgets], once the list has [count] items. */
internal fun startHome(vararg widgets: String, count: Int, edit: (JSONObject) -> Unit = {}): MainActivity {
    // The home widget list becomes exactly the ids given before the caller's own edit runs, so
    // that edit can still change those widgets' settings.
    TestSupport.loadSampleSettings {
        it.getJSONObject("sections").getJSONObject("home").put("widgets", JSONArray(widgets))
        edit(it)
    }
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Waits until the list holds at least count items; with count 0 the wait ends at once, which
    // the banner tests use when they only need the activity as a context.
    TestSupport.idleUntil { activity.list().adapter!!.itemCount >= count }
    // Extra looper time for the layout pass, so cells exist when a test asks for them.
    settle()
    return activity
}

/** Runs what is due on the main looper, then [ms] more (layout frames). */
internal fun settle(ms: Long = 50) {
    // An always-true condition makes idleUntil just run what is already queued.
    TestSupport.idleUntil { true }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

/**
 * The section list is taken to be the first child of the content view; the cast fails if another
 * view sits there.
 */
internal fun Activity.list() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as GBRecyclerView
/**
 * Throws if the position has no laid-out view holder, so callers must scroll or settle first.
 */
internal fun RecyclerView.cell(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView
internal fun JSONObject.widget(id: String): JSONObject = getJSONObject("widgets").getJSONObject(id)
/**
 * Binds an existing holder to another position, as the adapter does when it recycles; the cast
 * lets the test call bindViewHolder with a plain ViewHolder.
 */
@Suppress("UNCHECKED_CAST")
internal fun RecyclerView.rebind(holder: RecyclerView.ViewHolder, position: Int) =
    (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
/**
 * Reads LiveData's private observer map by reflection to count registered observers, a number
 * LiveData does not expose.
 */
internal fun LiveData<*>.observerCount() =
    (LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(this) as SafeIterableMap<*, *>).size()
internal fun Activity.nextStarted() = shadowOf(this).nextStartedActivity
/**
 * Reads a stub feed from a path relative to the directory the tests run in.
 */
internal fun feed(name: String): MutableList<GBItem> = GBItemFactory.createItems(File("stubs/content/feeds/$name").readText())
/**
 * Wraps the given item objects in an items array so they parse like a feed.
 */
internal fun items(vararg json: String): MutableList<GBItem> = GBItemFactory.createItems("""{"items": [${json.joinToString()}]}""")

/**
 * Collects the text of every TextView under the view, depth first in child order.
 */
internal fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The items a content loader builds from [items]. */
internal fun build(items: List<GBItem>, loader: (WidgetLoader.WidgetLoaderListener) -> WidgetLoaderContent): List<GBWidgetItem> {
    var built: List<GBWidgetItem>? = null
    // The listener keeps the list it is handed; the !! below fails if the loader did not call it
    // before createGBWidgetItemsFromDataList returned.
    loader { _, it -> built = it }.createGBWidgetItemsFromDataList(ArrayList(items))
    return built!!
}

/** The cell of [indicator], created and bound the way GBBaseRecyclerAdapter does it. */
internal fun bind(activity: Activity, indicator: WidgetBaseIndicator): View {
    // The cell is created with a throwaway FrameLayout as its parent.
    val holder = GBRecyclerViewHolder<View>(indicator.getViewCell(activity, FrameLayout(activity)))
    val params = indicator.getUIParameters("home")
    // initCell runs before refreshCell, and refreshCell gets a new adapter for home with 0 for
    // both position arguments.
    indicator.initCell(holder, params)
    indicator.refreshCell(holder, GBBaseRecyclerAdapter<Any>(activity, "home"), params, 0, 0)
    return holder.view
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class WidgetArticlesTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use parses the stub feed again and gets fresh items.
     */
    private val articles get() = feed("articles.json")

    @Test
    fun homeShowsTheArticleWidgetsAndATapOpensThatArticle() {
        val activity = startHome("latest", "featured", count = 6)
        val list = activity.list()
        // header + 3 condensed (nbItems 3 of 5) + 2 enriched (no header)
        assertEquals(6, list.adapter!!.itemCount)
        val titles = articles.map { it.title!! }
        assertTrue(texts(list.cell(0)).contains("Latest news"))
        // Cell 1 is the first condensed article, so cell 3 shows the third feed item.
        assertTrue(texts(list.cell(3)).contains(titles[2]))
        // Cell 5 is the second enriched cell; the enriched list starts again from the top of the
        // feed, so its text ends with the second title.
        assertTrue(texts(list.cell(5)).any { it.endsWith(titles[1]) })

        // Cell 2 is the second condensed cell, so the detail opens on feed position 1 with that
        // title and the forward lateral transition.
        list.cell(2).performClick()
        val intent = activity.nextStarted()
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        assertEquals(titles[1], intent.getStringExtra(DetailActivity.EXTRA_TITLE))
        assertEquals(1, intent.getIntExtra(DetailActivity.EXTRA_POSITION, -1))
        assertEquals(R.anim.activity_forward_enter_lateral_animation, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
        // Cell 4 is the first enriched cell, which opens the first article.
        list.cell(4).performClick()
        assertEquals(titles[0], activity.nextStarted().getStringExtra(DetailActivity.EXTRA_TITLE))
    }

    @Test
    fun firstLastAndMarginsFollowTheHeader() {
        // Each run reloads the settings, so the header flag is the only difference between the two
        // runs.
        for (header in listOf(true, false)) {
            TestSupport.loadSampleSettings {
                it.widget("latest").put("headerEnabled", header)
                // nbItems 10 is more than the feed holds, so the enriched widget yields all 5 feed
                // items.
                it.widget("featured").put("headerEnabled", header).put("nbItems", 10)
            }
            val condensed = build(articles) { WidgetLoaderArticleCondensed(app, "latest", it) }
            val enriched = build(articles) { WidgetLoaderArticleEnriched(app, "featured", it) }
            // 3 because the condensed widget keeps its sample cap; 5 because a cap of 10 exceeds
            // the feed.
            assertEquals(listOf(3, 5), listOf(condensed.size, enriched.size))
            for (items in listOf(condensed, enriched)) {
                // The first item is marked first and gets a top margin only when no header sits
                // above it.
                assertEquals(listOf(!header, !header), items.first().let { listOf(it.isFirstItem, it.shouldApplyMarginTop) })
                // The last item always ends the widget with the last flag and a bottom margin,
                // header or not.
                assertTrue(items.last().isLastItem && items.last().shouldApplyMarginBottom)
                assertTrue(items.drop(1).none { it.isFirstItem || it.shouldApplyMarginTop })
                assertTrue(items.dropLast(1).none { it.isLastItem || it.shouldApplyMarginBottom })
            }
            // A loader that has been given no data still reports a header item exactly when the
            // header is enabled.
            assertEquals(header, WidgetLoaderArticleCondensed(app, "latest") { _, _ -> }.headerItem != null)
        }
    }

    @Test
    fun separatorsSitBetweenCellsButNotAfterTheLast() {
        // Only the enriched widget gets a separator colour here.
        TestSupport.loadSampleSettings { it.widget("featured").put("separatorColor", "#FF0000") }
        val condensed = build(articles) { WidgetLoaderArticleCondensed(app, "latest", it) }
        val enriched = build(articles) { WidgetLoaderArticleEnriched(app, "featured", it) }
        // Separators go on every condensed item except the last.
        assertEquals(listOf(true, true, false), condensed.map { it.separatorInfo != null })
        // The condensed widget's colour comes from the sample settings, which this edit does not
        // touch.
        assertEquals(0xFFE3E5E8.toInt(), condensed[0].separatorInfo!!.color)
        // The enriched widget yields two items with its sample cap, and only the first has a
        // separator.
        assertEquals(listOf(true, false), enriched.map { it.separatorInfo != null })

        TestSupport.loadSampleSettings() // no separator colour, no separator
        assertTrue(build(articles) { WidgetLoaderArticleEnriched(app, "featured", it) }.all { it.separatorInfo == null })
    }
}
