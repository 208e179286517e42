/*
 * Shows one coupon in a festival-themed dialog whose views are inflated and wired only in
 * onCreate, so the view-touching members (setPrice, animateTextContent) need the dialog to have
 * been created first. setCoupon just stores the coupon, and show or showCoupon later call
 * super.show, which creates the dialog on first use, and then copy the coupon's title, amount,
 * content and expiry text into the views. The open and close taps are forwarded to the listener,
 * which decides what happens next because the dialog never dismisses itself.
 */
package com.zt.flight.inland.uc.dialog.redpackage

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zt.base.BaseApplication
import com.zt.flight.R
import com.zt.flight.inland.model.FlightSurpriseCoupon

class FestivalRedPackageDialog(
    context: Context,
    themeResId: Int,
    private val showCloseHint: Boolean
) : BaseRedPackageDialog(context, themeResId) {

    private var listener: RedPackageClickListener? = null
    lateinit var rootView: View
    private lateinit var cardContent: ConstraintLayout
    private lateinit var ivFetch: ImageView
    private lateinit var priceText: TextView
    private lateinit var titleText: TextView
    private lateinit var hintText: TextView
    private lateinit var hintText2: TextView
    private lateinit var textContent: ConstraintLayout
    private lateinit var closeHintText: TextView
    private lateinit var ivClose: ImageView
    private var coupon: FlightSurpriseCoupon? = null

    @SuppressLint("InflateParams")
    private fun initViews() {
        val layoutInflater = LayoutInflater.from(context)
        rootView = layoutInflater.inflate(R.layout.dialog_red_package_user_festival, null, false)
        cardContent = rootView.findViewById(R.id.cl_card_content)
        ivFetch = rootView.findViewById(R.id.iv_fetch)
        priceText = rootView.findViewById(R.id.tv_price)
        titleText = rootView.findViewById(R.id.tv_title)
        hintText = rootView.findViewById(R.id.tv_hint)
        hintText2 = rootView.findViewById(R.id.tv_hint2)
        textContent = rootView.findViewById(R.id.cl_text_content)
        closeHintText = rootView.findViewById(R.id.tv_hint_close)
        ivClose = rootView.findViewById(R.id.iv_close)
        // Applied here because this is the first moment the hint view exists; the constructor flag
        // is fixed for the dialog's lifetime.
        setCloseHintVisible(showCloseHint)
    }

    private fun setCloseHintVisible(visible: Boolean) {
        // Guards against calls made before onCreate has inflated the layout.
        if (::closeHintText.isInitialized) {
            // INVISIBLE rather than GONE, so the hidden hint still keeps its space in the layout.
            closeHintText.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun bindListeners() {
        ivFetch.setOnClickListener { listener?.onOpenClick(this, it) }
        // Close always reports canCancel = true, and any dismissal is left to the listener.
        ivClose.setOnClickListener { listener?.onCloseClick(this, it, true) }
    }

    fun setPrice(price: Double): FestivalRedPackageDialog {
        // Truncates toward zero, so 12.9 shows "12". show and showCoupon later overwrite this with
        // the coupon amount.
        priceText.text = price.toInt().toString()
        return this
    }

    override fun setCoupon(data: FlightSurpriseCoupon) {
        this.coupon = data
    }

    override fun setListener(listener: RedPackageClickListener): FestivalRedPackageDialog {
        this.listener = listener
        return this
    }

    override fun show() {
        // Without a stored coupon, show does nothing.
        val currentCoupon = coupon ?: return
        // 判断是否向用户提供
        if (currentCoupon.couponType >= 3 && currentCoupon.showDialog != 1) {
            return
        }
        // Must run before the text assignments, because the first show triggers onCreate, which
        // initialises the lateinit views.
        super.show()
        titleText.text = currentCoupon.dialogText?.titleText
        priceText.text = currentCoupon.couponAmount.toString()
        hintText.text = currentCoupon.dialogText?.contentText
        hintText2.text = currentCoupon.dialogText?.expireTimeText
    }


    /**
     * Same display as show but without the type/showDialog check, so any stored coupon is
     * displayed.
     */
    override fun showCoupon() {
        if (coupon == null) return
        super.show()
        // Reads the mutable property again into a local so the non-null value can be used below.
        val currentCoupon = coupon ?: return
        titleText.text = currentCoupon.dialogText?.titleText
        priceText.text = currentCoupon.couponAmount.toString()
        hintText.text = currentCoupon.dialogText?.contentText
        hintText2.text = currentCoupon.dialogText?.expireTimeText
    }

    fun animateTextContent() {
        textContent.animate().apply {
            // Moves the text block down 5dp converted to pixels using the app's display metrics
            // (density 3 gives 15px). Nothing moves it back.
            translationY(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5F,
                    BaseApplication.getApp().resources.displayMetrics
                )
            )
            duration = 800
        }.start()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views must exist before listeners are bound and before the root view becomes the
        // content.
        initViews()
        bindListeners()
        setContentView(rootView)
        // Only taps outside are ignored; the back key can still cancel under Dialog's default
        // cancelable setting.
        setCanceledOnTouchOutside(false)
    }
}
