/*
 * Explore categories with labels: Sessions maps to Classes, Privates to Private.
 */
package com.solvilin.client.view.fragment

enum class ExploreNotification(val value: String) {
    Sessions("Classes"),
    Workshops("Workshops"),
    Privates("Private"),
}
