/*
 * Maps each contact form button choice to its lowercase string.
 */
package com.solvilin.client.view.adapters

enum class ContactFormButtonType(val buttonType: String) {
    Yes("yes"),
    No("no")
}
