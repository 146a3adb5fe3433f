package com.solvilin.client.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityBuypackageScreenBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.fragment.BuyPackageFragment
import com.solvilin.client.view.fragment.BuyPackageScreenType

// "Buy a package" of the booking sheet: the site's packages for sale (BuyPackageFragment without tabs).
// A purchase made from here leads back to the class screen (parentBuyPackage = Session), which goes on with the booking.
class PackageListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityBuypackageScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        // Stored before the fragment is added, so the fragment finds it when a purchase completes.
        // It is saved as an ordinal, so reordering NavigatePackageType changes what saved values
        // mean.
        PreferenceHelper.set(PreferenceHelper.defaultPrefs(this), "parentBuyPackage", NavigatePackageType.Session.ordinal)
        val fragment = BuyPackageFragment()
        fragment.arguments = Bundle().apply {
            putString("packageName", "")
            // With no sessionTypeID extra, an empty string is passed instead of null.
            putString("sessionTypeID", intent.getStringExtra("sessionTypeID") ?: "")
            putString("buyPackageScreenType", BuyPackageScreenType.WithOutTabs.value)
        }
        // Added only on first creation. After recreation the fragment manager restores the
        // fragment itself, and adding again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(binding.fragmentContainer.id, fragment, "BuyPackageFragment").commit()
    }

    override fun onBackPressed() {
        // super finishes the activity; the transition call then sets the back animation.
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
