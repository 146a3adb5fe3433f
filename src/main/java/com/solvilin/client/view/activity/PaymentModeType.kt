/*
 * Maps each payment mode to a fixed lowercase string in value; ReJoin covers a rejoining member.
 */
package com.solvilin.client.view.activity

enum class PaymentModeType(val value: String) {
    Card("paybycard"),
    ValidCredits("validcredits"),
    AccountCredits("paybyaccountcredits"),
    FreeSession("freesession"),
    JoinPayLater("joinpaylater"),
    ReJoin("rejoin") //for rejoining member
}
