/*
 * Shows an address next to a location icon, for use inside cells. The init block inflates the
 * layout, binds the text and icon, centres the content and asks for full width. initUI applies the
 * text direction and font, then takes the icon's colour and width from that same font.
 * setAddressText fills in the text and hides the whole row when there is none.
 */
package com.obvizo.v2.core.common.views.cells.elements

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

class AddressElementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GBLinearLayout(context, attrs) {

    @LayoutRes
    private val ID = R.layout.address_element_view
    private lateinit var mAddressText: GBTextView
    private lateinit var mAddressIcon: AppCompatImageView

    init {
        LayoutInflater.from(context)?.inflate(ID, this, true)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        mAddressText = findViewById<GBTextView>(R.id.address_element_text)
        mAddressIcon = findViewById<AppCompatImageView>(R.id.address_element_icon)
        gravity = Gravity.CENTER
    }

    /**
     * With a null font, the icon keeps the bitmap and width the layout gave it, and only the text
     * styling runs.
     */
    fun initUI(isRTL: Boolean, addressFont: GBSettingsFont?) {
        setIsRtl(isRTL)
        mAddressText.setIsRtl(isRTL)
        mAddressText.setGBSettingsFont(addressFont)

        mAddressIcon.apply {
            addressFont?.also {
                val color = it.color
                setImageBitmap(
                    UiUtils.generateSettingsColoredIconBitmap(
                        "location",
                        color
                    )
                )
            }

            layoutParams.apply {
                addressFont?.let {
                    width = getSizeIcon(it.size)
                }

            }
        }
    }

    /**
     * The icon width is the font size plus 6, held to 16..32 before conversion to pixels. For
     * example, size 8 gives 14, raised to 16; size 20 gives 26; size 30 gives 36, cut to 32.
     */
    private fun getSizeIcon(sizeFont: Int): Int {
        var factor = 6
        var viewSize = sizeFont + factor

        if(viewSize< 16) {
             viewSize = 16
        } else if(viewSize>32) {
            viewSize = 32
        }
        return UiUtils.convertDpToPixel(viewSize.toFloat())
    }

    fun setAddressText(addressText: String?) {
        // Null and empty text both set GONE, so the row takes no space in its parent.
        this.visibility = if(addressText.isNullOrEmpty()) View.GONE else View.VISIBLE
        mAddressText.text = addressText

    }

}
