/*
 * Reports a tapped private session type and whether it is now selected.
 */
package com.solvilin.client.view.callbacks

import com.solvilin.client.data.response.PrivateSessionTypeInfo

interface PrivateSessionTypeListener {
    fun onPrivateSessionTypeRecyclerClick(isSelected: Boolean, privateSessionTypeInfo: PrivateSessionTypeInfo)
}
