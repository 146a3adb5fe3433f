package com.solvilin.client.view.activity

/**
 * Where the buy-a-package flow was opened from (its ordinal is kept in pref "parentBuyPackage"):
 * it decides where a purchase returns to.
 */
enum class NavigatePackageType {
    Home,
    More,
    PushNotification,
    Session,
    Private
}
