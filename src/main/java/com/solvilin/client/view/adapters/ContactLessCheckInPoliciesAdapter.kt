/*
 * Shows each check-in policy as an outlined row with a checkbox and writes every tick straight
 * back into the shared PoliciesInfo objects. The view model is handed the same list instance the
 * adapter changes, and validatePolicies is called on the whole list once at construction and again
 * after every change. No selection state lives in the adapter; it is all in policyChecked.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.PoliciesInfo
import com.solvilin.client.databinding.ContactlessCheckinPoliciesRowBinding
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.viewmodel.home.ContactLessCheckInViewModel

/**
 * The policies the site asks the client to accept before a contactless check-in.
 */
class ContactLessCheckInPoliciesAdapter(
    private val policiesList: ArrayList<PoliciesInfo>,
    private val activity: Activity,
    postFields: HashMap<String, String>,
    private val viewModel: ContactLessCheckInViewModel
) : RecyclerView.Adapter<ContactLessCheckInPoliciesAdapter.ViewHolder>() {

    /**
     * Validating before any row is bound lets the view model's result match the policyChecked
     * values the list arrived with, before the user touches anything.
     */
    init {
        viewModel.validatePolicies(policiesList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ContactlessCheckinPoliciesRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = policiesList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val policy = policiesList[position]
        val row = holder.row
        row.policyLayout.setRectangleOutlinedDrawable(
            4, activity.getColorCompat(R.color.grey12), activity.getColorCompat(R.color.white), 12f
        )
        row.policyText.text = policy.policyName
        // Detaching the listener before setting isChecked stops a recycled row's old listener from
        // firing and writing this policy's state into the policy it showed before.
        row.policyCheckBox.setOnCheckedChangeListener(null)
        row.policyCheckBox.isChecked = policy.policyChecked
        row.policyCheckBox.setOnCheckedChangeListener { _, isChecked ->
            policy.policyChecked = isChecked
            viewModel.validatePolicies(policiesList)
        }
        // A tap anywhere on the row flips the checkbox, which runs the listener above, so row taps
        // and box taps update the policy and revalidate the same way.
        row.policyLayout.setOnClickListener { row.policyCheckBox.isChecked = !row.policyCheckBox.isChecked }
    }

    class ViewHolder(val row: ContactlessCheckinPoliciesRowBinding) : RecyclerView.ViewHolder(row.root)
}
