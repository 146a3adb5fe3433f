/*
 * Holds intro-offer packages, section names and buyable packages, with both package lists using
 * BuyPackagesInfo.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class BuyPackageFilterInfo(
    val introOfferList: ArrayList<BuyPackagesInfo>,
    val sectionsList: ArrayList<String>,
    val buyPackagesList: ArrayList<BuyPackagesInfo>
) : Serializable
