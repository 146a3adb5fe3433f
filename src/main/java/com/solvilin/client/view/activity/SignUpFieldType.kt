/*
 * Maps each sign-up form field to the string key that identifies it.
 */
package com.solvilin.client.view.activity

enum class SignUpFieldType(val value: String) {
    SiteID("siteID"),
    FirstName("firstname"),
    LastName("lastname"),
    Email("email"),
    Phone("phone"),
    Password("password"),
    ConfirmPassword("confirm"),
    Policies("policies"),

}
