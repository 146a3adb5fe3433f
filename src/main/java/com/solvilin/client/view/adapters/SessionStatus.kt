/*
 * Session states, each paired with the lowercase string it stands for.
 */
package com.solvilin.client.view.adapters

enum class SessionStatus(val value: String) {
    Open("open"),
    Waitlist("waitlist"),
    Closed("closed"),
    Cancelled("cancelled"),
    Complete("complete"),
    Full("full")
}
