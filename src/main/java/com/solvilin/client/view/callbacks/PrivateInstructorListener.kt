/*
 * Callback for an instructor list: row clicks carry the selection state and instructor data.
 */
package com.solvilin.client.view.callbacks

import cn.refactor.library.SmoothCheckBox
import com.solvilin.client.data.response.PrivateInstructorsInfo

interface PrivateInstructorListener {
    fun onRecyclerClick(isSelected: Boolean,privateInstructorsInfo: PrivateInstructorsInfo)
    /**
     * Passes the clicked checkbox view itself.
     */
    fun onViewClick(lastSelectedCheckboxBtn: SmoothCheckBox)

}
