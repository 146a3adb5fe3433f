/*
 * Collects card number, expiry, CVV and holder name, asks CardGateway for a token and then saves
 * that token for the client and site. The caller learns of success only through RESULT_OK. siteID
 * is fixed in onCreate, while clientID is read from preferences on each tap. Errors from token
 * creation and from saving are both shown as a toast and leave the screen open.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.databinding.BottomSheetAddCardBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.stubs.gateway.CardGateway

/**
 * Card entry: the payment gateway turns the card into a token and keeps it as the client's card
 * on file at the site (extra siteID); RESULT_OK tells the caller to reload its billing details.
 */
class GenerateTokenActivity : AppCompatActivity() {

    companion object {
        const val TAG = "GenerateTokenActivity"
    }

    private lateinit var binding: BottomSheetAddCardBinding
    private var siteID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BottomSheetAddCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        val prefs = PreferenceHelper.defaultPrefs(this)
        // The extra wins; without it the last site kept in preferences is used, and an empty id if
        // neither exists.
        siteID = intent.getStringExtra("siteID") ?: prefs.get<String>("recentSiteID") ?: ""
        binding.scanCardLayout.visibility = View.GONE
        setContainedButton(this, binding.btnAddCard)
        // The add button and the done text both run addCard.
        binding.btnAddCard.setOnClickListener { addCard(prefs.get<String>("clientID") ?: "") }
        binding.tvDone.setOnClickListener { addCard(prefs.get<String>("clientID") ?: "") }
        binding.tvCancelAddCard.setOnClickListener { backPressed() }
    }

    private fun addCard(clientID: String) {
        // Token creation throws CardException for card data it refuses; its message is toasted,
        // nothing is saved and the button stays enabled.
        val token = try {
            CardGateway.createToken(
                CardGateway.Card(
                    binding.cardNumberTextInputEditText.text.toString(), binding.cardExpDateInputEditText.text.toString(),
                    binding.cardCVVInputEditText.text.toString(), binding.cardHolderNameTextInputEditText.text.toString()
                )
            )
        } catch (e: CardGateway.CardException) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
            return
        }
        // Disabled while the save runs so a second tap can't start a second save; only the error
        // branch enables it again, since success closes the screen.
        setDisabledButton(this, binding.btnAddCard)
        CardGateway.saveCard(clientID, siteID, token) { error ->
            if (error == null) {
                setResult(Activity.RESULT_OK)
                backPressed()
            } else {
                setContainedButton(this, binding.btnAddCard)
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
