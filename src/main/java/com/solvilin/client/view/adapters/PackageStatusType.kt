/*
 * Pairs each package status with a string value; OnHold's value is "onHold".
 */
package com.solvilin.client.view.adapters

enum class PackageStatusType(val value: String) {
    Active("Active"),
    Suspended("Suspended"),
    OnHold("onHold")
}
