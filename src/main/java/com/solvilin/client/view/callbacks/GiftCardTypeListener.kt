package com.solvilin.client.view.callbacks

import com.solvilin.client.data.response.CardDesigns
import com.solvilin.client.data.response.GiftCards

/**
 * Gets the gift card value and design chosen in the buy-a-gift-card lists.
 */
interface GiftCardTypeListener {
    fun onGiftCardDesignsRecyclerClick(isSelected: Boolean, giftCardDesignsInfo: CardDesigns)

    fun onGiftCardTypeRecyclerClick(isSelected: Boolean, giftCardInfo: GiftCards)
}
