package com.solvilin.client.view.activity

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.widgets.CustomTypefaceSpan

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener {

    private lateinit var binding: ActivitySessionDetailBinding

    lateinit var session: SessionDetailInfo

    //    Session Description
    private fun showDescView() {
        if (session.sessionDescription.isEmpty()) {
            binding.descriptionLayout.visibility = View.GONE
        } else {
            binding.descriptionLayout.visibility = View.VISIBLE
            binding.readMore.visibility = View.GONE
            binding.descriptionDetail.maxLines = Integer.MAX_VALUE
            binding.descriptionDetail.text = session.sessionDescription
        }
        if (session.itemsBring.isNotEmpty()) {
            binding.toBringLayout.visibility = View.VISIBLE
            binding.toBringValue.text = StringBuilder().append("• ").append(session.itemsBring).toString()
        } else binding.toBringLayout.visibility = View.GONE
        if (session.itemSupplied.isNotEmpty()) {
            binding.itemSuppliedValue.text =
                StringBuilder().append("• ").append(session.itemSupplied).toString()
        } else binding.itemSuppliedLayout.visibility = View.GONE
        if (session.customDescription.size == 0 || session.customDescription.isNullOrEmpty()) {
            binding.customHeaderLayout.visibility = View.GONE
        } else {
            binding.customHeaderLayout.visibility = View.VISIBLE
            for (description in session.customDescription) {
                val childLayout = LinearLayout(this)
                val childParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                childLayout.layoutParams = childParam
                (childLayout.layoutParams as LinearLayout.LayoutParams).setMargins(
                    0,
                    24,
                    0,
                    24
                )
                childLayout.orientation = LinearLayout.VERTICAL
                val label = TextView(this)
                label.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                label.text = description.label
                label.setTextColor(getColorCompat(R.color.grey64))
                label.textSize = 14F
                label.typeface = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
                label.minHeight = 48
                val desc = TextView(this)
                desc.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                desc.text = description.description
                desc.setTextColor(getColorCompat(R.color.grey80))
                desc.typeface = Typeface.createFromAsset(assets, "fonts/averta_regular.otf")
                desc.minHeight = 48
                childLayout.addView(label)
                childLayout.addView(desc)
                binding.customHeaderLayout.addView(childLayout)
            }
        }
    }

    //    Spot Number
    private fun showSpotView() {
        if (session.resourceNumber == 0) {
            binding.spotCountLayout.visibility = View.GONE
        } else {
            binding.tvSpotCountEdit.visibility = View.VISIBLE
            binding.tvSpotCountEdit.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            binding.spotCountLayout.visibility = View.VISIBLE
            binding.resourceNumberCount.text = session.resourceNumber.toString()
            binding.spotCountValue.text = StringBuilder().append('#').append(session.resourceNumber).toString()
        }

        if (session.customProperties.size == 0) {
            binding.bookingPropertyLayout.visibility = View.GONE
        } else {
            binding.bookingPropertyLayout.visibility = View.GONE
            for (property in session.customProperties) {
                val childLayout = LinearLayout(this)
                val childParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                childLayout.layoutParams = childParam
                childLayout.orientation = LinearLayout.HORIZONTAL
                val divider = View(this)
                divider.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                divider.setBackgroundColor(getColorCompat(R.color.grey12))
                (divider.layoutParams as LinearLayout.LayoutParams).setMargins(0,
                    24,
                    0,
                    24)
                val labelStr = property.fieldLabel + " "
                val itemStr = labelStr + property.fieldValue
                val bldr = SpannableString(itemStr)
                val startIndex: Int = labelStr.length
                val endIndex: Int = itemStr.length
                val typefaceSpan =
                    CustomTypefaceSpan("", Typeface.createFromAsset(assets,
                        "fonts/averta_semibold.otf"))
                bldr.setSpan(typefaceSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                val fieldValue = TextView(this)
                fieldValue.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                fieldValue.text = bldr
                fieldValue.setTextColor(getColorCompat(R.color.grey64))
                fieldValue.textSize = 14F
                fieldValue.typeface = Typeface.createFromAsset(assets, "fonts/averta_regular.otf")
                fieldValue.minHeight = 48
                if (property.fieldValue.isNotEmpty()) {
                    binding.bookingPropertyLayout.visibility = View.VISIBLE
                    binding.bookingChildLayout.visibility = View.VISIBLE
                    childLayout.addView(fieldValue)
                    binding.bookingChildLayout.addView(childLayout)
                    binding.bookingChildLayout.addView(divider)
                } else binding.bookingChildLayout.visibility = View.GONE
            }
        }
    }
}
