/*
 * Maps each contact form field kind to its string value.
 */
package com.solvilin.client.view.adapters

enum class ContactFormFieldType(val fieldType: String) {
    Number("Number"),
    Dropdown("Dropdown")
}
