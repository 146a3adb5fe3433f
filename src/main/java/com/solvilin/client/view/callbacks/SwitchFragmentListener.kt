/*
 * Asks the listener to switch to the tab named by title.
 */
package com.solvilin.client.view.callbacks

interface SwitchFragmentListener {
    fun switchTab(title: String)
}
