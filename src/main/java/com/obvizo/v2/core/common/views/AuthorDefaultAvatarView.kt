/*
 * Stacks an image view over an initials disc in one frame and switches which is visible from the
 * image loader's result. setAvatarUI first resets the view to show the initials, then starts a
 * cached load only when the URL is valid. The load listener shows the image on success and the
 * initials again on failure. The initials' text size follows the view's height.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.obvizo.gbuikit.drawing.data.GBUIShapeInfo
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.images.ImageFileListener
import com.obvizo.v2.core.data.images.models.GBImageResponse

/**
 * Round author avatar: the image from its URL, else (no URL or a failed load) the author's
 * initials on a grey disc.
 */
class AuthorDefaultAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Added first, so it sits under the avatar image. It stays visible whenever no image has
     * loaded.
     */
    private val mInitialsView = GBTextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.GRAY)
        }
    }

    /**
     * Added after the initials, so it covers them when visible.
     */
    private val mAvatarImage = GBImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    init {
        addView(mInitialsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(mAvatarImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * The reset comes before any load, so the previous author's image is never shown while the new
     * one loads or when the new author has no URL.
     */
    fun setAvatarUI(avatarUrl: String?, authorName: String) {
        mInitialsView.text = getInitials(authorName)
        mInitialsView.visibility = View.VISIBLE
        mAvatarImage.setImageDrawable(null)
        mAvatarImage.visibility = View.GONE
        if (Utils.isStringValid(avatarUrl)) {
            // The round shape clips the image to a disc matching the initials background.
            mAvatarImage.manageShape(GBUIShape(GBUIShape.ShapeType.ROUND), GBUIShapeInfo())
            GBImageLoader.init().url(avatarUrl)
                .displayInto(mAvatarImage)
                .useCache()
                .listener(object : ImageFileListener {
                    override fun onImageFileLoadStarted() {}

                    override fun onImageFileLoadSuccess(response: GBImageResponse) {
                        mAvatarImage.visibility = View.VISIBLE
                        mInitialsView.visibility = View.GONE
                    }

                    // Failure brings back the initials, which were already set for this author.
                    override fun onImageFileLoadFailed(response: GBImageResponse) {
                        mAvatarImage.visibility = View.GONE
                        mInitialsView.visibility = View.VISIBLE
                    }
                }).loadImage()
        }
    }

    /**
     * Sizing in px ties the text to the view's height: a 100 px tall view gets 40 px text,
     * whatever the user's font scale.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The initials take about 40% of the disc.
        mInitialsView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, h * 0.4f)
    }

    /** First letters of the first two words, upper-cased: "jane van doe" gives "JV". */
    private fun getInitials(authorName: String): String =
        authorName.trim().split(Regex("\\s+"))
            .filter { it.isNotEmpty() }
            .take(2)
            .joinToString("") { it.substring(0, 1).uppercase() }
}
