/*
 * Callback passing a site's ID, name, country and selection state.
 */
package com.solvilin.client.view.callbacks

interface GetSelectLocation {
    fun onSelectLocation(siteID: String,siteName: String,siteCountry: String,isSelected: Boolean)
}
