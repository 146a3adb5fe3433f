package com.solvilin.client.view.activity

// Row kinds of a category page (NewsCategoryViewActivity / NewsCategoryViewAdapter), used by ordinal
enum class NewsCategoryViewType {
    TYPE_SUB_CATEGORY_ARTICLES,
    TYPE_RECENTLY_ADDED_HEADER,
    TYPE_RECENTLY_ADDED_ARTICLES
}
