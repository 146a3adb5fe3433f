/*
 * The three spot states, each with the lowercase text used for it.
 */
package com.solvilin.client.view.activity

enum class SpotStatus(val value: String) {
    Available("available"),
    Enrolled("enrolled"),
    Unavailable("unavailable")
}
