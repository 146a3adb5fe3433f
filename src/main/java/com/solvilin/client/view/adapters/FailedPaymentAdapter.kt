/*
 * Binds each FailedPayment into a row that shows its description, price, reformatted date, site
 * and the card or bank it was charged to. It also wires a Retry button that starts PaymentActivity
 * with the invoice, amount and site. Data flows one way, from the list into the views, and every
 * field is rewritten on each bind, so a recycled holder keeps nothing from its last payment.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.FailedPayment
import com.solvilin.client.databinding.FailedpaymentItemBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.PaymentType

/**
 * The client's failed payments with the card they failed on; "Retry" pays one again.
 */
class FailedPaymentAdapter(
    private val mContext: Activity,
    private val failedPaymentList: ArrayList<FailedPayment>
) : RecyclerView.Adapter<FailedPaymentAdapter.ChildViewHolder>() {

    companion object {
        const val TAG = "FailedPaymentAdapter"
    }

    /**
     * The holder is inner so its click handler can reach mContext for colours and for starting the
     * payment screen.
     */
    inner class ChildViewHolder(private val binding: FailedpaymentItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(payment: FailedPayment) {
            binding.failedPaymentDescription.text = payment.paymentDescription
            binding.failedPaymentAmount.text = getPriceText(payment.paymentAmount)
            binding.failedPaymentDate.text =
                payment.paymentDate.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat4.value)
            binding.siteName.text = "\u2022 " + payment.siteName
            val method = payment.paymentMethod
            // Only the first character is upper-cased, so "visa" shows as "Visa"; the raw,
            // unchanged type string is what picks the icon below.
            binding.cardType.text = method.paymentMethodType.replaceFirstChar { it.uppercase() }
            // A bank's last four digits win when present and non-empty; null or empty falls back
            // to the card's. Example: banklast4 "" and paymentMethodLast4 "4242" show "•••• 4242".
            binding.cardLastFourDigit.text = "\u2022\u2022\u2022\u2022 " + (method.banklast4?.takeIf { it.isNotEmpty() } ?: method.paymentMethodLast4)
            // The icon is made visible on every bind because the else branch below hides it, and a
            // recycled row would otherwise stay hidden.
            binding.cardTypeImage.visibility = View.VISIBLE
            // The raw type string must equal one of these PaymentMethodType values exactly; any
            // other value hides the icon rather than showing a wrong one.
            when (method.paymentMethodType) {
                PaymentMethodType.Visa.paymentMethodType -> binding.cardTypeImage.setImageResource(R.drawable.ic_img_visacard)
                PaymentMethodType.Mastercard.paymentMethodType -> binding.cardTypeImage.setImageResource(R.drawable.ic_img_mastercard)
                PaymentMethodType.Amex.paymentMethodType -> binding.cardTypeImage.setImageResource(R.drawable.img_amexcard)
                PaymentMethodType.Bank.paymentMethodType -> binding.cardTypeImage.setImageResource(R.drawable.bank)
                PaymentMethodType.Card.paymentMethodType -> binding.cardTypeImage.setImageResource(R.drawable.img_card)
                else -> binding.cardTypeImage.visibility = View.GONE
            }
            binding.btnRetryPayment.setRectangleOutlinedDrawable(
                2, mContext.getColorCompat(R.color.grey12), mContext.getColorCompat(R.color.white), 50f
            )
            binding.btnRetryPayment.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            binding.btnRetryPayment.setOnClickListener {
                val intent = Intent(mContext, PaymentActivity::class.java)
                // The payment type is sent as the enum's ordinal, so the receiver has to read it
                // against the same PaymentType order; reordering that enum changes what is sent.
                intent.putExtra("paymentType", PaymentType.RetryPayment.ordinal)
                // The invoice id is sent under the "checkoutID" key, and the amount under
                // "CheckoutPrice".
                intent.putExtra("checkoutID", payment.invoiceID)
                intent.putExtra("CheckoutPrice", payment.paymentAmount)
                intent.putExtra("siteID", payment.siteID)
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChildViewHolder(FailedpaymentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) = holder.bind(failedPaymentList[position])

    override fun getItemCount(): Int = failedPaymentList.size
}
