package com.solvilin.client.view.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.solvilin.client.R
import com.solvilin.client.data.response.CheckInInfo
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.view.activity.BarcodeCheckinActivity
import com.solvilin.client.view.activity.NotificationsActivity
import com.solvilin.client.view.activity.SiteChangeActivity

// The home header's barcode button: shows the membership card
class CheckInClickListener(private val activity: Activity, private val homeInfo: HomeInfo) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(activity, BarcodeCheckinActivity::class.java)
        intent.putExtra("barcode", homeInfo.barcode)
        intent.putExtra("joinDate", homeInfo.joinDate)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }
}

// The cross of the home's message dialog
class AlertDialogCloseListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) = dialog.dismiss()
}

// "Change" beside the location: picks another site; the tabs activity hands the result (2001) back to Home
class SiteChangeClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.startActivityForResult(Intent(activity, SiteChangeActivity::class.java), 2001)
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }
}

// The bell of the home header: the stored notifications
class NotificationClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.startActivity(Intent(activity, NotificationsActivity::class.java))
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }
}

// The answer to the check-in made on joining a live class
object CheckInInfoObserver : Observer<CheckInInfo?> {
    override fun onChanged(checkInInfo: CheckInInfo?) {
        checkInInfo?.let { LogEx.d(HomeFragment.TAG, "check-in ${it.message}") }
    }
}
