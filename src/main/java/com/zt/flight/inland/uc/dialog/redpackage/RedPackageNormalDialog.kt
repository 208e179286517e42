/*
 * Shows the plain coupon red-package dialog. The layout is inflated in onCreate, and every show
 * fills the price and a two-line hint from the stored FlightSurpriseCoupon, then plays the hint
 * slide animation. Callers set the coupon and listener before showing. The fetch image reports a
 * use tap and the close image a close tap to that listener. The views are lateinit, so setPrice
 * and startHintAnimation work only after the first show has created the dialog.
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

@SuppressLint("NewApi", "SetTextI18n", "UseCompatLoadingForDrawables")
class RedPackageNormalDialog(mContext: Context, themeResId: Int, private val showCloseHint: Boolean) :
    BaseRedPackageDialog(mContext, themeResId) {
    lateinit var rootView: View
    private lateinit var clCardContent: ConstraintLayout
    private lateinit var ivFetch: ImageView
    private lateinit var tvPrice: TextView
    private lateinit var tvHint: TextView
    private lateinit var clTextContent: ConstraintLayout
    private lateinit var tvHintClose: TextView
    private lateinit var ivClose: ImageView

    private var coupon: FlightSurpriseCoupon? = null
    private var listener: RedPackageClickListener? = null
    override fun setListener(listener: RedPackageClickListener): RedPackageNormalDialog {
        this.listener = listener
        return this
    }

    /**
     * Truncates toward zero, so 12.5 becomes 12. The next show replaces it when a coupon is
     * stored.
     */
    fun setPrice(price: Double): RedPackageNormalDialog {
        tvPrice.text = price.toInt().toString()
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        bindClicks()
        setContentView(rootView)
        setCanceledOnTouchOutside(false)
    }

    override fun setCoupon(data: FlightSurpriseCoupon) {
        this.coupon = data
    }

    /**
     * Takes the same path as show, because this dialog has no extra gate for coupons.
     */
    override fun showCoupon() {
        show()
    }

    override fun show() {
        // Shows the dialog even when no coupon is stored, leaving the layout's own texts in place.
        // It must come before the text writes because the first show runs onCreate.
        super.show()
        coupon?.let {
            tvPrice.text = it.couponAmount.toString()
            // The hint is two lines joined by a newline, and the second line embeds validDay, so a
            // value of 7 puts 7 in that line.
            tvHint.text = "购买机票立减" + "\n" + "领取后${it.validDay}天内有效"
        }
        // Runs after super.show so that clTextContent exists. Repeated shows keep the 5dp offset
        // instead of adding to it.
        startHintAnimation()
    }

    private fun bindClicks() {
        ivFetch.setOnClickListener {
            listener?.onUseClick(this, it)
        }
        ivClose.setOnClickListener {
            listener?.onCloseClick(this, it, true)
        }
    }

    private fun initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_red_package_user_normal,null,false)
        clCardContent = rootView.findViewById(R.id.cl_card_content)
        ivFetch = rootView.findViewById(R.id.iv_fetch)
        tvPrice = rootView.findViewById(R.id.tv_price)
        tvHint = rootView.findViewById(R.id.tv_hint)
        clTextContent = rootView.findViewById(R.id.cl_text_content)
        tvHintClose = rootView.findViewById(R.id.tv_hint_close)
        ivClose = rootView.findViewById(R.id.iv_close)

        this.setHintCloseVisible(showCloseHint)
    }

    private fun setHintCloseVisible(show: Boolean) {
        if (::tvHintClose.isInitialized) {
            tvHintClose.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }
    }

    fun startHintAnimation() {
        val py = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5f,
            BaseApplication.getApp().resources.displayMetrics
        )
        clTextContent.animate().translationY(py).setDuration(800).start()
    }
}
