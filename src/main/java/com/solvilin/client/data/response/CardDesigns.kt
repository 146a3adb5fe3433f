/*
 * Serializable value pairing a design identifier with the URL of its image.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class CardDesigns(val designID: String,
                       val designImageURL: String) : Serializable
