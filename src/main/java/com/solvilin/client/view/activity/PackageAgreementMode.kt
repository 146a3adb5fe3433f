/*
 * Declares seven plain modes with no attached values or behavior.
 */
package com.solvilin.client.view.activity

enum class PackageAgreementMode {
    Package,
    PackageActivate,
    OutStandingActivate,
    OutStanding,
    Session,
    HomePending,
    More
}
