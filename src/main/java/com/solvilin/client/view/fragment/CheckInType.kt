/*
 * Session or general check-in kind; each value equals its name.
 */
package com.solvilin.client.view.fragment

enum class CheckInType(val value: String){
    SessionCheckin("SessionCheckin"),
    GeneralCheckin("GeneralCheckin")
}
