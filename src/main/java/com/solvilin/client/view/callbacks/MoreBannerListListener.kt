package com.solvilin.client.view.callbacks

import com.solvilin.client.data.response.MoreBannerInfo

// Home hands the CMS "more" banners it loaded to the tabs activity, which passes them on to the More tab
interface MoreBannerListListener {
    fun onSetMoreBannerList(moreBannersArray: ArrayList<MoreBannerInfo>)
}
