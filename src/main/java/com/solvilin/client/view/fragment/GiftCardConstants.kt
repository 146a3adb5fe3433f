/*
 * String keys for gift card fields: value, amount, sender and recipient details, delivery date and
 * message.
 */
package com.solvilin.client.view.fragment

enum class GiftCardConstants(val value:String){
    Value("value"),
    Amount("amount"),
    SenderName("senderName"),
    SenderEmail("senderEmail"),
    RecipientName("recipientName"),
    RecipientEmail("recipientEmail"),
    DeliveryDate("deliveryDate"),
    PersonalMessage("personalMessage")
}
