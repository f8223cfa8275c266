package com.obvizo.v2.core.common.navbar.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Top bar of a screen; tells its current height (px) so content can start below it.
 */
class CommonNavbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays 0 until the first layout gives the bar a size.
     */
    private val mNavbarHeightLiveData = MutableLiveData(0)

    val navbarHeightLiveData: LiveData<Int>
        get() = mNavbarHeightLiveData

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Publishes only a real change. onSizeChanged runs on the main thread, so setting the
        // value directly is allowed here.
        if (mNavbarHeightLiveData.value != h) {
            mNavbarHeightLiveData.value = h
        }
    }
}
