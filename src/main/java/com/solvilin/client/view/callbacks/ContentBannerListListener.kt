package com.solvilin.client.view.callbacks

import com.solvilin.client.data.response.ActivePackages

// Home hands the CMS active packages to the tabs activity, which passes them on to the Digital tab
interface ContentBannerListListener {
    fun onSetDigitalNewsFeedList(activePackageArray: ArrayList<ActivePackages>)
}
