package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import com.solvilin.client.R
import com.solvilin.client.view.activity.SiteChangeActivity

/**
 * "Change" in a screen's site block: opens the site picker; the host gets RESULT_OK (request 2001) on a change.
 */
class SiteChangeBlockClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.startActivityForResult(Intent(activity, SiteChangeActivity::class.java), 2001)
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }
}
