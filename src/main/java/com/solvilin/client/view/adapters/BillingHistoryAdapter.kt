/*
 * Shows billing history records in a RecyclerView, with one inflated list item per record.
 * onCreateViewHolder inflates the item binding and wraps it in ChildViewHolder, which holds its
 * views, and onBindViewHolder then fills those views from the record at that position. Because
 * holders are recycled, each bind sets the visibility of every section it toggles and removes the
 * refund rows added by earlier binds before adding its own. The adapter reads the list it was
 * given, not a copy of it.
 */
package com.solvilin.client.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.solvilin.client.R
import com.solvilin.client.data.response.BillingHistoryInfo
import com.solvilin.client.databinding.BillinghistoryListItemBinding
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText

/**
 * Adapter view for billing history data
 *
 */
class BillingHistoryAdapter(private val items: ArrayList<BillingHistoryInfo>, val context: Context)
    :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * TAG marks the refund rows created in onBindViewHolder, so a later bind can find and remove
     * exactly those views.
     */
    companion object {
        const val TAG = "BillingHistoryAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the item view to the parent itself,
        // while passing the parent still lets the layout params come from it.
        val binding = BillinghistoryListItemBinding.inflate(inflater, parent, false)
        // This is the only holder type ever created, which is what lets the cast in
        // onBindViewHolder succeed.
        return ChildViewHolder(binding)

    }

    override fun getItemCount(): Int {
        // Counts the shared list directly, so later changes to it show only after the adapter is
        // notified.
        return items.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val bukHistoryInfo: BillingHistoryInfo = items[position]
        val view: ChildViewHolder = holder as ChildViewHolder

        view.billingDescription.text = bukHistoryInfo.description
        view.paymentAmount.text = getPriceText(bukHistoryInfo.amount)
        view.paymentDate.text = bukHistoryInfo.paymentDate
        // Prefixes the site name with a bullet and a space.
        view.siteName.text = "\u2022 " + bukHistoryInfo.siteName

        val paymentMethod = bukHistoryInfo.paymentMethod
        val refund = bukHistoryInfo.refund


        // Only a positive credit shows the wallet icon and amount, and zero or negative credit
        // hides both.
        if(bukHistoryInfo.accountCredit > 0){
            view.walletImage.visibility = View.VISIBLE
            view.walletImage.setImageResource(R.drawable.img_wallet)
            view.accountCreditTitle.visibility = View.VISIBLE
            view.accountCreditTitle.text = getPriceText(bukHistoryInfo.accountCredit)
        }else{
            view.walletImage.visibility = View.GONE
            view.accountCreditTitle.visibility = View.GONE
        }

        // The match is exact and case-sensitive, so only the status string Processing is shown, in
        // red.
        if(bukHistoryInfo.status == "Processing"){
            view.paymentStatus.visibility = View.VISIBLE
            view.paymentStatus.text = bukHistoryInfo.status
            view.paymentStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
        }else{
            view.paymentStatus.visibility = View.GONE
        }

        // The fourth layout is hidden only when credit is exactly 0.0 and the status isn't
        // Processing, so a credit of 5.0 or a Processing status keeps it visible.
        if(bukHistoryInfo.accountCredit == 0.0 && bukHistoryInfo.status != "Processing"){
            view.layout4.visibility = View.GONE
        }else{
            view.layout4.visibility = View.VISIBLE
        }

        // Reset before the when, because the Eftpos and unknown branches hide the image and a
        // recycled holder would otherwise stay hidden.
        view.cardTypeImage.visibility = View.VISIBLE
        // Only the first payment method of the record decides the card text and icon.
        if (paymentMethod.isNotEmpty()) {
            val paymentType = paymentMethod[0].paymentMethodType
            when (paymentMethod[0].paymentMethodType) {
                //set the image resource according to the payment type
                PaymentMethodType.Visa.paymentMethodType -> {
                    // Card brands show the last four digits after a dotted mask.
                    view.cardLastFourDigit.text = ".... " +paymentMethod[0].paymentMethodLast4
                    view.cardTypeImage.setImageResource(R.drawable.ic_img_visacard)
                }
                PaymentMethodType.Mastercard.paymentMethodType -> {
                    view.cardLastFourDigit.text = ".... " +paymentMethod[0].paymentMethodLast4
                    view.cardTypeImage.setImageResource(R.drawable.ic_img_mastercard)
                }
                PaymentMethodType.Amex.paymentMethodType -> {
                    view.cardLastFourDigit.text = ".... " +paymentMethod[0].paymentMethodLast4
                    view.cardTypeImage.setImageResource(R.drawable.img_amexcard)
                }
                PaymentMethodType.Bank.paymentMethodType -> {
                    view.cardTypeImage.setImageResource(R.drawable.bank)
                }
                PaymentMethodType.Card.paymentMethodType -> {
                    view.cardTypeImage.setImageResource(R.drawable.img_card)
                }
                PaymentMethodType.Cash.paymentMethodType -> {
                    // capitalize uppercases only the first character, so a type string starting in
                    // lowercase is shown with an uppercase first letter.
                    view.cardType.text = paymentType.capitalize()
                    view.cardTypeImage.setImageResource(R.drawable.ic_img_cash)
                }
                PaymentMethodType.Eftpos.paymentMethodType -> {
                    view.cardType.text = paymentType.capitalize()
                    // Eftpos shows its name but no icon.
                    view.cardTypeImage.visibility = View.GONE
                }
                else -> {
                    // Any type not matched above hides the icon.
                    view.cardTypeImage.visibility = View.GONE
                }
            }
        }

        // Walks the children from last to first so that removing one by index doesn't shift the
        // indices still to be checked, and only TAG-marked refund rows are removed while the
        // layout's own children stay.
        for (c in view.layout3.childCount - 1 downTo 0) {
            if (view.layout3.getChildAt(c).tag == TAG) view.layout3.removeViewAt(c)
        }
        // Each refund becomes a horizontal row of two green 12sp texts, the amount then the date,
        // added to the third layout.
        if (refund.isNotEmpty()) {
            view.layout3.visibility = View.VISIBLE
            for (i in refund){
                val llayout = LinearLayout(context)
                llayout.orientation = LinearLayout.HORIZONTAL
                // The tag lets the cleanup loop above remove this row the next time this holder is
                // bound.
                llayout.tag = TAG
                val tvRefund = TextView(context)
                val tvOnDate = TextView(context)
                tvRefund.apply {
                    textSize = 12f
                    typeface = ResourcesCompat.getFont(context, R.font.averta_semibold)
                    setTextColor(getColorCompat(context, R.color.green))
                }

                tvOnDate.apply {
                    textSize = 12f
                    typeface = ResourcesCompat.getFont(context, R.font.averta_semibold)
                    setTextColor(getColorCompat(context, R.color.green))
                }

                tvRefund.text = getPriceText(i.amount) +" refunded "
                tvOnDate.text = "on ${i.date}"
                llayout.addView(tvRefund)
                llayout.addView(tvOnDate)
                view.layout3.addView(llayout)
            }
        } else {
            // A record with no refunds hides the whole refund area.
            view.layout3.visibility = View.GONE
        }
    }

    /**
     * Looks up each view from the binding once per holder, so every bind reuses these references.
     */
    inner class ChildViewHolder(billingHistoryListItemBinding: BillinghistoryListItemBinding) :
        RecyclerView.ViewHolder(billingHistoryListItemBinding.root) {
        val billingDescription: TextView = billingHistoryListItemBinding.tvBillingDescription
        val paymentAmount: TextView = billingHistoryListItemBinding.tvPaymentAmount
        val paymentDate: TextView = billingHistoryListItemBinding.tvPaymentDate
        val siteName: TextView = billingHistoryListItemBinding.tvSiteName
        val cardType: TextView = billingHistoryListItemBinding.tvCardType
        val cardLastFourDigit: TextView = billingHistoryListItemBinding.tvCardLastFourDigit
        val cardTypeImage: ImageView = billingHistoryListItemBinding.cardTypeImage
        val layout3: LinearLayout = billingHistoryListItemBinding.flLayout3
        val layout4: RelativeLayout = billingHistoryListItemBinding.flLayout4
        val paymentStatus: TextView = billingHistoryListItemBinding.tvPaymentStatus
        val accountCreditTitle: TextView = billingHistoryListItemBinding.tvAccountCreditTitle
        val walletImage: ImageView = billingHistoryListItemBinding.walletImage
    }
}
