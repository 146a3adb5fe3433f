/*
 * Pairs each package type with its camel-case string value.
 */
package com.solvilin.client.view.adapters

enum class PackageType(val value: String) {
    SessionPackage("sessionPackage"),
    Membership("membership")
}
