/*
 * A single-choice list of gift cards. selectedItem holds the chosen adapter position, and each
 * bind ticks only the row at that position. A tap changes selectedItem, redraws every row so the
 * old tick clears, and then reports to the listener whether the tapped card is now chosen.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.data.response.GiftCards
import com.solvilin.client.databinding.LayoutGiftCardRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.view.callbacks.GiftCardTypeListener

/**
 * The gift cards on sale; one can be chosen (a second tap clears it) and the choice goes to the listener.
 */
class GiftCardTypeAdapter(
    private val mContext: Activity,
    private val listener: GiftCardTypeListener,
    private val giftCardsList: ArrayList<GiftCards>
) : RecyclerView.Adapter<GiftCardTypeAdapter.ChildViewHolder>() {

    companion object {
        const val TAG = "GiftCardTypeAdapter"
    }

    /**
     * The value -1 means nothing is chosen. Because it stores a position and not a card, changing
     * the list leaves the choice on whatever card moves to that index.
     */
    private var selectedItem = -1

    inner class ChildViewHolder(private val binding: LayoutGiftCardRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(giftCard: GiftCards, position: Int) {
            // When a card has an empty name, its formatted value is shown instead.
            binding.giftCardHeaderValue.text = giftCard.name.ifEmpty { getPriceText(giftCard.value) }
            binding.giftCheckBox.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
            binding.giftCheckBox.setChecked(position == selectedItem)
            binding.checkedLayout.setOnClickListener {
                // Example: with 2 chosen, tapping 2 gives -1 (cleared), while tapping 3 gives 3.
                selectedItem = if (selectedItem == position) -1 else position
                notifyDataSetChanged()
                // The first argument is true when this tap chose the card and false when it
                // cleared it; the card is passed in both cases.
                listener.onGiftCardTypeRecyclerClick(selectedItem == position, giftCard)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChildViewHolder(LayoutGiftCardRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) = holder.bind(giftCardsList[position], position)

    override fun getItemCount(): Int = giftCardsList.size
}
