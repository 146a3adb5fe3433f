/*
 * Serializable resource with an ID, a name, an image, a layout-available flag and a list of Spot
 * values.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class ResourceMap(
        val layoutAvailable: Boolean, val resourceID: String, val resourceImage: String, val name: String, val spots: ArrayList<Spot>
): Serializable
