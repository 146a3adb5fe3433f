/*
 * For policies, every way of tapping a row flips its checkbox. Only PolicyCheckedChangeListener
 * records the new state, by position, in the adapter's allCheckBoxStateList, and it enables or
 * disables the policy button. For packages, a row tap only ever checks its box; the check listener
 * then clears the previous pick, highlights this one, stores the credit on the sheet and enables
 * booking. Payment method rows branch on their label text and, except for using a package, call
 * the sheet's checkout listener and dismiss the sheet.
 */
package com.solvilin.client.view.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import cn.refactor.library.SmoothCheckBox
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solvilin.client.R
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.BottomSheetSessionPackagesBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable

// Listeners of PrivateSessionBottomSheetsDialogFragment's rows (as in its twin SessionBottomSheetsDialogFragment).
// A row's adapter is its holder's bindingAdapter; the sheet is the fragment that holds the row's view.

private typealias PolicyHolder = PrivateSessionBottomSheetsDialogFragment.SessionBottomSheetPoliciesAdapter.ChildViewHolder
/**
 * These aliases only shorten the nested holder names of the sheet's adapters.
 */
private typealias PackageHolder = PrivateSessionBottomSheetsDialogFragment.SessionBottomSheetPackagesAdapter.ChildViewHolder
private typealias PaymentMethodHolder = PrivateSessionBottomSheetsDialogFragment.SelectPaymentMethodAdapter.ChildViewHolder

/** Opens the sheet fully expanded. */
object OnViewCreatedShowListener : DialogInterface.OnShowListener {
    /**
     * The dialog must be a BottomSheetDialog; the cast throws otherwise.
     */
    override fun onShow(dialog: DialogInterface) {
        (dialog as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            // Expanded at once instead of stopping at the peek height; if the sheet view is not
            // found, nothing changes.
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

/** Memberships that expire first come first. */
class MembershipCreditComparator : Comparator<ValidCredit> {
    override fun compare(a: ValidCredit, b: ValidCredit) = a.expiryDate.compareTo(b.expiryDate)
}

/** Session packages that expire first come first. */
class SessionPackageCreditComparator : Comparator<ValidCredit> {
    /**
     * Same ordering as MembershipCreditComparator, kept as a separate type.
     */
    override fun compare(a: ValidCredit, b: ValidCredit) = a.expiryDate.compareTo(b.expiryDate)
}

/** The policy name: in the secondary colour, a tap toggles the policy. */
class RedClickableSpan(private val holder: PolicyHolder, private val position: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        val adapter = holder.bindingAdapter as PrivateSessionBottomSheetsDialogFragment.SessionBottomSheetPoliciesAdapter
        // Flips from the state recorded for this position, not from the box. Setting the box then
        // runs PolicyCheckedChangeListener, which records the new state.
        holder.policyRow.policyCheckBox.isChecked = !adapter.allCheckBoxStateList[position]
    }

    override fun updateDrawState(ds: TextPaint) {
        // updateDrawState does not call super, so the link colour is never applied; secondaryColor
        // must parse, or parseColor throws.
        ds.color = Color.parseColor(ColorHelper.secondaryColor)
        ds.isUnderlineText = false
    }
}

/** "I agree to": a tap toggles the policy. */
class IAgreeClickableSpan(private val holder: PolicyHolder) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Flips from the box itself, which gives the same result as RedClickableSpan while the
        // recorded list matches the boxes.
        holder.policyRow.policyCheckBox.isChecked = !holder.policyRow.policyCheckBox.isChecked
    }

    override fun updateDrawState(ds: TextPaint) {
        // Without super, the span keeps the surrounding text colour.
        ds.isUnderlineText = false
    }
}

class PolicyLayoutClickListener(private val holder: PolicyHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A tap anywhere on the row flips the box the same way.
        holder.policyRow.policyCheckBox.isChecked = !holder.policyRow.policyCheckBox.isChecked
    }
}

/** Records the policy's state; the button is enabled only when every policy is accepted. */
class PolicyCheckedChangeListener(private val holder: PolicyHolder, private val position: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val adapter = holder.bindingAdapter as PrivateSessionBottomSheetsDialogFragment.SessionBottomSheetPoliciesAdapter
        // Example: with three policies at [true, true, false] the button stays disabled; ticking
        // the third leaves no false and enables it.
        adapter.allCheckBoxStateList[position] = isChecked
        if (adapter.allCheckBoxStateList.contains(false)) {
            adapter.mContext.setDisabledButton(adapter.rootView.policyButtonAction)
        } else {
            adapter.mContext.setContainedButton(adapter.rootView.policyButtonAction)
        }
        // Runs after the state is stored, so the pending text counts this change.
        adapter.setPendingPoliciesText()
    }
}

class PackagesLayoutClickListener(private val holder: PackageHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A row tap only checks, never unchecks, so tapping the picked package keeps it picked.
        holder.packagesRow.pkgCheckboxBtn.isChecked = true
    }
}

/** Selects the package: clears the previous one and makes this one the credit to pay with. */
class PackagesCheckedChangeListener(
    private val holder: PackageHolder,
    private val position: Int,
    private val packages: ValidCredit,
    private val avertaSemiBoldFont: Typeface
) : SmoothCheckBox.OnCheckedChangeListener {
    override fun onCheckedChanged(checkBox: SmoothCheckBox, isChecked: Boolean) {
        // Unchecks, including the previous box cleared below, end here, so clearing a row does not
        // run a selection.
        if (!isChecked) return
        val adapter = holder.bindingAdapter as PrivateSessionBottomSheetsDialogFragment.SessionBottomSheetPackagesAdapter
        val context = adapter.mContext
        val row = holder.packagesRow
        // Picking the same box again skips the reset of the previous row.
        if (adapter.lastSelectedPkgCheckboxBtn != null && adapter.lastSelectedPkgCheckboxBtn != row.pkgCheckboxBtn) {
            adapter.lastSelectedPackagesLayout?.setRectangleOutlinedDrawable(
                4, context.getColorCompat(R.color.grey12), context.getColorCompat(R.color.white), 12f
            )
            // That box's own listener returns at once for the unchecked state.
            adapter.lastSelectedPkgCheckboxBtn?.isChecked = false
        }
        row.packagesLayout.setRectangleOutlinedDrawable(
            4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.white), 12f
        )
        row.pkgCheckboxBtn.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
        row.packageNameTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        row.packageNameTextView.typeface = avertaSemiBoldFont

        adapter.selectedItemPosition = position
        // findFragment walks up from the row's view to the hosting
        // PrivateSessionBottomSheetsDialogFragment and throws if there is none; the chosen credit
        // is stored there.
        FragmentManager.findFragment<PrivateSessionBottomSheetsDialogFragment>(holder.itemView).selectedValidCredit = packages
        // These three are kept so the next pick can reset this row.
        adapter.lastSelectedPackagesLayout = row.packagesLayout
        adapter.lastSelectedPackageNameTextView = row.packageNameTextView
        adapter.lastSelectedPkgCheckboxBtn = row.pkgCheckboxBtn
        // Booking is enabled once any package is picked.
        context.setContainedButton(adapter.view.btnPackagesBook)
    }
}

/** A payment method row: use a package (shows the packages), buy one, pay the casual rate or book and pay later. */
class PayCasualRateClickListener(
    private val holder: PaymentMethodHolder,
    private val paymentData: String,
    private val view: BottomSheetSessionPackagesBinding
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val sheet = FragmentManager.findFragment<PrivateSessionBottomSheetsDialogFragment>(holder.itemView)
        // The labels must match these strings exactly, and any other text does nothing. "Use a
        // package" shows the packages in the open sheet.
        when (paymentData) {
            "Use a package" -> sheet.setPackages(view, sheet.requireActivity())
            "Buy a package" -> {
                // With no checkout listener nothing is called, yet the sheet still dismisses.
                sheet.sessionCheckoutListener?.buyPackage()
                sheet.dismiss()
            }
            "Pay casual rate" -> {
                sheet.sessionCheckoutListener?.payCasualRate()
                sheet.dismiss()
            }
            "Book now, pay later" -> {
                sheet.sessionCheckoutListener?.joinPayLater()
                sheet.dismiss()
            }
        }
    }
}
