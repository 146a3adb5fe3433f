package com.solvilin.client.view.fragment

// News push target (extra "pushType"); PushDetail must not be 0, the default the news screens read
enum class NewsPushType {
    PushHome,
    PushDetail
}
