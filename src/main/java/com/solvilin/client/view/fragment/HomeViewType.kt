package com.solvilin.client.view.fragment

// The blocks of the home dashboard; the ordinals are the RecyclerView view types
enum class HomeViewType {
    TYPE_FAILED_PAYMENT,
    TYPE_OUTSTANDING_PAYMENT,
    TYPE_SESSION_INVITE,
    TYPE_PACKAGE_ON_HOLD,
    TYPE_PENDING_AGREEMENT,
    TYPE_HOME_BANNER,
    TYPE_PACKAGES,
    TYPE_SESSIONS,
    TYPE_CONTENT_BANNER,
    TYPE_BODY_BANNER,
    TYPE_EVOLT_BANNER,
    TYPE_STATS,
    TYPE_MILESTONE,
    TYPE_QUICK_ACCESS
}
