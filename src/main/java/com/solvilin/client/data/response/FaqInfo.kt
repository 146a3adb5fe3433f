/*
 * Pairs one FAQ label with its content text, both read-only.
 */
package com.solvilin.client.data.response

data class FaqInfo constructor(
    val faqLabel: String,
    val faqContent: String
)
