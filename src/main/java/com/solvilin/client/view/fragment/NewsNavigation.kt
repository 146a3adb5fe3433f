package com.solvilin.client.view.fragment

// How NewsFeedFragment was reached (bundle "newsNavigation"); Home is 0, the value of an absent argument
enum class NewsNavigation {
    Home,
    Digital,
    Push
}
