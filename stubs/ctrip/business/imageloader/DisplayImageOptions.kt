// Stand-in for the image loader's display options (ctrip.business.imageloader).
package ctrip.business.imageloader

import android.widget.ImageView

class DisplayImageOptions private constructor(val scaleType: ImageView.ScaleType) {
    /** Which side a centre crop keeps whole. */
    enum class ScaleTypeExt { CENTER_CROP_FIT_WIDTH, CENTER_CROP_FIT_HEIGHT }

    class Builder {
        private var scaleType = ImageView.ScaleType.CENTER_CROP

        fun setScaleType(scaleType: ImageView.ScaleType) = apply { this.scaleType = scaleType }

        /** Taken and not kept: this loader crops from the centre either way. */
        fun setScaleTypeExt(@Suppress("UNUSED_PARAMETER") scaleTypeExt: ScaleTypeExt) = this

        fun build() = DisplayImageOptions(scaleType)
    }
}
