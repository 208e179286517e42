/*
 * Shows the won welfare cards in a row with close and obtain buttons. The cards are built in
 * onViewsReady, which BaseDialog runs from onCreate, so setWelfareList must be called before the
 * dialog is first shown; later calls don't rebuild the row. Card and logo sizes are dp values
 * converted with the application's display metrics.
 */
package com.zt.flight.inland.uc.popup.luckgift

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zt.base.BaseApplication
import com.zt.base.utils.ImageLoader
import com.zt.flight.R
import com.zt.flight.inland.activity.FlightSingleTripListActivity
import com.zt.flight.inland.model.FlightWelfareGiftResponse
import com.zt.flight.inland.uc.popup.BaseDialog

class LuckGiftShowDialog(
        private val myContext: Context,
        themeResId: Int
) : BaseDialog(myContext, themeResId) {
    // get displayMetrics from current application
    private val multiLogoWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 69f,
        BaseApplication.getApp().resources.displayMetrics
    ).toInt()
    /**
     * Logo width when only one card is shown; with two or more cards, 69dp is used.
     */
    private val singleLogoWidth =  TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 90f, 
        BaseApplication.getApp().resources.displayMetrics
    ).toInt()
    /**
     * Row width split evenly among the cards: at density 3 it is 621px, so three cards get 207px
     * each.
     */
    private val containerWidth =   TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 207f, 
        BaseApplication.getApp().resources.displayMetrics
    ).toInt()

    /**
     * Sets the window animation style at construction, before the dialog is shown.
     */
    init {
        window?.setWindowAnimations(R.style.Anim_Magic_Out)
    }

    private lateinit var closeView: View
    private lateinit var cardContainer: LinearLayout
    private lateinit var obtainButton: ImageView
    private var welfareList: List<FlightWelfareGiftResponse.WelfareModel>? = null
    /**
     * Inside FlightSingleTripListActivity the dialog is only hidden, so the same instance and its
     * views can be shown again; elsewhere it is dismissed.
     */
    private fun dismissDialog() {
        if (myContext is FlightSingleTripListActivity) {
            this.hide()
        } else {
            this.dismiss()
        }
    }

    /**
     * Inflates one card and loads the model's icon with Glide; the caller does the sizing.
     */
    private fun createCardView(model: FlightWelfareGiftResponse.WelfareModel, count: Int): View {
        val cardView = LayoutInflater.from(context).inflate(R.layout.view_luck_gift_show_card, null, false)
        ImageLoader.displayWithGlide(cardView.context, cardView.findViewById<ImageView>(R.id.ivCardLogo), model.icon)
        cardView.findViewById<TextView>(R.id.tvTitle).text = model.title
        return cardView
    }

    override fun createRootView(): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_activity_luck_gift_show, null, false)
        closeView = rootView.findViewById<View>(R.id.iv_close)
        cardContainer = rootView.findViewById<LinearLayout>(R.id.llCardContent)
        obtainButton = rootView.findViewById<ImageView>(R.id.ivObtainBtn)
        return rootView
    }

    override fun onViewsReady() {
        // The row is cleared first so it holds only the current list's cards. An empty or unset
        // list leaves it empty and never divides by the size.
        cardContainer.removeAllViews()
        welfareList?.let { list ->
            list.forEach { model ->
                val cardView = createCardView(model, list.size)
                // A single card gets a 90dp by 60dp logo; with more cards, each logo is 69dp wide
                // and wraps its height.
                cardView.layoutParams =
                        LinearLayout.LayoutParams(containerWidth / list.size, ViewGroup.LayoutParams.MATCH_PARENT)
                // size the logo by card count
                cardView.findViewById<ImageView>(R.id.ivCardLogo).layoutParams =
                        LinearLayout.LayoutParams(
                            if (list.size == 1) singleLogoWidth else multiLogoWidth,
                            if (list.size == 1) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, BaseApplication.getApp().resources.displayMetrics).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                cardContainer.addView(cardView)
            }
        }
    }
    
    override fun initViews() {
        closeView.setOnClickListener {
            dismissDialog()
        }
        obtainButton.setOnClickListener {
            dismissDialog()
        }
    }

    fun setWelfareList(welfare: List<FlightWelfareGiftResponse.WelfareModel>) {
        this.welfareList = welfare
    }
}
