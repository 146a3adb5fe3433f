/*
 * Builds an account "more" screen from values cached in the default shared preferences and from
 * the fragment arguments. It shows a grid of feature tiles chosen by site flags, a profile header
 * with either a loaded avatar or an initials circle, rows that open other activities, and a banner
 * list parsed from a JSON string. onCreateView parses the banners and then calls initComponents,
 * which also registers a local broadcast receiver for "ProfileImage". That receiver re-reads the
 * name and avatar and redraws the header, and onDestroyView unregisters it. onHiddenChanged
 * re-parses and rebinds the banners each time the fragment is shown again.
 */
package com.solvilin.client.view.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.MoreBannerInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.FragmentMoreBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getUserShortName
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.AboutUsActivity
import com.solvilin.client.view.activity.BillingInfoActivity
import com.solvilin.client.view.activity.HelpActivity
import com.solvilin.client.view.activity.MyPackagesActivity
import com.solvilin.client.view.activity.SettingsActivity
import com.solvilin.client.view.activity.ViewProfileActivity
import com.solvilin.client.view.adapters.MoreAdapter
import com.solvilin.client.view.adapters.MoreBannerAdapter
import com.solvilin.client.view.callbacks.SwitchFragmentListener

@Suppress("DEPRECATION")
class MoreFragment : Fragment() {
    companion object {

        const val TAG = "MoreFragment"
        private const val TITLE = "title"

        /**
         * Stores the title under the private TITLE key, so it can be restored in onCreate after
         * the fragment is recreated.
         */
        fun newInstance(
            title: String?
        ): MoreFragment {
            val moreFragment = MoreFragment()
            val bundle = Bundle()
            bundle.putSerializable(TITLE, title)
            moreFragment.arguments = bundle
            return moreFragment
        }
    }

    private var switchFragmentListener: SwitchFragmentListener? = null

    private var title: String? = null

    private lateinit var rootView: FragmentMoreBinding

    private lateinit var moreBannersList: ArrayList<MoreBannerInfo>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement SwitchFragmentListener; otherwise this cast throws
        // ClassCastException while the fragment attaches.
        switchFragmentListener = context as SwitchFragmentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A null title is stored as null, because of the nullable cast.
            title = it.getSerializable(TITLE) as String?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = FragmentMoreBinding.inflate(layoutInflater,container,false)
        // moreBannersList is lateinit and is assigned only when arguments exist. initComponents
        // reads its size, so the arguments must be set and must hold "moreBannersListString"
        // before the view is created.
        arguments?.let {
            moreBannersList = ArrayList()
            moreBannersList =
                Gson().fromJson(
                    it.getString("moreBannersListString"),
                    object : TypeToken<ArrayList<MoreBannerInfo>>() {}.type
                )
        }
        initComponents(rootView)
        return rootView.root
    }

    /**
     * Wires the whole screen in one pass and is called once per created view. It reads themed
     * colors from ColorHelper and user and site values from shared preferences, then sets up the
     * tile grid, the profile header, the navigation rows, the help row and the banner list.
     */
    private fun initComponents(rootView: FragmentMoreBinding) {
        activity?.let {
            // Registered once per view creation and paired with the unregister in onDestroyView,
            // so a recreated view never holds two registrations.
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(profileImageReceiver, IntentFilter("ProfileImage"))
        }

        // Color.parseColor throws IllegalArgumentException for any string it cannot parse, so the
        // ColorHelper values must be valid color strings.
        rootView?.toolbar?.setBackgroundColor(Color.parseColor(ColorHelper.getPrimaryColor()))
        rootView?.viewProfile?.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))

        rootView?.viewMoreArrow?.setColorFilter(
            Color.parseColor(ColorHelper.getSecondaryColor()),
            PorterDuff.Mode.SRC_ATOP
        )

        // Tile labels are added in a fixed order: refer, redeem gift card, buy package, buy gift
        // card. For example, if only referFriend is false, the grid shows three tiles: redeem, buy
        // package and buy gift card.
        var arrayList = ArrayList<String?>()
        val sharedPreferences =
            PreferenceHelper.defaultPrefs(activity);
        // Expects the site details JSON to be cached under "siteDetailsResponse" by an earlier
        // call.
        val siteDetailsInfo: SiteDetailsInfo = Gson().fromJson(
            PreferenceHelper.get<String>("siteDetailsResponse", null, sharedPreferences),
            object : TypeToken<SiteDetailsInfo>() {}.type
        )
        if (siteDetailsInfo.referFriend) {
            // The contains check stops a label from being added twice, even if two resources
            // resolve to the same text.
            if (!arrayList.contains(activity?.resources?.getString(R.string.boxReferAFriend))) {
                arrayList.add(activity?.resources?.getString(R.string.boxReferAFriend))
            }
        }
        if (siteDetailsInfo.redeemGiftCard) {
            if (!arrayList.contains(activity?.resources?.getString(R.string.boxRedeemGiftCard))) {
                arrayList.add(activity?.resources?.getString(R.string.boxRedeemGiftCard))
            }
        }
        if (siteDetailsInfo.buyPackage) {
            if (!arrayList.contains(activity?.resources?.getString(R.string.boxBuyAPackage))) {
                arrayList.add(activity?.resources?.getString(R.string.boxBuyAPackage))
            }
        }
        if (siteDetailsInfo.buyGiftCard) {
            if (!arrayList.contains(activity?.resources?.getString(R.string.btnBuyGiftCard))) {
                arrayList.add(activity?.resources?.getString(R.string.btnBuyGiftCard))
            }
        }
        // With no enabled features, the grid is hidden completely rather than shown empty.
        if (arrayList.size == 0) {
            rootView?.recyclerViewGrid?.visibility = View.GONE
        } else {
            rootView?.recyclerViewGrid?.visibility = View.VISIBLE
            // A spacing of 30 gives halfSpace 15 on every side of each tile. Neighbouring tiles
            // therefore sit 30 px apart, and the outer edges get 15 px.
            rootView?.recyclerViewGrid?.addItemDecoration(
                SpacesItemDecoration(
                    30
                )
            )
            activity?.let {
                val moreAdapter = MoreAdapter(it, arrayList)
                // Two columns in vertical rows; three labels fill one full row and one half row.
                val layoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
                rootView?.recyclerViewGrid?.layoutManager = layoutManager
                rootView?.recyclerViewGrid?.adapter = moreAdapter
            }
        }

        // Missing names become empty strings. If both are missing, the full name below is a single
        // space.
        val firstName: String = PreferenceHelper.get<String>("firstName", null, sharedPreferences) ?: "";
        val lastName: String = PreferenceHelper.get<String>("lastName", null, sharedPreferences) ?: "";
        val email: String? = PreferenceHelper.get<String>("email", null, sharedPreferences);
        val profileImageUrl = PreferenceHelper.get<String>("profileImage", null, sharedPreferences) ?: "";

        // An empty URL, or one that points at the server's no_image placeholder, counts as no
        // picture, and the initials circle is shown instead.
        if (TextUtils.isEmpty(profileImageUrl) || profileImageUrl.contains("/image/no_image.jpg")) {
            rootView?.profileImageView?.visibility = View.GONE
            rootView?.noProfileImageLayout?.visibility = View.VISIBLE
            rootView?.noProfileImageLayout?.setCircleContainedDrawable(
                Color.parseColor(
                    ColorHelper.getSecondaryColor()
                )
            )
            rootView?.userName?.text =
                getUserShortName(firstName, lastName)

        } else {
            rootView?.profileImageView?.visibility = View.VISIBLE
            rootView?.noProfileImageLayout?.visibility = View.GONE
            // Glide is tied to this fragment's lifecycle, so the load is dropped when the fragment
            // is destroyed. The secondary color fills the view while the image loads.
            Glide.with(this)
                .load(profileImageUrl)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.getSecondaryColor())))
                .into(rootView?.profileImageView!!)
        }

        rootView?.fullName?.text = "$firstName $lastName"
        // Email may be null; trim runs only when it is present.
        rootView?.email?.text = email?.trim()

        // Each row follows the same pattern: start the activity, then call
        // overridePendingTransition right after startActivity, so the custom animation applies to
        // that launch.
        rootView?.myPackagesLayout?.setOnClickListener {
            val intent = Intent(activity, MyPackagesActivity::class.java)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        rootView?.billingInformationLayout?.setOnClickListener {
            val intent = Intent(activity, BillingInfoActivity::class.java)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        rootView?.viewProfileLayout?.setOnClickListener {
            val intent = Intent(activity, ViewProfileActivity::class.java)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        rootView?.aboutUsLayout?.setOnClickListener {
            val intent = Intent(activity, AboutUsActivity::class.java)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        rootView?.settingsLayout?.setOnClickListener {
            val intent = Intent(activity, SettingsActivity::class.java)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        rootView?.helpLayout?.setOnClickListener {
            val intent = Intent(activity, HelpActivity::class.java)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        // Defaults to false when the key is absent, which hides the help row.
        val helpEnabled: Boolean? =
            PreferenceHelper.get("helpEnabled", false, sharedPreferences)

        // If the helper returns null, the layout's own visibility for the help row is kept.
        if (helpEnabled != null) {
            if(!helpEnabled){
                rootView?.helpLayout?.visibility=View.GONE
            }
            else{
                rootView?.helpLayout?.visibility=View.VISIBLE
            }
        }

        // The banner list is hidden when the parsed list is empty; otherwise it gets a vertical
        // linear list with default item animations.
        if (moreBannersList.size == 0) {
            rootView?.recyclerMoreBanners?.visibility = View.GONE
        } else {
            rootView?.recyclerMoreBanners?.visibility = View.VISIBLE
            activity?.let { activity ->
                val moreBannerAdapter =
                    MoreBannerAdapter(activity, moreBannersList)
                val layoutManager = LinearLayoutManager(getActivity())
                rootView?.recyclerMoreBanners?.layoutManager = layoutManager
                rootView?.recyclerMoreBanners?.itemAnimator = DefaultItemAnimator()
                rootView?.recyclerMoreBanners?.adapter = moreBannerAdapter
            }
        }
    }


    /**
     * Gives every item equal padding on all four sides, half of the given space each. Adjacent
     * items therefore add up to the full space. It uses no state from the fragment.
     */
    inner class SpacesItemDecoration(space: Int) : RecyclerView.ItemDecoration() {
        private val halfSpace: Int = space / 2
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.top = halfSpace
            outRect.bottom = halfSpace
            outRect.left = halfSpace
            outRect.right = halfSpace
        }
    }

    // Refreshes the shown name and avatar when the profile image changes
    private val profileImageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Runs on each "ProfileImage" local broadcast. It re-reads the name and image URL from
        // preferences, using the same rules as initComponents, and redraws only the header. Glide
        // is bound to the activity here. rootView is always set by this point, because the
        // receiver is registered only after inflation.
        @SuppressLint("AutoDispose", "SetTextI18n", "CheckResult")
        override fun onReceive(context: Context, intent: Intent) {
            activity?.let {
                val sharedPreferences =
                    PreferenceHelper.defaultPrefs(it);
                val firstName = PreferenceHelper.get<String>("firstName", null, sharedPreferences) ?: ""
                val lastName = PreferenceHelper.get<String>("lastName", null, sharedPreferences) ?: ""
                val profileImageUrl = PreferenceHelper.get<String>("profileImage", null, sharedPreferences) ?: "";
                rootView?.fullName?.text = "$firstName $lastName"

                // profileImageUrl is already non-null here, so isNullOrEmpty behaves like an
                // emptiness check.
                if (profileImageUrl.isNullOrEmpty() || profileImageUrl.contains("/image/no_image.jpg")) {
                    rootView?.profileImageView?.visibility = View.GONE
                    rootView?.noProfileImageLayout?.visibility = View.VISIBLE;
                    rootView?.noProfileImageLayout?.setCircleContainedDrawable(
                        Color.parseColor(
                            ColorHelper.getSecondaryColor()
                        )
                    )
                    rootView?.userName?.text = getUserShortName(
                        firstName, lastName
                    )
                } else {
                    rootView?.profileImageView?.visibility = View.VISIBLE
                    rootView?.noProfileImageLayout?.visibility = View.GONE;
                    Glide.with(it)
                        .load(profileImageUrl)
                        .placeholder(ColorDrawable(Color.parseColor(ColorHelper.getSecondaryColor())))
                        .into(rootView?.profileImageView!!)
                }
            }
        }
    }

    /**
     * Unregisters before super.onDestroyView, so no broadcast can reach the receiver after the
     * binding's views are released.
     */
    override fun onDestroyView() {
        activity?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(profileImageReceiver)
        }
        super.onDestroyView()
    }

    /**
     * Called when a transaction shows or hides this fragment, not when its view is created.
     * Re-parsing the arguments lets a changed banner JSON string appear each time the screen is
     * shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            arguments?.let {
                moreBannersList = ArrayList()
                moreBannersList =
                    Gson().fromJson(
                        it.getString("moreBannersListString"),
                        object : TypeToken<ArrayList<MoreBannerInfo>>() {}.type
                    )

            }
            // A new adapter and layout manager are set on each show, so the list is rebuilt from
            // the freshly parsed banners rather than updated in place.
            if (moreBannersList.size == 0) {
                rootView?.recyclerMoreBanners?.visibility = View.GONE
            } else {
                rootView?.recyclerMoreBanners?.visibility = View.VISIBLE
                activity?.let { activity ->
                    val moreBannerAdapter =
                        MoreBannerAdapter(activity, moreBannersList)
                    val layoutManager = LinearLayoutManager(getActivity())
                    rootView?.recyclerMoreBanners?.layoutManager = layoutManager
                    rootView?.recyclerMoreBanners?.itemAnimator = DefaultItemAnimator()
                    rootView?.recyclerMoreBanners?.adapter = moreBannerAdapter
                }
            }
            // Only the visibility change is logged; hiding leaves all views as they are.
            LogEx.d(TAG, "more fragment shown")
        } else {
            LogEx.d(TAG, "more fragment hidden")
        }
    }

}
