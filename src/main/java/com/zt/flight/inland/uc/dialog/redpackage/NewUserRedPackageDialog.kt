/*
 * Shows a two-sided card dialog: the front holds the open button and the back holds the use
 * button, and flipCard rotates the container to swap between them. The layout is inflated in
 * onCreate, so setPrice, setHint1, setHint2 and flipCard need the dialog to have been created
 * first. Its content comes from those setters rather than from a coupon. The close tap reports
 * canDismiss to the listener and then dismisses; the flag turns false once the flip has finished.
 */
package com.zt.flight.inland.uc.dialog.redpackage

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zt.flight.R
import com.zt.flight.inland.model.FlightSurpriseCoupon

class NewUserRedPackageDialog(context: Context, themeResId: Int) : BaseRedPackageDialog(context, themeResId) {
    private var listener: RedPackageClickListener? = null
    lateinit var rootView: View
    private lateinit var flContent: FrameLayout
    private lateinit var front: ConstraintLayout
    private lateinit var ivOpen: ImageView

    private lateinit var back: ConstraintLayout
    private lateinit var ivUse: ImageView

    private lateinit var priceText: TextView
    private lateinit var hint1Text: TextView
    private lateinit var hint2Text: TextView
    private lateinit var textContent: ConstraintLayout
    private lateinit var ivClose: ImageView

    private var flipAnimation: Animation? = null

    @SuppressLint("InflateParams")
    private fun initViews() {
        val layoutInflater = LayoutInflater.from(context)
        rootView = layoutInflater.inflate(R.layout.dialog_red_package_user_new, null, false)
        flContent = rootView.findViewById(R.id.fl_content)
        front = rootView.findViewById(R.id.front)
        ivOpen = rootView.findViewById(R.id.iv_open)
        back = rootView.findViewById(R.id.backend)
        ivUse = rootView.findViewById(R.id.iv_use)
        priceText = rootView.findViewById(R.id.tv_price)
        hint1Text = rootView.findViewById(R.id.hint1)
        hint2Text = rootView.findViewById(R.id.hint2)
        textContent = rootView.findViewById(R.id.cl_text_content)
        ivClose = rootView.findViewById(R.id.iv_close)
        setCameraDistance()
    }

    private fun setCameraDistance() {
        // A large camera distance, scaled by density, keeps the Y-axis flip from looking distorted
        // across screens (density 2 gives 32000).
        flContent.cameraDistance = context.resources.displayMetrics.density * 16000
    }

    private fun bindListeners() {
        ivOpen.setOnClickListener { listener?.onOpenClick(this, it) }
        ivUse.setOnClickListener { listener?.onUseClick(this, it) }
        ivClose.setOnClickListener {
            // The listener only receives the flag; dismiss runs on the next line either way.
            listener?.onCloseClick(this, it, canDismiss)
            dismiss()
        }
    }

    /**
     * True until flipCard's end action runs.
     */
    private var canDismiss = true

    fun reset() {

    }

    fun setPrice(price: Double): NewUserRedPackageDialog {
        // Truncates toward zero, so 9.99 shows "9".
        priceText.text = price.toInt().toString()
        return this
    }

    fun setHint1(hint: String): NewUserRedPackageDialog {
        hint1Text.text = hint
        return this
    }

    fun setHint2(hint: String): NewUserRedPackageDialog {
        hint2Text.text = hint
        return this
    }

    override fun setCoupon(data: FlightSurpriseCoupon) {

    }

    override fun setListener(listener: RedPackageClickListener): NewUserRedPackageDialog {
        this.listener = listener
        return this
    }

    override fun show() {
        super.show()
    }

    override fun showCoupon() {
        // Identical to show, because setCoupon ignores its data.
        show()
    }

    @Suppress("DEPRECATION")
    fun flipCard() {
        flContent.animate().apply {
            // Rotates to an absolute 180 degrees, so calling flipCard again after it has finished
            // produces no further turn.
            rotationY(180f)
            setUpdateListener {
                // animatedValue is the animation fraction from 0 to 1. Past 0.5 the card is
                // edge-on at 90 degrees, so the faces swap while neither is visible.
                val value = (it.animatedValue as Float)
                if (value > 0.5f) {
                    // 翻转一半切换图片
                    front.visibility = View.GONE
                    back.visibility = View.VISIBLE
                }
            }
            withEndAction {
                // Set only once the flip has completed, so a close tapped mid-flip still reports
                // true.
                canDismiss = false
                // Bounces the text up 20 pixels and back down (0 → -20 → 0) over 800ms at a
                // constant speed.
                ObjectAnimator.ofFloat(
                    textContent,
                    "translationY",
                    0F,
                    -20F,
                    0F
                ).apply {
                    duration = 800
                    interpolator = LinearInterpolator()
                    start()
                }
            }
            // The whole flip takes 600ms, and the face swap lands at about 300ms.
            duration = 600
        }.start()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        bindListeners()
        // Inflation and binding must precede setContentView because rootView is assigned in
        // initViews.
        setContentView(rootView)
        setCanceledOnTouchOutside(false)
    }
}
