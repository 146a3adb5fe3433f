/*
 * Each watched field writes its trimmed text into giftProperties, runs its own check, then sends
 * the whole map to validateButton. The view model answers through observed values that set field
 * errors and enable or disable Continue. Every field gets an empty entry before any typing, so the
 * button check counts untouched fields as empty. Continue ignores the map: it reads the fields
 * again and packs them with the card's data into GiftParams JSON for PaymentActivity.
 */
package com.solvilin.client.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.GiftCardTypeInfo
import com.solvilin.client.data.response.GiftCards
import com.solvilin.client.data.response.GiftParams
import com.solvilin.client.databinding.FragmentGiftCardDetailBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.PaymentType
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.home.GiftCardDetailViewModel

/**
 * The second step of buying a gift card (args giftCardInfo and selectGiftCards, as JSON): sender,
 * recipient (when the studio asks for one), delivery date and message, checked by
 * GiftCardDetailViewModel; Continue pays for the card with these details.
 */
class GiftCardDetailFragment : Fragment() {

    companion object {
        const val TAG = "GiftCardDetailFragment"
    }

    private lateinit var binding: FragmentGiftCardDetailBinding
    private lateinit var viewModel: GiftCardDetailViewModel
    private lateinit var giftCard: GiftCards
    /**
     * Read from the giftCardInfo argument; it stays false when that argument or its
     * recipientRequired is missing.
     */
    private var recipientRequired = false
    /**
     * Maps each field key to its trimmed text and is passed whole to validateButton. Recipient
     * keys exist only when recipientRequired, and the personal message is never in it.
     */
    private val giftProperties = HashMap<String, String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGiftCardDetailBinding.inflate(inflater, container, false)
        val gson = Gson()
        // Gson returns null for a null JSON string, so a missing argument falls back to false
        // here.
        recipientRequired = gson.fromJson(arguments?.getString("giftCardInfo"), GiftCardTypeInfo::class.java)?.recipientRequired ?: false
        // selectGiftCards has no fallback, and setupUI reads giftCard at once, so this argument is
        // required.
        giftCard = gson.fromJson(arguments?.getString("selectGiftCards"), GiftCards::class.java)
        viewModel = ViewModelProvider(this, MyViewModelFactory(requireActivity().application)).get(GiftCardDetailViewModel::class.java)
        setupUI()
        observeViewModel()
        return binding.root
    }

    private fun setupUI() {
        binding.giftCardName.text = giftCard.name
        binding.giftCardValue.text = getPriceText(giftCard.value)
        binding.recipientLayout.visibility = if (recipientRequired) View.VISIBLE else View.GONE
        binding.deliveryDateEditText.hint = DateFormat.DateFormat1.value
        // Continue starts disabled and is enabled only when validateButton reports true.
        setDisabledButton(requireActivity(), binding.btContinueButton)
        // The sender name has no check of its own; it is only recorded for the button check.
        watch(binding.senderNameEditText, GiftCardConstants.SenderName) {}
        watch(binding.senderEmailEditText, GiftCardConstants.SenderEmail) { viewModel.validateSenderEmailValidOrNot(it) }
        // Hidden recipient fields are not watched, so they never add keys to giftProperties.
        if (recipientRequired) {
            watch(binding.recipientNameEditText, GiftCardConstants.RecipientName) { viewModel.validateRecipientNameValidOrNot(it) }
            watch(binding.recipientEmailEditText, GiftCardConstants.RecipientEmail) { viewModel.validateRecipientEmailValidOrNot(it) }
        }
        watch(binding.deliveryDateEditText, GiftCardConstants.DeliveryDate) {
            // Checked against the same DateFormat1 pattern that is shown as the hint.
            viewModel.validateDateFormat(DateFormat.DateFormat1.value, it)
        }
        // Set after the watchers exist, so the stored address goes through the same recording and
        // checks as typed text; with none stored, the field gets an empty string.
        binding.senderEmailEditText.setText(PreferenceHelper.defaultPrefs(requireContext()).get<String>("email") ?: "")
        binding.btContinueButton.setOnClickListener { pay() }
    }

    /** keeps the field in the checked details and checks it as it changes */
    private fun watch(field: EditText, key: GiftCardConstants, check: (String) -> Unit) {
        // Seeding with an empty string lets the button check treat an untouched field as empty
        // from the start.
        giftProperties[key.value] = ""
        field.doAfterTextChanged {
            // Trimmed, so a field holding only spaces counts as empty.
            val text = it.toString().trim()
            giftProperties[key.value] = text
            check(text)
            viewModel.validateButton(giftProperties)
        }
    }

    private fun observeViewModel() {
        val invalid = resources.getString(R.string.labelInvalid)
        val required = resources.getString(R.string.labelRequired)
        // true means the address failed its check.
        viewModel.onValidateSenderEmail.observe(viewLifecycleOwner) { binding.senderEmailEditText.error = if (it) invalid else null }
        viewModel.onValidateRecipientName.observe(viewLifecycleOwner) { binding.recipientNameEditText.error = if (it) required else null }
        viewModel.onValidateRecipientEmail.observe(viewLifecycleOwner) {
            // 0 means required and 1 means invalid; any other value clears the error.
            binding.recipientEmailEditText.error = when (it) { 0 -> required; 1 -> invalid; else -> null }
        }
        viewModel.onValidateDeliveryDate.observe(viewLifecycleOwner) {
            binding.deliveryDateEditText.error = when (it) { 0 -> required; 1 -> invalid; else -> null }
        }
        viewModel.validateButton.observe(viewLifecycleOwner) {
            if (it) setContainedButton(requireActivity(), binding.btContinueButton)
            else setDisabledButton(requireActivity(), binding.btContinueButton)
        }
    }

    private fun pay() {
        // Arguments are positional, so their order must match the GiftParams constructor; hidden
        // recipient fields are still read.
        val params = GiftParams(
            giftCard.giftCardID, giftCard.type, giftCard.defaultDesignID, giftCard.value, giftCard.amount,
            binding.senderNameEditText.text.toString().trim(), binding.senderEmailEditText.text.toString().trim(),
            binding.recipientNameEditText.text.toString().trim(), binding.recipientEmailEditText.text.toString().trim(),
            binding.deliveryDateEditText.text.toString().trim(), binding.personalMessageEditText.text.toString().trim()
        )
        val intent = Intent(requireActivity(), PaymentActivity::class.java)
        // Sent as the ordinal, so reordering PaymentType changes the number PaymentActivity
        // receives.
        intent.putExtra("paymentType", PaymentType.GiftCard.ordinal)
        intent.putExtra("checkoutID", giftCard.giftCardID)
        // amount is sent both as the price and as the card amount, while the screen shows value.
        intent.putExtra("CheckoutPrice", giftCard.amount)
        intent.putExtra("giftCardAmount", giftCard.amount)
        intent.putExtra("giftCardInfo", Gson().toJson(params))
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }
}
