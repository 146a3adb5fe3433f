/*
 * Hosts the gift-card fragments in one container. The first fragment is added only on a fresh
 * start, so a recreated activity keeps the fragments it restores. Fragments report loading through
 * isProgressLoading; while that is true, the back key and the home item do nothing. Otherwise back
 * pops one fragment step, and it closes the screen with the back animation once the stack is
 * empty.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityBuyAGiftCardBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.callbacks.IsProgressLoadingListener
import com.solvilin.client.view.fragment.GiftCardTypeFragment

/**
 * Buying a gift card: the card is chosen in GiftCardTypeFragment, then the sender and recipient
 * are given in GiftCardDetailFragment, which goes on to the payment.
 */
class BuyAGiftCardActivity : AppCompatActivity(), IsProgressLoadingListener {

    companion object {
        const val TAG = "BuyAGiftCardActivity"
    }

    private lateinit var binding: ActivityBuyAGiftCardBinding
    private var progressFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBuyAGiftCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.buyGiftCardTitle)
        setSupportActionBar(binding.toolbar)
        // Skipped after recreation because the fragment manager restores the fragment itself;
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.fragmentContainer.id, GiftCardTypeFragment(), GiftCardTypeFragment.TAG).commit()
        }
    }

    /**
     * Holds the fragments' latest loading report, which onBackPressed checks.
     */
    override fun isProgressLoading(isProgressLoading: Boolean) {
        progressFlag = isProgressLoading
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the site changed: the gift cards on sale are the new site's
        if (requestCode == 2001) {
            // Results with request code 2001 are forwarded to the gift-card type fragment found by
            // its tag; nothing happens when that fragment is not attached.
            supportFragmentManager.findFragmentByTag(GiftCardTypeFragment.TAG)?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (progressFlag) return
        // With an entry on the back stack, back pops it; with none, the screen closes.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }
}
