/*
 * Lists the kinds of purchase or booking action a buy button can stand for.
 */
package com.solvilin.client.view.activity

enum class BuyButtonType {
    Activate,
    BuyPackage,
    BuyGiftCard,
    PaySecurely,
    Book,
    BookPrivate,
    AcceptInvite
}
