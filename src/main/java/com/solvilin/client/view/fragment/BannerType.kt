package com.solvilin.client.view.fragment

// The CMS banner shapes (field bannerType of the banner's type entry): a headline, or an image of ratio 2:1, 3:1, 4:1
enum class BannerType(val value: String) {
    BannerHeadline("headline"),
    Banner21("2:1"),
    Banner31("3:1"),
    Banner41("4:1")
}
