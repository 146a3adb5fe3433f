/*
 * Reports a list tap by passing a list of strings.
 */
package com.solvilin.client.view.callbacks

interface RecyclerViewClickListener {
    fun onRecyclerClick(list: ArrayList<String>)
}
