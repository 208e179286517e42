/*
 * Shows a coupon red-package dialog. Its views are inflated in onCreate and filled from a stored
 * FlightSurpriseCoupon each time it is displayed. Callers store the coupon with setCoupon, may
 * attach a RedPackageClickListener, and then call show or showCoupon. The views are lateinit and
 * assigned only in onCreate, so setPrice and startHintAnimation work only after the first show has
 * created the dialog.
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

@SuppressLint("NewApi", "SetTextI18n")
class RedPackageGiftDialog(mContext: Context, themeResId: Int, private val showCloseHint: Boolean) :
    BaseRedPackageDialog(mContext, themeResId) {
    lateinit var rootView: View
    private lateinit var clCardContent: ConstraintLayout
    private lateinit var ivFetch: ImageView
    private lateinit var tvPrice: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvHint: TextView
    private lateinit var tvHint2: TextView
    private lateinit var clTextContent: ConstraintLayout
    private lateinit var tvHintClose: TextView
    private lateinit var ivClose: ImageView

    private var coupon: FlightSurpriseCoupon? = null
    private var listener: RedPackageClickListener? = null
    /**
     * Returns this so the call can be chained with setPrice.
     */
    override fun setListener(listener: RedPackageClickListener): RedPackageGiftDialog {
        this.listener = listener
        return this
    }

    /**
     * Drops the fraction instead of rounding, so 9.9 shows as 9. A later show or showCoupon
     * overwrites it with the coupon amount.
     */
    fun setPrice(price: Double): RedPackageGiftDialog {
        tvPrice.text = price.toInt().toString()
        return this
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        bindClicks()
        setContentView(rootView)
        // Tapping outside the card does not cancel the dialog.
        setCanceledOnTouchOutside(false)


    }

    override fun setCoupon(data: FlightSurpriseCoupon) {
        this.coupon = data
    }

    /**
     * Unlike show, this displays any stored coupon without checking couponType or showDialog. With
     * no coupon it does nothing.
     */
    override fun showCoupon() {
        this.coupon?.let {
            // super.show must run first because the first show triggers onCreate, which assigns
            // the text views written below.
            super.show()
            tvTitle.text = it.dialogText?.titleText
            tvPrice.text = it.couponAmount.toString()
            tvHint.text = it.dialogText?.contentText
            tvHint2.text = it.dialogText?.expireTimeText
        }
    }

    override fun show() {
        // If no coupon is stored, this call shows nothing.
        this.coupon?.let {
            // coupons of type 3 and above are only shown when the dialog is explicitly enabled
            if (it.couponType >= 3 && it.showDialog != 1) return
            super.show()
            tvTitle.text = it.dialogText?.titleText
            tvPrice.text = it.couponAmount.toString()
            tvHint.text = it.dialogText?.contentText
            tvHint2.text = it.dialogText?.expireTimeText
        }
    }

    private fun bindClicks() {
        ivFetch.setOnClickListener {
            listener?.onOpenClick(this, it)
        }
        ivClose.setOnClickListener {
            listener?.onCloseClick(this, it, true)
        }
    }

    private fun initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_red_package_user_gift,null,false)
        clCardContent = rootView.findViewById(R.id.cl_card_content)
        ivFetch = rootView.findViewById(R.id.iv_fetch)
        tvPrice = rootView.findViewById(R.id.tv_price)
        tvTitle = rootView.findViewById(R.id.tv_title)
        tvHint = rootView.findViewById(R.id.tv_hint)
        tvHint2 = rootView.findViewById(R.id.tv_hint2)
        clTextContent = rootView.findViewById(R.id.cl_text_content)
        tvHintClose = rootView.findViewById(R.id.tv_hint_close)
        ivClose = rootView.findViewById(R.id.iv_close)

        this.setHintCloseVisible(showCloseHint)
    }

    private fun setHintCloseVisible(show: Boolean) {
        if (::tvHintClose.isInitialized) {
            // INVISIBLE, not GONE, keeps the hint's space in the layout when it is hidden.
            tvHintClose.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Slides the text block 5dp down over 800 ms, which is 15 px at density 3.0. translationY is
     * an absolute target, so calling this again does not move the block any further.
     */
    fun startHintAnimation() {
        val py = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5f,
            BaseApplication.getApp().resources.displayMetrics
        )
        clTextContent.animate().translationY(py).setDuration(800).start()
    }
}
