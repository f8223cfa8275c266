/*
 * Opens the "contact" form section and checks its fields: required fields go into error with a
 * haptic warning when submitted empty, values are kept by field id in FormViewModel across a
 * recreation, and a complete submission clears them all. A second test draws the whole form list
 * to a bitmap to read the shared white background, its border and its rounded corner. Fields are
 * found as the list's visible children, so each check reads views from the current layout.
 */
package com.obvizo.v2

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.forms.FormViewModel
import com.obvizo.v2.core.forms.fields.GBFieldCommon
import com.obvizo.v2.core.forms.views.GBFormActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class FormTest {

    /**
     * Sample settings are loaded before the activity starts; the intent extra opens the "contact"
     * section.
     */
    private fun startForm(): ActivityController<MainActivity> {
        TestSupport.loadSampleSettings()
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(GBLinksManager.EXTRA_SECTION_ID, "contact")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * The form list is the first child of the activity's content view.
     */
    private fun list(activity: MainActivity) =
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as GBRecyclerView

    /**
     * Only children that are fields, so action buttons and other rows are skipped.
     */
    private fun fields(activity: MainActivity): List<GBFieldCommon> {
        val list = list(activity)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it) as? GBFieldCommon }
    }

    /**
     * Clicks the single action button, runs the posted work, then measures and lays the list out
     * again at its size so the children show the new state, and runs the looper once more.
     */
    private fun submit(activity: MainActivity) {
        val list = list(activity)
        (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<GBFormActionButton>().single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun submittingPutsEmptyRequiredFieldsInErrorWithAWarningAndKeepsDataById() {
        val controller = startForm()
        var activity = controller.get()
        // The form's first three field views: name, email and message.
        val (name, email, message) = fields(activity)
        assertEquals(listOf("Name *", "Email *", "Message"), listOf(name, email, message).map { it.titleView.text.toString() })

        submit(activity)
        // Only the two starred fields are required.
        assertEquals(listOf(true, true, false), fields(activity).map { it.isInErrorState })
        // the error's haptic warning (the shake is posted with it)
        assertEquals(listOf(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.LONG_PRESS, -1),
            fields(activity).map { shadowOf(it).lastHapticFeedbackPerformed() })

        // correcting a field returns it to normal; its value is kept by id, also across a recreation
        fields(activity)[0].inputView.setText("Ann")
        assertFalse(fields(activity)[0].isInErrorState)
        // The activity is rebuilt, and the new view reads the value back from the view model by
        // id.
        activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ann", fields(activity)[0].inputView.text.toString())
        val viewModel = ViewModelProvider(activity)[FormViewModel::class.java]
        assertEquals("Ann", viewModel.getFieldDataObject("name")!!.value)

        // a complete form clears every field's data
        fields(activity)[1].inputView.setText("ann@example.org")
        fields(activity)[2].inputView.setText("Hello")
        submit(activity)
        assertEquals(listOf(false, false, false), fields(activity).map { it.isInErrorState })
        // The view model keeps an empty value for each field rather than dropping it.
        assertEquals(listOf("", "", ""), listOf("name", "email", "message").map { viewModel.getFieldDataObject(it)!!.value })
        assertEquals(listOf("", "", ""), fields(activity).map { it.inputView.text.toString() })
    }

    @Test
    fun fieldsShareOneRoundedBorderedBackground() {
        val activity = startForm().get()
        val list = list(activity)
        // The whole list drawn at its laid-out size, so pixels can be read at view coordinates.
        val bitmap = Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)
        list.draw(Canvas(bitmap))
        val (name, email) = fields(activity)
        val gutter = 32 // 16 dp at xhdpi
        val sectionColor = Color.parseColor("#F2F3F5")

        // inside the background: beside a field, and in the gap between two fields
        assertEquals(Color.WHITE, bitmap.getPixel(name.left - gutter / 2, name.top + name.height / 2))
        assertEquals(Color.WHITE, bitmap.getPixel(list.width / 2, (name.bottom + email.top) / 2))
        // outside it: the section background
        assertEquals(sectionColor, bitmap.getPixel(2, name.top + name.height / 2))
        // its left edge carries the list border
        assertEquals(Color.parseColor("#E5E7EB"), bitmap.getPixel(name.left - gutter, name.top + name.height / 2))
        // its top left corner is rounded (12 dp): the very corner is not painted white
        val first = list.getChildAt(0)
        // One pixel in from the corner of the background that starts a gutter above and to the
        // left of the first child.
        assertNotEquals(Color.WHITE, bitmap.getPixel(first.left - gutter + 1, first.top - gutter + 1))
    }
}
