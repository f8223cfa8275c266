/*
 * Builds the fragment's view as a frame where a full-size content container sits under the navbar,
 * and relays the navbar's measured height into the fragment's own LiveData. The relay is added in
 * onCreateView and removed in onDestroyView. Observers keep one LiveData across view recreations
 * while the navbar behind it changes.
 */
package com.obvizo.v2.core.common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.obvizo.v2.core.common.navbar.views.CommonNavbar

/**
 * Fragment whose page content runs under a navbar: the navbar sits on top of a content container,
 * and underNavbarHeightLiveData gives the height (px) of the part of the page the navbar covers.
 */
open class SimpleNavbarFragment : Fragment() {

    /**
     * Starts at 0, so observers get a value before the navbar has been measured.
     */
    private val mUnderNavbarHeightLiveData = MediatorLiveData<Int>().apply { value = 0 }

    val underNavbarHeightLiveData: LiveData<Int>
        get() = mUnderNavbarHeightLiveData

    protected lateinit var navbar: CommonNavbar
    protected lateinit var contentContainer: FrameLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        contentContainer = FrameLayout(context)
        navbar = CommonNavbar(context)
        // Only a height that differs from the current value is stored. For example, a navbar
        // measured 0, then 168, then 168 again notifies once with 168.
        mUnderNavbarHeightLiveData.addSource(navbar.navbarHeightLiveData) { height ->
            if (mUnderNavbarHeightLiveData.value != height) mUnderNavbarHeightLiveData.value = height
        }
        return FrameLayout(context).apply {
            addView(contentContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            // The navbar is added after the content, so it draws on top. The content is not
            // offset, which is why the covered height is published.
            addView(navbar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Each onCreateView adds a new navbar as a source. Removing it here stops an old navbar from
     * staying attached to the mediator.
     */
    override fun onDestroyView() {
        mUnderNavbarHeightLiveData.removeSource(navbar.navbarHeightLiveData)
        super.onDestroyView()
    }
}
