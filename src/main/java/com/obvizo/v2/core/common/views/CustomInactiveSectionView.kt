/*
 * Shows a placeholder for an inactive section: an icon, a title and a subtitle, inflated from a
 * layout and styled from that section's settings. The constructors chain down to the
 * three-argument one. The init block then inflates the layout and binds the three child views once
 * per instance, so the lateinit fields are set before any caller can reach refreshUI. refreshUI
 * takes a section id and reads that section's direction, background colour, title font and
 * subtitle font, plus the global gutter.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.setBottomMargin
import com.obvizo.v2.core.common.utils.ui.setTopMargin
import com.obvizo.v2.core.common.viewgroups.GBConstraintLayout
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class CustomInactiveSectionView : GBConstraintLayout {
    lateinit var customInactiveSectionIcon: GBImageView
    lateinit var customInactiveSectionTitle: GBTextView
    lateinit var customInactiveSectionSubTitle: GBTextView

    constructor(context: Context) : this(context, null)
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_inactive_section_view, this, true)

        customInactiveSectionIcon = findViewById<GBImageView>(R.id.custom_inactive_section_icon)
        customInactiveSectionTitle = findViewById<GBTextView>(R.id.custom_inactive_section_title)
        customInactiveSectionSubTitle = findViewById(R.id.custom_inactive_section_subtitle)
    }

    /**
     * The title text is always the localized inactive label. The subtitle's text is not set here;
     * only its font and spacing are.
     */
    fun refreshUI(sectionId: String) {
        setIsRtl(Settings.getGbsettingsSectionsIsrtl(sectionId))
        setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(sectionId))
        val sectionfonts = Settings.getGbsettingsSectionsTitlefont(sectionId)
        // One gutter value spaces both sides of the title: it is the margin below the icon and the
        // margin above the subtitle.
        val bottomMargin = Settings.getGbsettingsGutter()

        customInactiveSectionIcon.setColorFilter(sectionfonts.color)
        customInactiveSectionIcon.setBottomMargin(bottomMargin)
        customInactiveSectionTitle.setWidthToFit(true)
        customInactiveSectionTitle.setGBSettingsFont(sectionfonts)
        customInactiveSectionTitle.text = Languages.getInactiveSection()
        customInactiveSectionSubTitle.setGBSettingsFont(Settings.getGbsettingsSectionsSubtitlefont(sectionId))
        customInactiveSectionSubTitle.setTopMargin(bottomMargin)
    }

}
