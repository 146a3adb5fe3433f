/*
 * Lists outstanding payments in a RecyclerView. Each row shows the description, the amount with a
 * currency symbol, the date and the site name, plus a button that opens PaymentActivity for that
 * payment. The currency symbol is read once from the default preferences when the adapter is
 * built, so a later change to the stored symbol only appears in a new adapter. onBindViewHolder
 * passes each item to ChildViewHolder.bind, which sets the texts, styles the button and attaches
 * its click handler.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solvilin.client.R
import com.solvilin.client.data.response.OutstandingPayment
import com.solvilin.client.databinding.OutstandingpaymentItemBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.decimalTwoPoint
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.PaymentType

class OutstandingPaymentAdapter(
    private val mContext: Activity,
    private var outstandingPaymentList: ArrayList<OutstandingPayment>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(mContext)
    /**
     * If "currencySymbol" was never stored, this is null and the template in bind prints the text
     * "null" before the amount.
     */
    val recentcurrencySymbol: String? = prefs.getString("currencySymbol", null)

    companion object {
        const val TAG = "OutstandingPaymentAdapter"
    }

    inner class ChildViewHolder(private val controllerItemBinding: OutstandingpaymentItemBinding) :
        RecyclerView.ViewHolder(controllerItemBinding.root) {

        /**
         * Everything is set again on each call, including the click listener, so a recycled row
         * always acts on the item it currently shows.
         */
        fun bind(itemName: OutstandingPayment) {
            controllerItemBinding.outstandingPaymentDescription.text = itemName.paymentDescription
            // decimalTwoPoint formats the amount; with symbol "$" and amount 12.5 the text begins
            // "$ " and then the formatted number.
            controllerItemBinding.outstandingPaymentAmount.text =
                "$recentcurrencySymbol ${decimalTwoPoint(itemName.paymentAmount)}"
            controllerItemBinding.outstandingPaymentDate.text = itemName.paymentDate
            controllerItemBinding.siteName.text = "\u2022 " + itemName.siteName
            controllerItemBinding.btnCompletePayment.setRectangleOutlinedDrawable(
                2,
                mContext.getColorCompat(R.color.grey12),
                mContext.getColorCompat(R.color.white),
                50F
            )
            controllerItemBinding.btnCompletePayment.setTextColor(
                Color.parseColor(
                    ColorHelper.secondaryColor
                )
            )
            // Clicking sends the payment ID as "checkoutID", the amount as "CheckoutPrice", and
            // the site ID, which identify the payment to be completed.
            controllerItemBinding.btnCompletePayment.setOnClickListener {
                val intent = Intent(mContext, PaymentActivity::class.java)
                // The payment type is sent as an enum ordinal, so the receiver must map the int
                // back by position, and reordering PaymentType would change the number sent.
                intent.putExtra("paymentType", PaymentType.MasterOutstanding.ordinal)
                intent.putExtra("checkoutID", itemName.paymentID)
                intent.putExtra("CheckoutPrice", itemName.paymentAmount)
                intent.putExtra("siteID", itemName.siteID)
                mContext.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = OutstandingpaymentItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return outstandingPaymentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val outstandingPaymentItem = outstandingPaymentList[position]

        // This cast holds because onCreateViewHolder only creates ChildViewHolder.
        val childHolder = holder as ChildViewHolder

        childHolder.bind(outstandingPaymentItem)

    }
}
