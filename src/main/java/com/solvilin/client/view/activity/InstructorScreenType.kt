/*
 * Lists the two instructor-list modes, each with its matching screen-type string.
 */
package com.solvilin.client.view.activity

enum class InstructorScreenType(@JvmField val value: String) {
    SessionDetail("sessionDetail"),
    NewsFeedDetail("newsFeedDetail");

    fun getValue(): String {
        return value
    }

}
