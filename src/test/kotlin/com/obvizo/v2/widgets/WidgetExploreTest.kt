package com.obvizo.v2.widgets

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.MainActivity
import com.obvizo.v2.TestSupport
import com.obvizo.v2.core.data.links.GBLinksManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h3000dp-xhdpi")
class WidgetExploreTest {
    @Test
    fun explore() {
        TestSupport.loadSampleSettings()
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(GBLinksManager.EXTRA_SECTION_ID, "home")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as GBRecyclerView
        var n = 0
        TestSupport.idleUntil { list.adapter!!.itemCount.also { println("count $it") } >= 12 }
        repeat(50) { TestSupport.idleUntil { true }; Thread.sleep(20) }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY)); list.layout(0,0,1080,9000)
        val a = list.adapter as com.obvizo.recyclerindicator.GBBaseRecyclerAdapter<*>
        a.indicators.forEachIndexed { i, ind -> println("IND $i ${ind.javaClass.simpleName} ${ind.groupId} w=${ind.viewWidth}") }
        val bmp = android.graphics.Bitmap.createBitmap(1080, 4000, android.graphics.Bitmap.Config.ARGB_8888)
        list.draw(android.graphics.Canvas(bmp))
        java.io.File("target/screens").mkdirs()
        java.io.File("target/screens/t2-home.png").outputStream().use { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        val t0 = System.currentTimeMillis(); org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(2)); println("TIME DIFF ${System.currentTimeMillis() - t0} app=${com.obvizo.v2.ad.admob.core.AdmobNativeAdInfo(com.google.android.gms.ads.nativead.NativeAd("h",null,null,null,null)).loadedTime - t0}")
        for (i in 0 until list.childCount) { val c = list.getChildAt(i); println("CHILD $i ${c.javaClass.simpleName} vis=${c.visibility} ${c.left},${c.top},${c.right},${c.bottom}"); dump(c, "   ") }
    }
    private fun dump(v: View, ind: String) {
        if (v is TextView) println("$ind${v.javaClass.simpleName} '${v.text}' vis=${v.visibility} shown=${v.isShown}")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), ind + " ")
    }
}
