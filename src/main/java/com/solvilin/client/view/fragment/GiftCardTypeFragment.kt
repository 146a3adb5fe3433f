/*
 * Shows the gift card types loaded through GiftCardTypeSelectViewModel, lets the user pick one,
 * and opens a detail fragment for the pick. onCreateView creates the view model and observes its
 * four LiveData streams. It then prepares the site header and list, wires the buttons, and
 * requests the data. The info observer stores the response and fills the list with cards sold
 * online. Adapter clicks toggle the continue button through the view model and remember the picked
 * card, which the continue button passes on as Gson JSON. The loading and error observers block
 * touches or swap between content, no-internet and no-data layouts.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.CardDesigns
import com.solvilin.client.data.response.GiftCardTypeInfo
import com.solvilin.client.data.response.GiftCards
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.FragmentGiftCardTypeBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.adapters.GiftCardTypeAdapter
import com.solvilin.client.view.callbacks.GiftCardTypeListener
import com.solvilin.client.view.callbacks.IsProgressLoadingListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.home.GiftCardTypeSelectViewModel

class GiftCardTypeFragment : Fragment(), GiftCardTypeListener {
    private lateinit var binding: FragmentGiftCardTypeBinding
    /**
     * Set in onAttach from the host context, so the host activity must implement
     * IsProgressLoadingListener.
     */
    private var isProgressLoadingListener: IsProgressLoadingListener? = null
    internal lateinit var giftCardTypeSelectViewModel: GiftCardTypeSelectViewModel
    /**
     * Created empty in initComponents, which runs before any response can arrive.
     */
    private lateinit var giftCardsList: ArrayList<GiftCards>
    /**
     * Stays null until the first successful response; it is sent to the detail fragment as JSON.
     */
    private var giftCardTypeInfo: GiftCardTypeInfo? = null
    /**
     * Only a selecting click writes this; a deselect click changes the button state but leaves the
     * previous card here.
     */
    private var selectGiftCards: GiftCards? = null
    /**
     * setData appends to this list and never clears it, so designs from every response collect
     * here.
     */
    private lateinit var giftCardsDesignsList: ArrayList<CardDesigns>

    //Render View Model Call Back
    private val renderGiftCardTypeInfo = Observer<GiftCardTypeInfo> {
        // Only a non-null response updates state: it hides both error layouts, shows the scroll
        // content, then rebuilds the list.
        it?.let {
            LogEx.d(TAG, "Gift Card Type Info $it")
            this.giftCardTypeInfo = it
            binding.apply {
                noInternetLayout.visibility = View.GONE
                recordNotFoundLayout.visibility = View.GONE
                nestedScrollView.visibility = View.VISIBLE
            }
            setData(it)
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        // While loading, FLAG_NOT_TOUCHABLE makes the whole activity window ignore touches; the
        // false branch must clear it again or the screen stays unresponsive.
        if (it) {
            isProgressLoadingListener?.isProgressLoading(true)
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            binding.progressBar.visibility = View.VISIBLE
        } else {
            isProgressLoadingListener?.isProgressLoading(false)
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            binding.progressBar.visibility = View.GONE
        }
    }

    //Render Message
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // The cast needs the fragment to be attached when an error arrives.
        val mActivity = activity as Activity
        // errorType is used as an index into NetworkErrorType.values(), so 0 selects the first
        // declared constant, and a value outside the enum range throws.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetLayout -> {
                binding.apply {
                    noInternetLayout.visibility = View.VISIBLE
                    recordNotFoundLayout.visibility = View.GONE
                    nestedScrollView.visibility = View.GONE
                    // Restyles the retry button with the secondary colour each time the
                    // no-internet layout appears.
                    mActivity.setSecondaryColorContainedButton(btnTryagain)
                }
            }

            NetworkErrorType.NoInternetMessage ->
                Toast.makeText(mActivity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT)
                    .show()

            NetworkErrorType.ServerError -> {
                // A server error does not change the layouts; it only opens MethodHelper's logout
                // dialog.
                MethodHelper.logoutDialog(mActivity)
            }

            NetworkErrorType.LogicError ->
                Toast.makeText(mActivity, it.msg, Toast.LENGTH_SHORT).show()

            NetworkErrorType.NoResponse ->
                Toast.makeText(mActivity, it.msg, Toast.LENGTH_SHORT).show()

            NetworkErrorType.NoDataLayout -> {
                binding.apply {
                    noInternetLayout.visibility = View.GONE
                    recordNotFoundLayout.visibility = View.VISIBLE
                    nestedScrollView.visibility = View.GONE
                }
            }

            NetworkErrorType.NoDataMessage ->
                Toast.makeText(mActivity, it.msg, Toast.LENGTH_SHORT).show()
            else -> {
                // Any other error type is only logged.
                LogEx.d("PrivateSessionFragment", "else")
            }

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast throws ClassCastException if the host activity does not implement the
        // listener.
        isProgressLoadingListener = context as IsProgressLoadingListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onGiftCardDesignsRecyclerClick(isSelected: Boolean, giftCardDesignsInfo: CardDesigns) {

    }

    /**
     * Both branches forward the flag to the view model, whose isButtonEnable stream restyles the
     * button; only a selection also stores the card.
     */
    override fun onGiftCardTypeRecyclerClick(isSelected: Boolean, giftCardInfo: GiftCards) {
        if (!isSelected) {
            giftCardTypeSelectViewModel.buttonEnable(isSelected)
        } else {
            giftCardTypeSelectViewModel.buttonEnable(isSelected)
            selectGiftCards = giftCardInfo
        }
    }

    private val isButtonEnableObserver = Observer<Boolean> {
        val mActivity = activity as Activity
        // true gives the contained style and false the disabled style, using the activity's
        // extension functions.
        if (it) {
            mActivity.setContainedButton(binding.btContinueButton)
        } else {
            mActivity.setDisabledButton(binding.btContinueButton)
        }
    }

    /**
     * Order matters: the binding must exist before any view is touched, and the lateinit view
     * model must exist before setUpCall uses it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGiftCardTypeBinding.inflate(layoutInflater, container, false)
        val activity = activity as Activity
        setUpViewModel()
        initComponents(activity)
        setUpClickEvents()
        setUpCall()
        return binding.root
    }

    /**
     * Setting up view model for call backs
     */
    private fun setUpViewModel() {
        // The view model is scoped to this fragment, but its streams are observed with the hosting
        // activity as the lifecycle owner.
        activity?.let { mActivity ->
            giftCardTypeSelectViewModel =
                ViewModelProvider(this, MyViewModelFactory(mActivity.application))
                    .get(GiftCardTypeSelectViewModel::class.java)
            giftCardTypeSelectViewModel.giftCardTypeLiveData
                .observe(mActivity, renderGiftCardTypeInfo)
            giftCardTypeSelectViewModel.isViewLoading.observe(mActivity, isViewLoadingObserver)
            giftCardTypeSelectViewModel.onMessageError.observe(mActivity, onMessageErrorObserver)
            giftCardTypeSelectViewModel.isButtonEnable.observe(mActivity, isButtonEnableObserver)
        }
    }

    private fun initComponents(activity: Activity) {
        giftCardsList = arrayListOf()
        giftCardsDesignsList = arrayListOf()
        val preferences = PreferenceHelper.defaultPrefs(activity)
        val siteCountPref: Int? = preferences["siteCount"]
        // Only a stored count of exactly 1 hides the location row and its divider; a missing value
        // or any other count shows them.
        if (siteCountPref == 1) {
            binding.locationLayout.visibility = View.GONE
            binding.view1.visibility = View.GONE
        } else {
            binding.locationLayout.visibility = View.VISIBLE
            binding.view1.visibility = View.VISIBLE
        }
        val siteNamePref: String? = preferences["siteName"]
        // A missing site name leaves the site label with null text.
        siteChangeBlock(binding, siteNamePref)
        // Continue stays disabled until a list selection enables it through the view model.
        activity.setDisabledButton(binding.btContinueButton)
        binding.recyclerViewGiftCard.layoutManager = LinearLayoutManager(activity)
        binding.recyclerViewGiftCard.itemAnimator = DefaultItemAnimator()
    }

    /**
     * Setting up retry and continue click events
     */
    private fun setUpClickEvents() {
        binding.apply {
            btnTryagain.setOnClickListener {
                // Hides the no-internet layout before asking again; the observers then show
                // content or an error layout.
                noInternetLayout.visibility = View.GONE
                setUpCall()
            }
            binding.btContinueButton.setOnClickListener {
                val giftCardDetailFragment = GiftCardDetailFragment()
                val bundle = Bundle()
                val gson = Gson()
                // Gson turns a null value into the text "null", so an early continue still sends a
                // string.
                val json = gson.toJson(giftCardTypeInfo)
                bundle.putString("giftCardInfo", json)

                val selectGiftCardsJson = Gson().toJson(selectGiftCards)
                bundle.putString("selectGiftCards", selectGiftCardsJson)
                giftCardDetailFragment.arguments = bundle
                // The detail fragment is added on top of this one in fragmentContainer, not put in
                // its place, and goes on the back stack so Back returns here.
                activity?.supportFragmentManager?.beginTransaction()?.add(
                    R.id.fragmentContainer,
                    giftCardDetailFragment, "GiftCardDetailFragment"
                )?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)?.addToBackStack(null)?.commit()

            }
        }
    }

    /**
     * calling service
     */
    private fun setUpCall() {
        // Only starts the request; results come back through the observers registered in
        // setUpViewModel.
        giftCardTypeSelectViewModel.getGiftCardTypeList()
    }

    /**
     * Set Data
     */
    private fun setData(giftCardTypeInfo: GiftCardTypeInfo) {
        val activity = activity as Activity
        giftCardsDesignsList.addAll(giftCardTypeInfo.designs)
        giftCardsList.clear()
        // Cards are replaced on each response, unlike designs, which are appended.
        giftCardsList.addAll(giftCardTypeInfo.giftCards)
        // Only cards with soldOnline set reach the adapter; for example, three cards with one not
        // sold online give an adapter of two.
        var giftCardsArray = giftCardsList.filter { it.soldOnline } as ArrayList<GiftCards>

        // A new adapter is built on every response, with this fragment as its click listener.
        binding.recyclerViewGiftCard.adapter =
            GiftCardTypeAdapter(
                activity,
                this, giftCardsArray
            )
    }

    /**
     * @param rootViewGiftCardTypeBinding - root view of the binding
     * @param siteNamePref - Get store name Preference
     */
    private fun siteChangeBlock(rootViewGiftCardTypeBinding: FragmentGiftCardTypeBinding, siteNamePref: String?) {
        val activity = activity as Activity
        rootViewGiftCardTypeBinding.siteName.text = siteNamePref
        // Color.parseColor throws IllegalArgumentException if the secondary colour string cannot
        // be parsed.
        rootViewGiftCardTypeBinding.change.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
        rootViewGiftCardTypeBinding.change.setOnClickListener(SiteChangeBlockClickListener(activity))
    }

    companion object {
        const val TAG = "GiftCardTypeFragment"
        private const val TITLE = "title"

        fun newInstance(title: String): GiftCardTypeFragment {
            val fragment = GiftCardTypeFragment()
            val bundle = Bundle()
            // The title is stored as a Serializable under the "title" key.
            bundle.putSerializable(TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result for request code 2001 reloads this screen; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            try {
                // If the view model was never created, it is created here without registering any
                // observers.
                if (!::giftCardTypeSelectViewModel.isInitialized) {
                    activity?.let { mActivity ->
                        giftCardTypeSelectViewModel = ViewModelProvider(this, MyViewModelFactory(mActivity.application))
                            .get(GiftCardTypeSelectViewModel::class.java)
                    }
                }
                val mActivity = activity as Activity
                // Rebuilds the lists and the site header and disables continue before requesting
                // the data again.
                initComponents(mActivity)
                setUpCall()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
    }
}
