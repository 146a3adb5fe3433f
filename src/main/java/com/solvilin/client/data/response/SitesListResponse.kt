/*
 * Carries the sites both as a flat list and as row models.
 */
package com.solvilin.client.data.response

import java.io.Serializable
import java.util.ArrayList

data class SitesListResponse(
        val siteList: ArrayList<Sites>,
        val siteListRows: List<SiteListRowModel>
) : Serializable
