package com.solvilin.client.view.activity

// Contentful content-type ids of the video filters; also the keys of the selected filters
enum class ContentFulType(val value: String) {
    Intensity("intensity"),
    Focus("focus"),
    Equipment("equipment"),
    Instructors("instructors")
}
