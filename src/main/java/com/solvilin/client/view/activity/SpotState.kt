/*
 * Tells whether a spot is being newly selected or edited.
 */
package com.solvilin.client.view.activity

enum class SpotState {
    SelectSpot,
    EditSpot
}
