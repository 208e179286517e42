// Stand-in for the image loader's display options (ctrip.business.imageloader).
package ctrip.business.imageloader

import android.widget.ImageView

class DisplayImageOptions private constructor(val scaleType: ImageView.ScaleType, val scaleTypeExt: ScaleTypeExt?) {
    /** Which side a centre crop keeps whole. */
    enum class ScaleTypeExt { CENTER_CROP_FIT_WIDTH, CENTER_CROP_FIT_HEIGHT }

    class Builder {
        private var scaleType = ImageView.ScaleType.CENTER_CROP
        private var scaleTypeExt: ScaleTypeExt? = null

        fun setScaleType(scaleType: ImageView.ScaleType) = apply { this.scaleType = scaleType }

        fun setScaleTypeExt(scaleTypeExt: ScaleTypeExt) = apply { this.scaleTypeExt = scaleTypeExt }

        fun build() = DisplayImageOptions(scaleType, scaleTypeExt)
    }
}
