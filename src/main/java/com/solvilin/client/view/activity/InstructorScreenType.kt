package com.solvilin.client.view.activity

enum class InstructorScreenType(private val value: String) {
    SessionDetail("sessionDetail"),
    NewsFeedDetail("newsFeedDetail");

    fun getValue(): String {
        return value
    }

}
