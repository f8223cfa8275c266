/*
 * Compound view for a date bullet. The init block inflates its layout and binds the day, month and
 * mention text views and an all-day icon into private fields. Nothing else is exposed, so these
 * children keep the content and visibility the layout defines.
 */
package com.obvizo.v2.core.common.views.cells.elements

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvizo.v2.R
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView

class DateBulletElementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val dayTextView: GBTextView
    private val monthTextView: GBTextView
    private val dateMentionTextView: GBTextView
    private val allDayIconView: GBImageView

    init {

        LayoutInflater.from(context)
            .inflate(R.layout.date_bullet_element_view, this, true)

        dayTextView = findViewById(R.id.bullet_element_date_day)
        monthTextView = findViewById(R.id.bullet_element_date_month)
        dateMentionTextView = findViewById(R.id.bullet_element_date_mention)
        allDayIconView = findViewById(R.id.bullet_element_date_all_day_icon)
    }
}
