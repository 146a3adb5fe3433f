package com.solvilin.client.view.activity

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.solvilin.client.data.response.Spot
import com.solvilin.client.extensions.ColorHelper

// Tap on a free spot of the room map: it becomes the chosen spot, the other free spots lose the mark, Continue is enabled
class MapSpotClickListener(
    private val buttons: ArrayList<Button>, private val button: Button, private val spots: ArrayList<Spot>,
    private val activity: SpotActivity, private val typeface: Typeface?, private val spotView: RelativeLayout
) : View.OnClickListener {

    override fun onClick(v: View?) {
        for (btn in buttons) {
            if (btn.isEnabled) {
                activity.setButtonShape(btn, Color.BLUE, false, Color.DKGRAY)
                btn.typeface = typeface
            }
        }
        val spot = spots[button.tag as Int]
        activity.setButtonShape(button, Color.parseColor(ColorHelper.primaryColor), true, Color.DKGRAY)
        button.setTypeface(typeface, Typeface.BOLD)
        activity.spotID = spot.spotID
        activity.spotName = spot.spotLabel
        spotView.invalidate()
        activity.viewModel.isButtonEnabled(true)
    }
}
