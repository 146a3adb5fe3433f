/*
 * Drives the home screen's vertical list, where each row is one card: payment alerts, invites,
 * banners, packages, the next booking, body-scan results, stats, milestones or quick-access
 * buttons. Two parallel lists feed it. homeViewList gives each position's view-type ordinal, and
 * arrayofMultimap gives, for the same position, a map from that ordinal to the row's data object;
 * several card types instead read the shared HomeInfo and SiteDetailsInfo directly. RecyclerView
 * asks getItemViewType for the ordinal, onCreateViewHolder inflates the matching binding into a
 * holder, and onBindViewHolder sends the holder to one initLayout method. Those methods fill the
 * views and attach click listeners that start activities, push a fragment, or call back through
 * SwitchFragmentListener and CheckInHomeListener. The upcoming-session card also runs a single
 * CountDownTimer, guarded by the adapter-wide timeWorking flag.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.ActivePackages
import com.solvilin.client.data.response.ContentBannerInfo
import com.solvilin.client.data.response.EvoltScanInfo
import com.solvilin.client.data.response.HomeBannerInfo
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.data.response.MilestonesInfo
import com.solvilin.client.data.response.SessionCheckInData
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.EvoltBannerBlockBinding
import com.solvilin.client.databinding.FailedPaymentBlockBinding
import com.solvilin.client.databinding.IntroofferPackagesBlockBinding
import com.solvilin.client.databinding.MilestoneBlockBinding
import com.solvilin.client.databinding.NewsFeedBlockBinding
import com.solvilin.client.databinding.OutstandingPaymentBlockBinding
import com.solvilin.client.databinding.PackageOnholdBlockBinding
import com.solvilin.client.databinding.PendingAgreementBlockBinding
import com.solvilin.client.databinding.QuickAccessBlockBinding
import com.solvilin.client.databinding.SessionInviteBlockBinding
import com.solvilin.client.databinding.StatsBlockBinding
import com.solvilin.client.databinding.UpcomingSessionBlockBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.calculateStartTimeDiff
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.referFriendSetContainedButton
import com.solvilin.client.extensions.buyGiftSetOutlinedButton
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.extensions.tomorrowDate
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.infinitecycle.JWPlayerActivity
import com.solvilin.client.onesignal.DeepLinkManager
import com.solvilin.client.view.activity.BannerDetailActivity
import com.solvilin.client.view.activity.BodyFatGraphActivity
import com.solvilin.client.view.activity.BuyAGiftCardActivity
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.BuyPackageDetailActivity
import com.solvilin.client.view.activity.EvoltResultsActivity
import com.solvilin.client.view.activity.FailedPaymentsActivity
import com.solvilin.client.view.activity.LbmGraphActivity
import com.solvilin.client.view.activity.NavigatePackageType
import com.solvilin.client.view.activity.OutstandingPaymentActivity
import com.solvilin.client.view.activity.PackageAgreementMode
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.PaymentType
import com.solvilin.client.view.activity.PendingAgreementsActivity
import com.solvilin.client.view.activity.PkgAgreementActivity
import com.solvilin.client.view.activity.ReferAFriendActivity
import com.solvilin.client.view.activity.SessionDetailActivity
import com.solvilin.client.view.activity.SessionInvitesActivity
import com.solvilin.client.view.activity.SlideCheckInActivity
import com.solvilin.client.view.activity.StatsActivity
import com.solvilin.client.view.activity.VflGraphActivity
import com.solvilin.client.view.activity.WeightGraphActivity
import com.solvilin.client.view.callbacks.CheckInHomeListener
import com.solvilin.client.view.callbacks.ContentBannerListListener
import com.solvilin.client.view.callbacks.SwitchFragmentListener
import com.solvilin.client.view.fragment.BannerType
import com.solvilin.client.view.fragment.HomeViewType
import com.solvilin.client.view.fragment.NewsFeedFragment
import com.solvilin.client.view.fragment.NewsNavigation
import com.solvilin.client.view.widgets.CustomTypefaceSpan
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * Both listener parameters may be null; each call through them uses a safe call, so a missing
 * listener turns the tap into a no-op. checkInHomeListener is not nullable and is called directly
 * once a live-session link is opened. homeInfo and siteDetailsInfo are read on every bind, so the
 * values they hold at bind time decide what each card shows.
 */
class HomeAdapter(
    val mContext1: FragmentActivity,
    private val homeViewList: ArrayList<Int>,
    private var homeInfo: HomeInfo,
    private val arrayofMultimap: ArrayList<HashMap<Int, Any>>,
    private var switchFragmentListener: SwitchFragmentListener?,
    private var contentBannerListListener: ContentBannerListListener?,
    private var checkInHomeListener: CheckInHomeListener,
    private var siteDetailsInfo: SiteDetailsInfo
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced on every milestone bind, so it always refers to the adapter built for the most
     * recently bound milestone row.
     */
    private lateinit var milestoneBlockAdapter: MilestoneBlockAdapter
    /**
     * lateinit and assigned only in startCountDownTimer; reading it before a timer has been
     * started throws UninitializedPropertyAccessException.
     */
    lateinit var countdownTimer: CountDownTimer
    /**
     * The same FragmentActivity, seen through its Activity type. Most bind code uses it for
     * resources, startActivity and overridePendingTransition. Fragment transactions and the
     * package manager go through mContext1.
     */
    val mContext: Activity = mContext1
    /**
     * Default preferences are opened once, when the adapter is built. The click handlers open
     * their own preference instances when they write flags.
     */
    val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(this.mContext)
    /**
     * firstName and siteName are read a single time at construction, so later changes to those
     * preferences are not seen by this adapter instance.
     */
    val firstName = prefs.getString("firstName", null)
    val siteName = prefs.getString("siteName", null)

    /**
     * Duration in milliseconds of the timer that was last started. It is written only by
     * startCountDownTimer.
     */
    var timeInMilliSeconds: Long = 0
    /**
     * Set to true after the first countdown starts, so later rebinds of the session card do not
     * start a second timer. onTick also checks it before touching the UI.
     */
    private var timeWorking = false

    /**
     * The row count comes from arrayofMultimap, while getItemViewType indexes homeViewList. Both
     * lists must hold the same number of entries in the same order, or an index lookup fails.
     */
    override fun getItemCount(): Int {
        return arrayofMultimap.size
    }

    /**
     * Each view-type ordinal maps to one generated binding class and its holder. The checks are
     * independent ifs that return early, so their order does not matter as long as the ordinals
     * differ.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == HomeViewType.TYPE_FAILED_PAYMENT.ordinal) {
            val binding =
                FailedPaymentBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return FailedPaymentHolder(binding)
        }
        if (viewType == HomeViewType.TYPE_OUTSTANDING_PAYMENT.ordinal) {
            val binding =
                OutstandingPaymentBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return OutstandingPaymentHolder(binding)
        }
        if (viewType == HomeViewType.TYPE_SESSION_INVITE.ordinal) {
            val binding =
                SessionInviteBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return SessionInvitesHolder(binding)
        }
        if (viewType == HomeViewType.TYPE_PACKAGE_ON_HOLD.ordinal) {
            val binding =
                PackageOnholdBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return PackageOnHoldHolder(binding)
        }
        if (viewType == HomeViewType.TYPE_PENDING_AGREEMENT.ordinal) {
            val binding =
                PendingAgreementBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return PendingAgreementHolder(binding)
        }
        // Home, content and body banners all inflate the same news-feed block and share
        // NewsFeedHolder. A holder recycled between these three types is rebound by whichever
        // initLayout matches the new type.
        if (viewType == HomeViewType.TYPE_HOME_BANNER.ordinal) {
            val binding =
                NewsFeedBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return NewsFeedHolder(binding)
        }
        if (viewType == HomeViewType.TYPE_PACKAGES.ordinal) {
            val binding =
                IntroofferPackagesBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return IntroOfferPackagesHolder(binding)
        }
        if (viewType == HomeViewType.TYPE_SESSIONS.ordinal) {
            val binding =
                UpcomingSessionBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return UpcomingSessionHolder(binding)
        }
        if (viewType == HomeViewType.TYPE_CONTENT_BANNER.ordinal) {
            val binding =
                NewsFeedBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return NewsFeedHolder(binding)
        }
        if (viewType == HomeViewType.TYPE_BODY_BANNER.ordinal) {
            val binding =
                NewsFeedBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return NewsFeedHolder(binding)
        }
        if (viewType == HomeViewType.TYPE_EVOLT_BANNER.ordinal) {
            val binding =
                EvoltBannerBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return EvoltBannerHolder(binding)
        }
        if (viewType == HomeViewType.TYPE_STATS.ordinal) {
            val binding =
                StatsBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return StatsHolder(binding)
        }
        if (viewType == HomeViewType.TYPE_MILESTONE.ordinal) {
            val binding =
                MilestoneBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return MilestonesHolder(binding)
        }
        if (viewType == HomeViewType.TYPE_QUICK_ACCESS.ordinal) {
            val binding =
                QuickAccessBlockBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return QuickAccessHolder(binding)
        }
        // Any ordinal not matched above, including the -1 that getItemViewType returns for an
        // unknown entry, gets a failed-payment block. onBindViewHolder has no branch for -1, so
        // such a row is inflated but never bound.
        val binding =
            FailedPaymentBlockBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return FailedPaymentHolder(binding)
    }

    /**
     * Passes each recognised ordinal through unchanged and returns -1 for anything else. For
     * example, if homeViewList[3] holds TYPE_STATS.ordinal, position 3 reports that ordinal. A
     * value outside HomeViewType reports -1.
     */
    override fun getItemViewType(position: Int): Int {
        // The declared Int? never holds null here, because the list holds non-null Int. The null
        // checks in the branches below therefore always pass.
        val viewType: Int? = homeViewList[position]
        if (viewType != null &&
            viewType == HomeViewType.TYPE_FAILED_PAYMENT.ordinal
        )
            return HomeViewType.TYPE_FAILED_PAYMENT.ordinal
        else if (viewType != null &&
            viewType == HomeViewType.TYPE_OUTSTANDING_PAYMENT.ordinal
        )
            return HomeViewType.TYPE_OUTSTANDING_PAYMENT.ordinal
        else if (viewType != null &&
            viewType == HomeViewType.TYPE_SESSION_INVITE.ordinal
        )
            return HomeViewType.TYPE_SESSION_INVITE.ordinal
        else if (viewType != null &&
            viewType == HomeViewType.TYPE_PACKAGE_ON_HOLD.ordinal
        )
            return HomeViewType.TYPE_PACKAGE_ON_HOLD.ordinal
        else if (viewType != null &&
            viewType == HomeViewType.TYPE_PENDING_AGREEMENT.ordinal
        )
            return HomeViewType.TYPE_PENDING_AGREEMENT.ordinal
        else if (viewType != null &&
            viewType == HomeViewType.TYPE_HOME_BANNER.ordinal
        )
            return HomeViewType.TYPE_HOME_BANNER.ordinal
        else if (viewType != null &&
            viewType == HomeViewType.TYPE_PACKAGES.ordinal
        )
            return HomeViewType.TYPE_PACKAGES.ordinal
        else if (viewType != null &&
            viewType == HomeViewType.TYPE_SESSIONS.ordinal
        )
            return HomeViewType.TYPE_SESSIONS.ordinal
        else if (viewType != null &&
            viewType == HomeViewType.TYPE_CONTENT_BANNER.ordinal
        )
            return HomeViewType.TYPE_CONTENT_BANNER.ordinal
        else if (viewType != null &&
            viewType == HomeViewType.TYPE_BODY_BANNER.ordinal
        )
            return HomeViewType.TYPE_BODY_BANNER.ordinal
        else if (viewType != null &&
            viewType == HomeViewType.TYPE_EVOLT_BANNER.ordinal
        )
            return HomeViewType.TYPE_EVOLT_BANNER.ordinal
        else if (viewType != null &&
            viewType == HomeViewType.TYPE_STATS.ordinal
        )
            return HomeViewType.TYPE_STATS.ordinal
        else if (viewType != null &&
            viewType == HomeViewType.TYPE_MILESTONE.ordinal
        )
            return HomeViewType.TYPE_MILESTONE.ordinal
        else if (viewType != null &&
            viewType == HomeViewType.TYPE_QUICK_ACCESS.ordinal
        )
            return HomeViewType.TYPE_QUICK_ACCESS.ordinal
        else return -1
    }

    /**
     * Dispatch uses holder.itemViewType, the type this holder was created for, and not a fresh
     * lookup. Each cast matches the holder class that onCreateViewHolder built for that ordinal.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder.itemViewType) {
            HomeViewType.TYPE_FAILED_PAYMENT.ordinal -> {
                this.initLayoutFailedPayment(
                    holder as FailedPaymentHolder, position
                )
            }
            HomeViewType.TYPE_OUTSTANDING_PAYMENT.ordinal -> {
                this.initLayoutOutstandingPayment(
                    holder as OutstandingPaymentHolder, position
                )
            }
            HomeViewType.TYPE_SESSION_INVITE.ordinal -> {
                this.initLayoutSessionInvites(
                    holder as SessionInvitesHolder, position
                )
            }
            HomeViewType.TYPE_PACKAGE_ON_HOLD.ordinal -> {
                this.initLayoutPackageOnHold(
                    holder as PackageOnHoldHolder, position
                )
            }
            HomeViewType.TYPE_PENDING_AGREEMENT.ordinal -> {
                this.initLayoutPendingAgreement(
                    holder as PendingAgreementHolder, position
                )
            }
            HomeViewType.TYPE_HOME_BANNER.ordinal -> {
                this.initLayoutHomeBanner(
                    holder as NewsFeedHolder, position
                )
            }
            HomeViewType.TYPE_PACKAGES.ordinal -> {
                this.initLayoutIntroOfferPackage(
                    holder as IntroOfferPackagesHolder, position
                )
            }
            HomeViewType.TYPE_SESSIONS.ordinal -> {
                this.initLayoutUpcomingSession(
                    holder as UpcomingSessionHolder, position
                )
            }
            HomeViewType.TYPE_CONTENT_BANNER.ordinal -> {
                this.initLayoutContentBanner(
                    holder as NewsFeedHolder, position
                )
            }
            HomeViewType.TYPE_BODY_BANNER.ordinal -> {
                this.initLayoutBodyBanner(
                    holder as NewsFeedHolder, position
                )
            }
            HomeViewType.TYPE_EVOLT_BANNER.ordinal -> {
                this.initLayoutEvoltBanner(
                    holder as EvoltBannerHolder, position
                )
            }
            HomeViewType.TYPE_STATS.ordinal -> {
                this.initLayoutStats(
                    holder as StatsHolder, position
                )
            }
            HomeViewType.TYPE_MILESTONE.ordinal -> {
                this.initLayoutMilestone(
                    holder as MilestonesHolder, position
                )
            }
            HomeViewType.TYPE_QUICK_ACCESS.ordinal -> {
                this.initLayoutQuickAccess(
                    holder as QuickAccessHolder, position
                )
            }
        }
    }

    /**
     * Fills the body-scan card from the newest entry and wires five tap targets. Each target opens
     * a results or graph screen with the full scan list as JSON.
     */
    private fun initLayoutEvoltBanner(holder: EvoltBannerHolder, position: Int) {
        val data = arrayofMultimap[position]
        // getValue throws NoSuchElementException if the map at this position has no entry under
        // the evolt ordinal. The cast assumes the entry is an EvoltScanInfo.
        val itemData = data.getValue(HomeViewType.TYPE_EVOLT_BANNER.ordinal) as EvoltScanInfo
        val evoltData = itemData.data

        // Index 0 is read without a size check, so the scan list must hold at least one entry. Its
        // UTC timestamp is reformatted from DateFormat13 to DateFormat22 for the title.
        val evoltDateText = convertDate(
            evoltData[0].utcCreated,
            DateFormat.DateFormat13.value,
            DateFormat.DateFormat22.value
        )

        // Both fonts are loaded from the app's assets on every bind of this card.
        val typeface =
            Typeface.createFromAsset(mContext.assets, "fonts/averta_semibold.otf")
        val typeface2 =
            Typeface.createFromAsset(mContext.assets, "fonts/averta_regular.otf")

        val stringList = this.mContext.resources.getString(R.string.labelEvoltScan) + evoltDateText
        val str = SpannableString(stringList)
        // The first ten characters of the label-plus-date title get the semibold face, and
        // everything from index 11 to the end gets the regular face. The span ranges are fixed
        // offsets, so they depend on the length of the labelEvoltScan resource.
        str.setSpan(
            CustomTypefaceSpan("", typeface),
            0,
            10,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        str.setSpan(
            CustomTypefaceSpan("", typeface2),
            11,
            str.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        holder.blockTitle.text = str
        holder.seeAllResults.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // The four figures shown come only from the first scan entry, converted with toString, so
        // numeric formatting follows the field types in EvoltScanInfo.
        holder.tvWeightAmount.text = evoltData[0].weightResult.toString()
        holder.tvBodyFatPercentAmount.text = evoltData[0].bodyFatPercentage.toString()
        holder.tvLbmAmount.text = evoltData[0].leanBodyMassResult.toString()
        holder.tvVflAmount.text = evoltData[0].visceralFatLevel.toString()
        // Serialised once per bind and captured by all five click listeners below. Every
        // destination screen receives the same string under the "evoltResultList" extra.
        val evoltDataArrayString = Gson().toJson(evoltData)

        holder.seeAllResults.setOnClickListener {
            val intent = Intent(mContext, EvoltResultsActivity::class.java)
            intent.putExtra(
                "evoltResultList",
                evoltDataArrayString
            )
            mContext.startActivity(intent)
            mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        holder.weightLayout.setOnClickListener {
            val intent = Intent(mContext, WeightGraphActivity::class.java)
            intent.putExtra("evoltResultList", evoltDataArrayString)
            mContext.startActivity(intent)
            mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        holder.bodyFatLayout.setOnClickListener {
            val intent = Intent(mContext, BodyFatGraphActivity::class.java)
            intent.putExtra("evoltResultList", evoltDataArrayString)
            mContext.startActivity(intent)
            mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        holder.lbmLayout.setOnClickListener {
            val intent = Intent(mContext, LbmGraphActivity::class.java)
            intent.putExtra("evoltResultList", evoltDataArrayString)
            mContext.startActivity(intent)
            mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        holder.vflLayout.setOnClickListener {
            val intent = Intent(mContext, VflGraphActivity::class.java)
            intent.putExtra("evoltResultList", evoltDataArrayString)
            mContext.startActivity(intent)
            mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * Builds a horizontal nested list of milestones for this row. A new child adapter is created
     * on every bind and given the lifetime attendance total from homeInfo.
     */
    private fun initLayoutMilestone(holder: MilestonesHolder, position: Int) {
        val data = arrayofMultimap[position]
        // The unchecked cast trusts that the map stores an ArrayList of MilestonesInfo under the
        // milestone ordinal.
        val itemData = data.getValue(HomeViewType.TYPE_MILESTONE.ordinal) as ArrayList<MilestonesInfo>
        // sortBy sorts in place, so the list held inside arrayofMultimap itself is reordered
        // ascending by totalAttended. For example, counts 50, 10, 25 become 10, 25, 50. Sorting is
        // skipped for lists of zero or one item.
        if(itemData.count() > 1)
            itemData.sortBy { it.totalAttended }

        // A new LinearLayoutManager and item animator are set on each bind, replacing any from an
        // earlier bind of a recycled holder.
        val layoutManager = LinearLayoutManager(mContext1, RecyclerView.HORIZONTAL, false)
        holder.rvMilestoneList.layoutManager = layoutManager
        holder.rvMilestoneList.itemAnimator = DefaultItemAnimator()
        this.milestoneBlockAdapter = MilestoneBlockAdapter(mContext1, itemData, homeInfo.statsLifetime)
        holder.rvMilestoneList.adapter = milestoneBlockAdapter
    }

    /**
     * Shows a CMS banner image. The card becomes tappable only when the banner has a link, and the
     * title strip is always hidden.
     */
    private fun initLayoutHomeBanner(holder: NewsFeedHolder, position: Int) {
        val data = arrayofMultimap[position]
        val itemData = data.getValue(HomeViewType.TYPE_HOME_BANNER.ordinal) as HomeBannerInfo
        holder.newsTitleLayout.visibility = View.GONE
        // With an empty bannerLink no listener is set here. A recycled holder can still carry the
        // listener from an earlier bind.
        if(itemData.bannerLink.isNotEmpty()) {
            holder.headlineCardView.setOnClickListener {
                Log.d("", "HomeBannerLink== " + itemData.bannerLink)
                // The analytics event is logged on each tap, before the link is followed.
                GTMLogger.logBannerEvent(mContext, "CMS Banner","view", itemData.title, "HomeBanner")
                // Links containing "spivihome" are sent to an external app instead of the
                // deep-link manager. Any other link goes to DeepLinkManager with the banner title.
                if (itemData.bannerLink.contains("spivihome")) {
                    // If the package is present, its launcher intent is started. A null launch
                    // intent, meaning no launcher activity, makes the tap do nothing.
                    if (appInstalledOrNot("com.spivitech.Spivi.Home")) {
                        val launchIntent: Intent? =
                            mContext1.packageManager.getLaunchIntentForPackage("com.spivitech.Spivi.Home")
                        if (launchIntent != null) {
                            mContext1.startActivity(launchIntent)
                        }
                    } else {
                        // A market: URI opens the store app. If no activity can handle it,
                        // ActivityNotFoundException is caught and the web store page is opened
                        // instead.
                        try {
                            mContext.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW, Uri.parse(
                                        "market://details?id=${"com.spivitech.Spivi.Home"}"
                                    )
                                )
                            )
                        } catch (anfe: android.content.ActivityNotFoundException) {
                            mContext.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW, Uri.parse(
                                        "https://play.google.com/store/apps/details?id=${"com.spivitech.Spivi.Home"}"
                                    )
                                )
                            )
                        }
                    }
                } else {
                    DeepLinkManager.handleContentfulDeepLink(
                        mContext,
                        itemData.bannerLink,
                        itemData.title
                    )
                }
            }
        }

        // An empty image string loads the bundled no_img drawable. Both paths show a
        // primary-colour placeholder and round the corners by 12 pixels.
        if (itemData.image.isEmpty()) {
            Glide.with(mContext).load(R.drawable.no_img).placeholder(
                ColorDrawable(
                    Color.parseColor(ColorHelper.primaryColor)
                )
            ).transform(RoundedCorners(12)).into(holder.newsCoverImage)
        } else {
            // The stored image value has the "https:" scheme put in front of it before Glide loads
            // it.
            val imageUrl = "https:" + itemData.image
            Glide.with(mContext).load(imageUrl).placeholder(
                ColorDrawable(
                    Color.parseColor(ColorHelper.primaryColor)
                )
            ).transform(RoundedCorners(12)).into(holder.newsCoverImage)
        }
    }

    /**
     * Tapping a content banner opens the news feed inside this activity, not in a new one. The
     * banner image is loaded the same way as for the home banner.
     */
    private fun initLayoutContentBanner(holder: NewsFeedHolder, position: Int) {
        val data = arrayofMultimap[position]
        val itemData = data.getValue(HomeViewType.TYPE_CONTENT_BANNER.ordinal) as ContentBannerInfo
        holder.newsTitleLayout.visibility = View.GONE
        holder.headlineCardView.setOnClickListener {
            LogEx.d("HomeAdapter", "Digital tab is off")
            val newsFeedFragment = NewsFeedFragment()
            val bundle = Bundle()
            // The active-package list is serialised when the tap happens, so it reflects homeInfo
            // as it is at that moment and not as it was at bind time.
            val activePackagesListString = Gson().toJson(homeInfo.cmsActivePackages)
            bundle.putString(
                "activePackagesListString",
                activePackagesListString
            )
            // The NewsNavigation.Home ordinal tells the fragment which screen opened it.
            bundle.putInt("newsNavigation", NewsNavigation.Home.ordinal)
            newsFeedFragment.arguments = bundle
            // add rather than replace keeps the current fragment under the new one in
            // R.id.container. addToBackStack(null) lets Back pop the news feed and return to home.
            val transaction = mContext1.supportFragmentManager.beginTransaction()
            transaction.add(
                R.id.container,
                newsFeedFragment,
                "NewsFeedFragment"
            )
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit()
        }

        if (itemData.image.isEmpty()) {
            Glide.with(mContext).load(R.drawable.no_img).placeholder(
                ColorDrawable(
                    Color.parseColor(ColorHelper.primaryColor)
                )
            ).transform(RoundedCorners(12)).into(holder.newsCoverImage)
        } else {
            val bannerImage = "https:" + itemData.image
            Glide.with(mContext).load(bannerImage).placeholder(
                ColorDrawable(
                    Color.parseColor(ColorHelper.primaryColor)
                )
            ).transform(RoundedCorners(12)).into(holder.newsCoverImage)
        }
    }

    /**
     * Works like the home banner, without the analytics event, and also sets the image's aspect
     * ratio from bannerType.
     */
    private fun initLayoutBodyBanner(holder: NewsFeedHolder, position: Int) {
        val data = arrayofMultimap[position]
        val itemData = data.getValue(HomeViewType.TYPE_BODY_BANNER.ordinal) as HomeBannerInfo
        holder.newsTitleLayout.visibility = View.GONE

        if(itemData.bannerLink.isNotEmpty()) {
            holder.headlineCardView.setOnClickListener {
                Log.d("", "BodyBannerLink== " + itemData.bannerLink)
                if (itemData.bannerLink.contains("spivihome")) {
                    if (appInstalledOrNot("com.spivitech.Spivi.Home")) {
                        val launchIntent: Intent? =
                            mContext1.packageManager.getLaunchIntentForPackage("com.spivitech.Spivi.Home")
                        if (launchIntent != null) {
                            mContext1.startActivity(launchIntent)
                        }
                    } else {
                        try {
                            mContext.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW, Uri.parse(
                                        "market://details?id=${"com.spivitech.Spivi.Home"}"
                                    )
                                )
                            )
                        } catch (anfe: android.content.ActivityNotFoundException) {
                            mContext.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW, Uri.parse(
                                        "https://play.google.com/store/apps/details?id=${"com.spivitech.Spivi.Home"}"
                                    )
                                )
                            )
                        }
                    }
                } else {
                    DeepLinkManager.handleContentfulDeepLink(
                        mContext,
                        itemData.bannerLink,
                        itemData.title
                    )
                }
            }
        }

        // The "H," prefix makes ConstraintLayout work out the height from the width. With 2:1 and
        // a 300-pixel-wide image, the height is 150 pixels; with 4:1 it is 75. Any other
        // bannerType leaves the ratio set by the layout or by an earlier bind.
        if (itemData.bannerType == BannerType.Banner21.value) {
            val params = holder.newsCoverImage.layoutParams as ConstraintLayout.LayoutParams
            // The layout params object is changed in place without a requestLayout call. The new
            // ratio takes effect when the view is next laid out, as the holder is attached.
            params.dimensionRatio = "H,2:1"
        } else if (itemData.bannerType == BannerType.Banner31.value) {
            val params = holder.newsCoverImage.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = "H,3:1"
        } else if (itemData.bannerType == BannerType.Banner41.value) {
            val params = holder.newsCoverImage.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = "H,4:1"
        }

        if (itemData.image.isEmpty()) {
            Glide.with(mContext).load(R.drawable.no_img).placeholder(
                ColorDrawable(
                    Color.parseColor(ColorHelper.primaryColor)
                )
            ).transform(RoundedCorners(12)).into(holder.newsCoverImage)
        } else {
            val bannerImage = "https:" + itemData.image
            Glide.with(mContext).load(bannerImage).placeholder(
                ColorDrawable(
                    Color.parseColor(ColorHelper.primaryColor)
                )
            ).transform(RoundedCorners(12)).into(holder.newsCoverImage)
        }
    }

    /**
     * Asks the package manager for the named package. The lookup throwing NameNotFoundException is
     * the signal that the package is absent. The argument is a package name, whatever the
     * parameter's name suggests.
     */
    fun appInstalledOrNot(uri: String): Boolean {
        val pm: PackageManager = mContext1.packageManager
        var appInstalled: Boolean

        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            appInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            appInstalled = false
        }
        return appInstalled

    }

    /**
     * Reads homeInfo.packages, not the per-position map. "introOffer" and "inactive" each reveal
     * their own sub-layout. Any other value leaves both sub-layouts as the layout or an earlier
     * bind left them.
     */
    private fun initLayoutIntroOfferPackage(
        holder: IntroOfferPackagesHolder,
        position: Int
    ) {
        val data = homeInfo.packages

        when (data) {
            "introOffer" -> {
                holder.introOfferLayout.visibility = View.VISIBLE
                // firstOrNull with an empty-string fallback keeps these two assignments safe when
                // the intro-offer list is empty, before the size checks below.
                holder.introOfferTitle.text = homeInfo.introOffer.firstOrNull()?.packageName ?: ""
                holder.introOfferDescription.text =
                    homeInfo.introOffer.firstOrNull()?.packageDescription ?: ""

                setRectangleOutlinedDrawable(
                    holder.btnIntroOffer, 2,
                    this.mContext.getColorCompat(R.color.grey12),
                    this.mContext.getColorCompat(R.color.white), 50f
                )

                holder.btnIntroOffer.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                // An empty intro-offer list stops here. The layout stays visible with empty title
                // and description, and the button keeps its layout text and has no click listener
                // from this bind.
                if(homeInfo.introOffer.size > 0) {
                    // With several offers, the card shows only a button that opens the full
                    // package list. The price text is still set, but the price view is hidden.
                    if (homeInfo.introOffer.size > 1) {
                        holder.introOfferTitle.visibility = View.GONE
                        holder.introOfferDescription.visibility = View.GONE
                        holder.introOfferPrice.visibility = View.GONE
                        holder.btnIntroOffer.text = this.mContext.resources.getString(R.string.btnViewIntroOffers)
                        holder.introOfferPrice.text = homeInfo.introOffer[0].packagePrice.getPriceText()
                        holder.btnIntroOffer.setOnClickListener {
                            val prefs = PreferenceHelper.defaultPrefs(mContext)
                            prefs.set("parentBuyPackage", NavigatePackageType.Home.ordinal)

                            val intent = Intent(mContext, BuyPackageActivity::class.java)
                            this.mContext.startActivity(intent)
                            this.mContext.overridePendingTransition(
                                R.anim.activity_in,
                                R.anim.activity_out
                            )
                        }
                    } else if (homeInfo.introOffer.size == 1) {
                        // With exactly one offer, title and price are shown and the button opens
                        // that package's detail screen directly.
                        holder.introOfferTitle.visibility = View.VISIBLE
                        holder.introOfferDescription.visibility = View.GONE
                        holder.introOfferPrice.visibility = View.VISIBLE
                        holder.introOfferPrice.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        holder.btnIntroOffer.text =
                            this.mContext.resources.getString(R.string.btnPurchaseIntroOffers)
                        // A positive price is formatted with getPriceText. A price of exactly 0.0
                        // hides the price view instead of showing a zero amount.
                        if (homeInfo.introOffer[0].packagePrice > 0) {
                            holder.introOfferPrice.text =
                                homeInfo.introOffer[0].packagePrice.getPriceText()
                        } else if (homeInfo.introOffer[0].packagePrice == 0.0) {
                            holder.introOfferPrice.visibility = View.GONE
                        }
                        holder.btnIntroOffer.setOnClickListener {
                            val prefs = PreferenceHelper.defaultPrefs(mContext)
                            prefs.set("parentBuyPackage", NavigatePackageType.Home.ordinal)

                            // The site comes from the "recentSiteID" preference and falls back to
                            // an empty string when it is unset.
                            val siteID = prefs.getString("recentSiteID", null) ?: ""
                            val intent = Intent(mContext, BuyPackageDetailActivity::class.java)
                            intent.putExtra(
                                "packageID",
                                homeInfo.introOffer[0].packageID
                            )
                            intent.putExtra("siteID", siteID)
                            this.mContext.startActivity(intent)
                            this.mContext.overridePendingTransition(
                                R.anim.activity_in,
                                R.anim.activity_out
                            )
                        }
                    }
                }
            }
            "inactive" -> {
                // Shown when the member has no active package. The button goes to the package list
                // after recording Home as the buy flow's parent in preferences.
                holder.noActivePackagesLayout.visibility = View.VISIBLE
                setRectangleOutlinedDrawable(
                    holder.btnNoActPackages, 2,
                    this.mContext.getColorCompat(R.color.grey12),
                    this.mContext.getColorCompat(R.color.white), 50f
                )
                holder.btnNoActPackages.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

                holder.btnNoActPackages.setOnClickListener {
                    val prefs = PreferenceHelper.defaultPrefs(mContext)
                    prefs.set("parentBuyPackage", NavigatePackageType.Home.ordinal)

                    val intent = Intent(mContext, BuyPackageActivity::class.java)
                    this.mContext.startActivity(intent)
                    this.mContext.overridePendingTransition(
                        R.anim.activity_in,
                        R.anim.activity_out
                    )
                }
            }
        }
    }

    /**
     * Draws the next-booking card from homeInfo.nextBooking[0], or an explore prompt for
     * "noBookings". Any other sessions value leaves the card untouched. The "upcoming" branch
     * assumes nextBooking has at least one entry.
     */
    private fun initLayoutUpcomingSession(
        holder: UpcomingSessionHolder,
        position: Int
    ) {
        when (homeInfo.sessions) {
            "upcoming" -> {
                holder.noFutureBookingLayout.visibility = View.GONE
                holder.upComingBookingLayout.visibility = View.VISIBLE
                holder.seeFullSchedule.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                holder.seeFullSchedule.text =
                    this.mContext.resources.getString(R.string.labelSeeFullSchedule)
                val sessionMainDate = homeInfo.nextBooking[0].digitalSessionDate
                // The session date is compared as a string with currentDate() and tomorrowDate(),
                // so all three must share one format. Otherwise the title falls through to the
                // formatted "Next up on" date.
                if (sessionMainDate == currentDate()) {
                    holder.blockTitle.text =
                        this.mContext.resources.getString(R.string.labelNextUpToday)
                } else {
                    if (sessionMainDate == tomorrowDate()) {
                        holder.blockTitle.text =
                            this.mContext.resources.getString(R.string.labelNextUpTomorrow)
                    } else {
                        // The date is converted from DateFormat2 to DateFormat11 for the title.
                        // The "Next up on" wording is built in code and not taken from string
                        // resources.
                        val startDate = convertDate(
                            homeInfo.nextBooking[0].digitalSessionDate,
                            DateFormat.DateFormat2.value,
                            DateFormat.DateFormat11.value
                        )
                        holder.blockTitle.text = "Next up on $startDate"
                    }
                }
                holder.sessionName.text = homeInfo.nextBooking[0].sessionName
                holder.sessionTime.text = homeInfo.nextBooking[0].digitalStartTime
                holder.sessionTimeDuration.text = homeInfo.nextBooking[0].duration
                holder.sessionType.text = homeInfo.nextBooking[0].instructorName

                holder.timeZoneShortName.text = homeInfo.nextBooking[0].digitalTimeZone
                // The time-zone chip uses the secondary colour at alpha 25 of 255, about ten
                // percent opacity, as its fill with a 75 corner radius. The text uses the same
                // colour at full opacity.
                setRectangleContainedDrawable(
                    holder.timeZoneShortNameLayout,
                    ColorUtils.setAlphaComponent(
                        Color.parseColor(ColorHelper.secondaryColor),
                        25
                    ),
                    75f
                )
                holder.timeZoneShortName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

                // Digital sessions get a live-stream icon in front of the name. The two leading
                // spaces give the ImageSpan one character to replace, at range 0 to 1, and leave
                // one space as a gap before the name.
                if (homeInfo.nextBooking[0].digitalLocation || homeInfo.nextBooking[0].sessionLocationType == "digital") {
                    val imageSpan =
                        ImageSpan(this.mContext, R.drawable.ic_live_stream)
                    val spannable =
                        SpannableStringBuilder("  ${homeInfo.nextBooking[0].sessionName}")
                    spannable.setSpan(
                        imageSpan,
                        0,
                        1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    holder.sessionName.text = spannable
                }

                // The site line is the site alone, or "site • room" when a room name is present.
                if (homeInfo.nextBooking[0].roomName.isEmpty()) {
                    holder.siteName.text = homeInfo.nextBooking[0].siteName
                } else {
                    holder.siteName.text =
                        homeInfo.nextBooking[0].siteName + " • " + homeInfo.nextBooking[0].roomName
                }

                holder.checkIn.text = this.mContext.resources.getString(R.string.btnCheckin)
                holder.checkIn.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

                holder.zoomLayout.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))

                // Does nothing while zoomJoinURL is null or empty. Otherwise the URL picks the
                // target, and after any of the three launches the check-in is posted through
                // checkInHomeListener with the booking ID.
                holder.zoomLayout.setOnClickListener {
                    if (!homeInfo.nextBooking[0].zoomJoinURL.isNullOrEmpty()) {
                        val zoomURL = homeInfo.nextBooking[0].zoomJoinURL
                        // A URL containing "zoom" is handed to the system with ACTION_VIEW. A URL
                        // on either JW Player host is played in JWPlayerActivity. Any other URL
                        // opens in BannerDetailActivity titled with the session name.
                        if (zoomURL.contains("zoom")) {
                            val openURL = Intent(Intent.ACTION_VIEW)
                            openURL.data = Uri.parse(zoomURL)
                            this.mContext.startActivity(openURL)
                        } else if (zoomURL.contains("cdn.jwplayer.com") || zoomURL.contains("content.jwplatform.com")) {
                            // videoScreenType 1 is passed as a raw integer that JWPlayerActivity
                            // reads.
                            val intent = Intent(mContext, JWPlayerActivity::class.java)
                            intent.putExtra(
                                "playerUrl",
                                zoomURL
                            )
                            intent.putExtra("videoScreenType", 1)
                            this.mContext.startActivity(intent)
                        } else {
                            val intent = Intent(mContext, BannerDetailActivity::class.java)
                            intent.putExtra("bannerLink", zoomURL)
                            intent.putExtra("title", homeInfo.nextBooking[0].sessionName)
                            this.mContext.startActivity(intent)
                            this.mContext.overridePendingTransition(
                                R.anim.activity_in,
                                R.anim.activity_out
                            )
                        }
                        checkInHomeListener.postCheckIn(bookingID = homeInfo.nextBooking[0].bookingID)
                    }

                }

                // Sets the "reloadMyBooking" flag before asking the host to switch to the My
                // Bookings tab. If switchFragmentListener is null, the flag is still written.
                holder.seeFullSchedule.setOnClickListener {
                    val prefs = PreferenceHelper.defaultPrefs(
                        OFSApplication.getContext()
                    )
                    prefs.set("reloadMyBooking", true)

                    switchFragmentListener?.switchTab(this.mContext.resources.getString(R.string.tabMyBookings))
                }

                // Opens the session detail screen with the session ID, the raw session date and
                // the site ID of the next booking.
                holder.upComingBookingSubLayout.setOnClickListener {
                    val intent = Intent(mContext, SessionDetailActivity::class.java)
                    intent.putExtra(
                        "sessionID", homeInfo.nextBooking[0].sessionID
                    )
                    intent.putExtra(
                        "sessionDate", homeInfo.nextBooking[0].sessionDate
                    )
                    intent.putExtra(
                        "siteID", homeInfo.nextBooking[0].siteID
                    )
                    this.mContext.startActivity(intent)
                    this.mContext.overridePendingTransition(
                        R.anim.activity_in,
                        R.anim.activity_out
                    )
                }

                // Packs the booking's display fields into a SessionCheckInData extra for the
                // slide-to-check-in screen. The argument order must match that class's
                // constructor.
                holder.checkIn.setOnClickListener {
                    val sessionCheckInData = SessionCheckInData(
                        homeInfo.nextBooking[0].sessionName,
                        homeInfo.nextBooking[0].instructorName,
                        homeInfo.nextBooking[0].bookingID,
                        homeInfo.nextBooking[0].siteName,
                        homeInfo.nextBooking[0].roomName,
                        homeInfo.nextBooking[0].startTime,
                        homeInfo.nextBooking[0].digitalStartTime,
                        homeInfo.nextBooking[0].duration
                    )

                    val intent = Intent(mContext, SlideCheckInActivity::class.java)
                    intent.putExtra("sessionCheckInData", sessionCheckInData)
                    this.mContext.startActivity(intent)
                    this.mContext.overridePendingTransition(
                        R.anim.activity_in,
                        R.anim.activity_out
                    )
                }

                //Checkin status

                if ((homeInfo.nextBooking[0].bookingStatus == "booked" || homeInfo.nextBooking[0].bookingStatus == "checkedIn") &&
                    (homeInfo.nextBooking[0].startTime.isNotEmpty() && homeInfo.nextBooking[0].endTime.isNotEmpty())
                ) {

                    // The start and end are built as "sessionDate startTime" and "sessionDate
                    // endTime". calculateStartTimeDiff is evaluated in the site's time zone, and
                    // the code treats its result as whole minutes.
                    val sessionStartTime =
                        homeInfo.nextBooking[0].sessionDate + " " + homeInfo.nextBooking[0].startTime
                    val sessionEndTime =
                        homeInfo.nextBooking[0].sessionDate + " " + homeInfo.nextBooking[0].endTime

                    // startInMins above 0 means the session has not started yet. Zero or less
                    // means it has started, and the end difference then decides whether it is
                    // still running.
                    val startInMins =
                        sessionStartTime.calculateStartTimeDiff(siteDetailsInfo.timezone)

                    // These three start at zero, which means the join or check-in banners are not
                    // shown. timeMinProgress holds minutes until start for the join countdown, or
                    // minutes until end in the check-in branch.
                    var joinLiveClassInMins = 0
                    var checkIninstatusInMins = 0
                    var timeMinProgress: Long = 0

                    // Online sessions, those with a join URL, drive the join banner. Other
                    // sessions drive the check-in status line. The block is skipped unless the
                    // status is booked or checkedIn and both times are present, and the two
                    // layouts then keep their current visibility.
                    if (homeInfo.nextBooking[0].zoomJoinURL.isNotEmpty()) {

                        holder.checkinStatusLayout.visibility = View.GONE

                        // Examples: a session starting in 20 minutes gives joinLiveClassInMins =
                        // 20 and a 20-minute countdown. A session that began 10 minutes ago with
                        // 35 minutes left gives 35 and no countdown, because timeMinProgress stays
                        // 0. One starting in 45 minutes gives 0, so the join banner is hidden.
                        if (startInMins > 0 && startInMins.toInt() <= 30) {
                            joinLiveClassInMins = startInMins.toInt()
                            timeMinProgress = sessionStartTime.calculateStartTimeDiff(
                                siteDetailsInfo.timezone
                            )
                        } else if (startInMins <= 0) {
                            val endInMins =
                                sessionEndTime.calculateStartTimeDiff(
                                    siteDetailsInfo.timezone
                                )
                            if (endInMins > 0) {
                                joinLiveClassInMins = endInMins.toInt()
                            }
                        }

                        if (joinLiveClassInMins > 0) {
                            holder.zoomLayout.visibility = View.VISIBLE
                            // Only the first qualifying bind of the adapter starts a timer, and
                            // only before the session starts. The timer keeps the holder it was
                            // started with.
                            if (!timeWorking && timeMinProgress.toInt() != 0) {
                                startCountDownTimer(holder, timeMinProgress)
                                timeWorking = true
                            }
                        } else {
                            holder.zoomLayout.visibility = View.GONE
                        }
                    } else {
                        // For non-online sessions that are already checked in, nothing in this
                        // branch runs, so the check-in and join layouts keep their current
                        // visibility.
                        if (homeInfo.nextBooking[0].bookingStatus != "checkedIn") {
                            holder.zoomLayout.visibility = View.GONE

                            // The check-in window opens 120 minutes before the start and lasts
                            // until the end. For a running session, timeMinProgress receives the
                            // minutes left, and that later selects the in-progress label.
                            if (homeInfo.nextBooking[0].checkinStatus) {
                                if (startInMins > 0 && startInMins.toInt() <= 120) {
                                    checkIninstatusInMins = startInMins.toInt()
                                } else if (startInMins <= 0) {
                                    val endInMins =
                                        sessionEndTime.calculateStartTimeDiff(
                                            siteDetailsInfo.timezone
                                        )
                                    if (endInMins > 0) {
                                        checkIninstatusInMins = endInMins.toInt()
                                        timeMinProgress = endInMins
                                    }
                                }

                                if (checkIninstatusInMins > 0) {
                                    holder.zoomLayout.visibility = View.GONE
                                    holder.checkinStatusLayout.visibility = View.VISIBLE

                                    // A positive timeMinProgress here can only come from the
                                    // running-session path. It shows the fixed
                                    // labelSessionCheckPart2 text instead of a countdown phrase.
                                    if (timeMinProgress > 0) {
                                        holder.classStartTime.text =
                                            this.mContext.resources.getString(R.string.labelSessionCheckPart2)
                                    } else {
                                        // Trace for a session not yet started: 45 minutes gives
                                        // totalHours 0 and "Part1 45 Part3". 90 gives totalHours 1
                                        // and minuteRemainder 30, so "Part1 1 hr 30 Part3". 60
                                        // gives remainder 0, and 120 gives remainder 60, neither
                                        // in 1..59, so "Part1 1 hr" and "Part1 2 hr".
                                        val totalHours = checkIninstatusInMins / 60
                                        val minuteRemainder = checkIninstatusInMins - 60

                                        if (totalHours == 0) {
                                            holder.classStartTime.text =
                                                "${this.mContext.resources.getString(R.string.labelSessionCheckPart1)} $checkIninstatusInMins ${this.mContext.resources.getString(R.string.labelSessionCheckPart3)}"
                                        } else if ((1..59).contains(minuteRemainder)) holder.classStartTime.text =
                                            "${this.mContext.resources.getString(R.string.labelSessionCheckPart1)} 1 hr $minuteRemainder ${this.mContext.resources.getString(R.string.labelSessionCheckPart3)}"
                                        else
                                            holder.classStartTime.text =
                                                "${this.mContext.resources.getString(R.string.labelSessionCheckPart1)} $totalHours hr"
                                    }
                                    holder.checkIn.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                                } else {
                                    holder.checkinStatusLayout.visibility = View.GONE
                                }
                            } else {
                                holder.checkinStatusLayout.visibility = View.GONE
                            }
                        }
                    }
                }

                // Sets the status label whatever the check-in logic above decided. Statuses not
                // listed keep the label from an earlier bind.
                when (homeInfo.nextBooking[0].bookingStatus) {
                    BookingStatus.Booked.value -> {
                        holder.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.booked,
                            0,
                            0,
                            0
                        )
                        holder.sessionStatus.text =
                            this.mContext.resources.getString(R.string.bookStatusBooked)
                        holder.sessionStatus.setTextColor(
                            ContextCompat.getColor(
                                this.mContext,
                                R.color.green
                            )
                        )
                        // A positive spotID shows the spot name in a disabled circular button
                        // filled with the primary colour. Otherwise the spot view is hidden.
                        if (homeInfo.nextBooking[0].spotID > 0) {
                            holder.spotNumber.visibility = View.VISIBLE
                            holder.spotNumber.text = homeInfo.nextBooking[0].spotName
                            holder.spotNumber.setTextColor(Color.WHITE)
                            setCircleContainedDrawable(
                                holder.spotNumber,
                                solidColor = Color.parseColor(ColorHelper.primaryColor)
                            )
                            holder.spotNumber.isEnabled = false
                        } else {
                            holder.spotNumber.visibility = View.GONE
                        }
                    }

                    BookingStatus.Invite.value -> {
                        // An invite that is not awaiting payment and already has a booking ID is
                        // shown as confirmed with the waitlist icon. Any other invite is shown
                        // with the plain invite text in orange.
                        if (!homeInfo.nextBooking[0].paymentPending && homeInfo.nextBooking[0].bookingID.isNotEmpty()) {
                            val status =
                                this.mContext.resources.getString(R.string.bookStatusConfirm)
                            val imageSpan =
                                ImageSpan(this.mContext, R.drawable.waitlist)

                            // When the session name fits on one line, the status is one line with
                            // a compound-drawable icon. Otherwise it is split at spaces onto two
                            // lines. This needs at least two space-separated words in the string
                            // resource and shows only the first two.
                            if (MethodHelper.isStatusOneLineOrNot(holder.sessionName.text.toString())) {
                                holder.sessionStatus.text = status
                                holder.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.waitlist,
                                    0,
                                    0,
                                    0
                                )
                            } else {
                                // A leading two-space prefix is added, and index 0 is swapped for
                                // the waitlist icon by the ImageSpan, with the second space kept
                                // as a gap.
                                val spannable =
                                    SpannableStringBuilder("  ${status.split(" ")[0]}\n${status.split(" ")[1]}")
                                spannable.setSpan(
                                    imageSpan,
                                    0,
                                    1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                );
                                holder.sessionStatus.text = spannable
                            }
                            holder.sessionStatus.setTextColorRes(R.color.orange)
                        } else {
                            holder.sessionStatus.setTextColorRes(R.color.orange)

                            if (MethodHelper.isStatusOneLineOrNot(holder.sessionName.text.toString())) {
                                holder.sessionStatus.text =
                                    this.mContext.resources.getString(R.string.bookStatusInvite)
                            } else {
                                val status =
                                    this.mContext.resources.getString(R.string.bookStatusInvite)
                                holder.sessionStatus.text =
                                    status.split(" ")[0] + "\n" + status.split(" ")[1].toString()
                            }
                        }
                    }

                    // The waitlist label always carries the queue position, for example "<label> •
                    // #3" when waitlistNumber is 3, prefixed with the waitlist icon.
                    BookingStatus.WaitList.value -> {
                        val status =
                            this.mContext.resources.getString(R.string.bookStatusWaitlist) + " • " + "#" + homeInfo.nextBooking[0].waitlistNumber

                        val imageSpan =
                            ImageSpan(this.mContext, R.drawable.waitlist)

                        val spannable =
                            SpannableStringBuilder("  $status")

                        spannable.setSpan(
                            imageSpan,
                            0,
                            1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        holder.sessionStatus.text = spannable
                        holder.sessionStatus.setTextColor(
                            ContextCompat.getColor(
                                this.mContext,
                                R.color.orange
                            )
                        )
                    }

                    // Uses the same one-line or two-line split as the invite case, with the
                    // awaiting-confirmation text.
                    BookingStatus.AwaitingConfirmation.value -> {
                        val status =
                            this.mContext.resources.getString(R.string.bookStatusAwaiting)
                        val imageSpan =
                            ImageSpan(this.mContext, R.drawable.waitlist)
                        if (MethodHelper.isStatusOneLineOrNot(holder.sessionName.text.toString())) {
                            holder.sessionStatus.text = status
                            holder.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.waitlist,
                                0,
                                0,
                                0
                            )
                        } else {
                            val spannable =
                                SpannableStringBuilder("  ${status.split(" ")[0]}\n${status.split(" ")[1]}")
                            spannable.setSpan(
                                imageSpan,
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            holder.sessionStatus.text = spannable
                        }
                        holder.sessionStatus.setTextColorRes(R.color.orange)
                    }

                    // Uses the same layout as the confirmed-invite case, for a waitlisted booking
                    // that has been confirmed.
                    BookingStatus.WaitListConfirmation.value -> {
                        val status =
                            this.mContext.resources.getString(R.string.bookStatusConfirm)
                        val imageSpan =
                            ImageSpan(this.mContext, R.drawable.waitlist)

                        if (MethodHelper.isStatusOneLineOrNot(holder.sessionName.text.toString())) {
                            holder.sessionStatus.text = status
                            holder.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.waitlist,
                                0,
                                0,
                                0
                            )
                        } else {
                            val spannable =
                                SpannableStringBuilder("  ${status.split(" ")[0]}\n${status.split(" ")[1]}")
                            spannable.setSpan(
                                imageSpan,
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            holder.sessionStatus.text = spannable
                        }
                        holder.sessionStatus.setTextColorRes(R.color.orange)
                    }

                    // The checked-in status is always one line with the booked icon drawn through
                    // a span, in green.
                    BookingStatus.CheckedIn.value -> {
                        val status =
                            this.mContext.resources.getString(R.string.bookStatusCheckedin)
                        val imageSpan =
                            ImageSpan(this.mContext, R.drawable.booked)
                        val spannable =
                            SpannableStringBuilder("  $status")
                        spannable.setSpan(
                            imageSpan,
                            0,
                            1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        holder.sessionStatus.text = spannable
                        holder.sessionStatus.setTextColor(
                            ContextCompat.getColor(
                                this.mContext,
                                R.color.green
                            )
                        )
                    }

                    // Cancelled sets only the text and red colour, without an icon of its own.
                    BookingStatus.Cancelled.value -> {
                        holder.sessionStatus.text =
                            this.mContext.resources.getString(R.string.bookStatusCancelled)
                        holder.sessionStatus.setTextColor(
                            ContextCompat.getColor(
                                this.mContext,
                                R.color.red
                            )
                        )
                    }
                }
            }

            "noBookings" -> {
                // Swaps the card to the no-booking state and offers an Explore button.
                holder.noFutureBookingLayout.visibility = View.VISIBLE
                holder.upComingBookingLayout.visibility = View.GONE
                holder.nofutureBookingTitle.text =
                    this.mContext.resources.getString(R.string.labelNoUpcomingBooking)

                setRectangleOutlinedDrawable(
                    holder.btnExplore, 2,
                    this.mContext.getColorCompat(R.color.grey12),
                    this.mContext.getColorCompat(R.color.white), 50f
                )
                holder.btnExplore.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                holder.btnExplore.text = this.mContext.resources.getString(R.string.tabExplore)
                // The button is shown when the site enables at least one of classes, workshops or
                // privates, and hidden when all three are off.
                if (siteDetailsInfo.exploreClasses || siteDetailsInfo.exploreWorkshop || siteDetailsInfo.explorePrivates) {
                    holder.btnExplore.visibility = View.VISIBLE
                } else {
                    holder.btnExplore.visibility = View.GONE
                }
                // Sets the "reloadExplore" flag, then asks the host to switch to the Explore tab
                // through the optional listener.
                holder.btnExplore.setOnClickListener {
                    val prefs = PreferenceHelper.defaultPrefs(
                        OFSApplication.getContext()
                    )
                    prefs.set("reloadExplore", true)
                    switchFragmentListener?.switchTab(this.mContext.resources.getString(R.string.tabExplore))
                }
            }
        }
    }

    /**
     * Starts a one-second countdown over the given number of minutes. Each tick rewrites the
     * join-button title on the holder passed in. onFinish leaves the last shown text in place.
     */
    private fun startCountDownTimer(
        holder: UpcomingSessionHolder,
        timeMinProgress: Long
    ) {
        // Converts minutes to milliseconds. For example, 20 minutes becomes 20 × 60000 = 1,200,000
        // ms.
        timeInMilliSeconds = (timeMinProgress * 60000)
        countdownTimer = object : CountDownTimer(timeInMilliSeconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks are drawn only while timeWorking is true, so clearing the flag silences
                // the timer without cancelling it.
                if (timeWorking) {
                    updateTextUI(holder, millisUntilFinished)
                }
            }

            override fun onFinish() {
            }
        }
        countdownTimer.start()
    }

    /***
     * Method to set remaining time in session timer
     */
    internal fun updateTextUI(
        holder: UpcomingSessionHolder,
        timeInMilliSeconds: Long
    ) {

        // Breaks the remaining time into hours, leftover minutes and leftover seconds. For
        // example, 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds,
        // which shows as "01:02:05". 900,000 ms shows as "00:15:00".
        val hms = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds),
            TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds) -
                    TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(
                            timeInMilliSeconds
                        )
                    ),
            TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds) -
                    TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(
                            timeInMilliSeconds
                        )
                    )
        )

        // The countdown appears in brackets after the join-live label, followed by a trailing
        // space.
        holder.zoomTitle.text =
            "${mContext1.resources.getString(R.string.labelJoinLiveSession)} ($hms) "
    }

    /**
     * Builds a sentence around the on-hold package's name and sets that name, and only the name,
     * in semibold.
     */
    private fun initLayoutPackageOnHold(
        holder: PackageOnHoldHolder,
        position: Int
    ) {
        val data = arrayofMultimap[position]
        val itemData =
            data.getValue(HomeViewType.TYPE_PACKAGE_ON_HOLD.ordinal) as ActivePackages

        // The spaces added here and in lastText keep the package name apart from the surrounding
        // resource strings. The span offsets below are measured from these padded strings.
        val firstText =
            this.mContext.resources.getString(R.string.labelPackageOnHoldFirstString) + " "
        val packageOnHoldPackage = itemData.packageName
        val lastText =
            " " + this.mContext.resources.getString(R.string.labelPackageOnHoldLastString) + " "

        val stringList = firstText + packageOnHoldPackage + lastText
        val str = SpannableString(stringList)
        val typeface =
            Typeface.createFromAsset(mContext.assets, "fonts/averta_semibold.otf")

        // The span starts at the end of firstText and ends after the package name. For example,
        // with firstText of 12 characters and a 6-character name, the range is 12 to 18.
        str.setSpan(
            CustomTypefaceSpan("", typeface),
            firstText.length,
            (firstText + packageOnHoldPackage).length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        holder.title.text = str
    }

    /**
     * Reads homeInfo.pendingAgreement. With more than one it shows a count and opens the list
     * screen. With one it names the site and package. With none it sets nothing.
     */
    private fun initLayoutPendingAgreement(
        holder: PendingAgreementHolder,
        position: Int
    ) {
        // The count title is built in code, for example "3 pending agreements", and is not taken
        // from a string resource.
        if (homeInfo.pendingAgreement.size > 1) {
            holder.title.text = homeInfo.pendingAgreement.size.toString() + " pending agreements"

            setRectangleOutlinedDrawable(
                holder.btnReviewAgreement, 2,
                this.mContext.getColorCompat(R.color.grey12),
                this.mContext.getColorCompat(R.color.white), 50f
            )
            holder.btnReviewAgreement.text =
                this.mContext.resources.getString(R.string.btnReviewAgreements)

            holder.btnReviewAgreement.setOnClickListener {
                val intent = Intent(mContext, PendingAgreementsActivity::class.java)
                intent.putExtra(
                    "pendingAgreement",
                    homeInfo.pendingAgreement as Serializable
                )
                this.mContext.startActivity(intent)
                this.mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        } else {
            if (homeInfo.pendingAgreement.size == 1) {
                val siteName = homeInfo.pendingAgreement[0].siteName
                val packageName = homeInfo.pendingAgreement[0].packageName
                val firstName = "You have a pending agreement with "
                val siteName2 = siteName
                val byText = " for "

                val stringList = firstName + siteName2 + byText + packageName
                val str = SpannableString(stringList)
                val typeface = getAvertaSemiBoldFont(mContext)

                // 34 is the length of "You have a pending agreement with ", so the first semibold
                // span covers exactly the site name. The second span covers the package name after
                // " for ".
                str.setSpan(
                    CustomTypefaceSpan("", typeface), 34, (firstName + siteName2).length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                str.setSpan(
                    CustomTypefaceSpan("", typeface), (firstName + siteName2 + byText).length,
                    stringList.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )

                holder.title.text = str

                setRectangleOutlinedDrawable(
                    holder.btnReviewAgreement, 2,
                    this.mContext.getColorCompat(R.color.grey12),
                    this.mContext.getColorCompat(R.color.white), 50f
                )
                holder.btnReviewAgreement.text =
                    this.mContext.resources.getString(R.string.btnReviewAgreement)

                holder.btnReviewAgreement.setOnClickListener {
                    val intent = Intent(mContext, PkgAgreementActivity::class.java)

                    intent.putExtra(
                        "packageID",
                        homeInfo.pendingAgreement[0].packageID
                    )
                    intent.putExtra(
                        "packageSubscriptionID",
                        homeInfo.pendingAgreement[0].packageSubscriptionID
                    )
                    intent.putExtra(
                        "siteID",
                        homeInfo.pendingAgreement[0].siteID
                    )
                    intent.putExtra("pkgScreenMode", PackageAgreementMode.HomePending.ordinal)
                    // Started for a result with request code 3001, so the hosting activity's
                    // onActivityResult receives the outcome of the single-agreement screen.
                    this.mContext.startActivityForResult(intent, 3001)
                    this.mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        }
    }

    /**
     * More than one invite shows a count. Exactly one shows a sentence with the session name, date
     * and start time. Both cases open the invites screen with the whole list as a Serializable
     * extra.
     */
    private fun initLayoutSessionInvites(
        holder: SessionInvitesHolder,
        position: Int
    ) {
        if (homeInfo.sessionInvite.size > 1) {
            holder.title.text = homeInfo.sessionInvite.size.toString() + " pending session invites"

            setRectangleOutlinedDrawable(
                holder.btnPayment, 2,
                this.mContext.getColorCompat(R.color.grey12),
                this.mContext.getColorCompat(R.color.white), 50f
            )
            holder.btnPayment.text =
                this.mContext.resources.getString(R.string.btnSessionInvites)

            holder.btnPayment.setOnClickListener {
                val intent = Intent(mContext, SessionInvitesActivity::class.java)
                intent.putExtra(
                    "sessionInvites",
                    homeInfo.sessionInvite as Serializable
                )
                this.mContext.startActivity(intent)
                this.mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        } else {
            // For example, a session named "Yoga" on "Mon 5" at "09:00" reads "You have been
            // invited to Yoga on Mon 5 at 09:00". The text is plain, with no spans.
            if (homeInfo.sessionInvite.size == 1) {
                val firstText = "You have been invited to "
                val sessionName = homeInfo.sessionInvite[0].sessionName
                val secondText = " on "
                val sessionDate = homeInfo.sessionInvite[0].sessionDate + " at "
                val lastText = homeInfo.sessionInvite[0].startTime

                holder.title.text =
                    firstText + sessionName + secondText + sessionDate + lastText
                setRectangleOutlinedDrawable(
                    holder.btnPayment, 2,
                    this.mContext.getColorCompat(R.color.grey12),
                    this.mContext.getColorCompat(R.color.white), 50f
                )
                holder.btnPayment.text =
                    this.mContext.resources.getString(R.string.btnSessionInvites)

                holder.btnPayment.setOnClickListener {
                    val intent = Intent(mContext, SessionInvitesActivity::class.java)
                    intent.putExtra("sessionInvites", homeInfo.sessionInvite as Serializable)
                    this.mContext.startActivity(intent)
                    this.mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        }
    }

    /**
     * Follows the same count-or-single pattern as the invites card. In both cases the button opens
     * the outstanding-payment screen with the full list.
     */
    private fun initLayoutOutstandingPayment(
        holder: OutstandingPaymentHolder,
        position: Int
    ) {
        if (homeInfo.outstandingPayments.size > 1) {
            holder.title.text =
                homeInfo.outstandingPayments.size.toString() + " outstanding payments"

            setRectangleOutlinedDrawable(
                holder.btnPayment, 2,
                this.mContext.getColorCompat(R.color.grey12),
                this.mContext.getColorCompat(R.color.white), 50f
            )
            holder.btnPayment.text =
                this.mContext.resources.getString(R.string.btnOutstandingPayments)

            holder.btnPayment.setOnClickListener {
                val intent = Intent(mContext, OutstandingPaymentActivity::class.java)
                intent.putExtra("outstandingPayment", homeInfo.outstandingPayments as Serializable)
                this.mContext.startActivity(intent)
                this.mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        } else {
            if (homeInfo.outstandingPayments.size == 1) {
                val firstText = "You have an outstanding payment for "
                val paymentDescription =
                    homeInfo.outstandingPayments[0].paymentDescription

                val stringList = firstText + paymentDescription

                val str = SpannableString(stringList)
                val typeface =
                    Typeface.createFromAsset(mContext.assets, "fonts/averta_semibold.otf")

                // 36 is the length of "You have an outstanding payment for ", so the semibold span
                // starts at the first character of the payment description and runs to the end.
                str.setSpan(
                    CustomTypefaceSpan("", typeface), 36,
                    stringList.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )

                holder.title.text = str

                setRectangleOutlinedDrawable(
                    holder.btnPayment, 2,
                    this.mContext.getColorCompat(R.color.grey12),
                    this.mContext.getColorCompat(R.color.white), 50f
                )
                holder.btnPayment.text =
                    this.mContext.resources.getString(R.string.btnOutstandingPayments)

                holder.btnPayment.setOnClickListener {
                    val intent = Intent(mContext, OutstandingPaymentActivity::class.java)
                    intent.putExtra("outstandingPayment", homeInfo.outstandingPayments as Serializable)
                    this.mContext.startActivity(intent)
                    this.mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        }
    }

    /**
     * With several failed payments, the button opens the list screen. With exactly one, the button
     * retries that payment directly in the payment screen.
     */
    private fun initLayoutFailedPayment(
        holder: FailedPaymentHolder,
        position: Int
    ) {
        if (homeInfo.failedPayments.size > 1) {
            holder.title.text = homeInfo.failedPayments.size.toString() + " " +
                    this.mContext.resources.getString(R.string.labelFailedPayments)

            setRectangleOutlinedDrawable(
                holder.btnPayment, 2,
                this.mContext.getColorCompat(R.color.grey12),
                this.mContext.getColorCompat(R.color.white), 50f
            )
            holder.btnPayment.text =
                this.mContext.resources.getString(R.string.btnFailedPayment)

            holder.btnPayment.setOnClickListener {
                val intent = Intent(mContext, FailedPaymentsActivity::class.java)
                intent.putExtra("failedPayment", homeInfo.failedPayments as Serializable)
                this.mContext.startActivity(intent)
                this.mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        } else {
            if (homeInfo.failedPayments.size == 1) {
                val firstText = "${this.mContext.resources.getString(R.string.labelYourPaymentOn)} "
                // The payment date is reformatted from DateFormat2 to DateFormat5 before it goes
                // into the sentence.
                val failedPaymentDate = convertDate(
                    homeInfo.failedPayments[0].paymentDate,
                    DateFormat.DateFormat2.value,
                    DateFormat.DateFormat5.value
                )
                val secondText = " ${this.mContext.resources.getString(R.string.labelHasFailed)}"

                // stringList leaves out secondText, so the semibold span covers only the date and
                // not the trailing "has failed" text.
                val stringList = firstText + failedPaymentDate
                val str = SpannableString(firstText + failedPaymentDate + secondText)
                val typeface =
                    Typeface.createFromAsset(mContext.assets, "fonts/averta_semibold.otf")

                str.setSpan(
                    CustomTypefaceSpan("", typeface),
                    firstText.length,
                    stringList.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )

                holder.title.text = str

                setRectangleOutlinedDrawable(
                    holder.btnPayment, 2,
                    this.mContext.getColorCompat(R.color.grey12),
                    this.mContext.getColorCompat(R.color.white), 50f
                )
                holder.btnPayment.text =
                    this.mContext.resources.getString(R.string.btnRetryFailedPayment)

                holder.btnPayment.setOnClickListener {
                    // Retries the single failed payment. Its invoiceID is passed under the
                    // "checkoutID" key, along with its site ID and the RetryPayment ordinal.
                    val intent = Intent(mContext, PaymentActivity::class.java)
                    intent.putExtra(
                        "paymentType",
                        PaymentType.RetryPayment.ordinal
                    )
                    intent.putExtra(
                        "checkoutID",
                        homeInfo.failedPayments[0].invoiceID
                    )
                    intent.putExtra(
                        "siteID",
                        homeInfo.failedPayments[0].siteID
                    )
                    this.mContext.startActivity(intent)
                    this.mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        }
    }

    /**
     * Shows the three counters from homeInfo as plain numbers and links "see more" to the stats
     * screen.
     */
    private fun initLayoutStats(holder: StatsHolder, position: Int) {
        holder.statsLifeTimeValue.text = homeInfo.statsLifetime.toString()
        holder.statsLast30DaysValue.text = homeInfo.statsLast30.toString()
        holder.statsWeeklyStreakValue.text = homeInfo.statsWeekly.toString()

        holder.statsSeeMore.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        holder.statsSeeMore.setOnClickListener {
            val intent = Intent(mContext, StatsActivity::class.java)
            this.mContext.startActivity(intent)
            this.mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    private fun initLayoutQuickAccess(holder: QuickAccessHolder, position: Int) {
        // compoundDrawableTintList exists only from API 23. On older devices the gift-card icon
        // keeps its own colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.txvBuyGiftCard.compoundDrawableTintList =
                ColorStateList.valueOf(Color.parseColor(ColorHelper.primaryColor))
        }

        // Both flags on shows a contained refer button next to an outlined gift-card button. With
        // only one flag on, that single button gets the contained style. With both off, both
        // buttons are hidden.
        if (siteDetailsInfo.referFriend && siteDetailsInfo.buyGiftCard) {
            holder.btnReferFriend.visibility = View.VISIBLE
            holder.btnBuyGiftCard.visibility = View.VISIBLE
            referFriendSetContainedButton(
                this.mContext,
                holder.btnReferFriend,
                holder.txvReferFriend
            )
            buyGiftSetOutlinedButton(
                this.mContext,
                holder.btnBuyGiftCard,
                holder.txvBuyGiftCard
            )
        } else if (siteDetailsInfo.referFriend && !siteDetailsInfo.buyGiftCard) {
            referFriendSetContainedButton(this.mContext, holder.btnReferFriend, holder.txvReferFriend)
            holder.btnReferFriend.visibility = View.VISIBLE
            holder.btnBuyGiftCard.visibility = View.GONE
        } else if (!siteDetailsInfo.referFriend && siteDetailsInfo.buyGiftCard) {
            // When only gift cards are enabled, the gift-card button is styled with the contained
            // helper, the same style the refer button gets.
            referFriendSetContainedButton(this.mContext, holder.btnBuyGiftCard, holder.txvBuyGiftCard)
            holder.btnBuyGiftCard.visibility = View.VISIBLE
            holder.btnReferFriend.visibility = View.GONE
        } else {
            holder.btnBuyGiftCard.visibility = View.GONE
            holder.btnReferFriend.visibility = View.GONE
        }

        // Listeners are attached even to hidden buttons, which cannot be tapped while GONE.
        holder.btnReferFriend.setOnClickListener {
            val intent = Intent(mContext, ReferAFriendActivity::class.java)
            this.mContext.startActivity(intent)
            this.mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        holder.btnBuyGiftCard.setOnClickListener {
            val intent = Intent(mContext, BuyAGiftCardActivity::class.java)
            this.mContext.startActivity(intent)
            this.mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * Holds both package sub-layouts. initLayoutIntroOfferPackage makes only the one for the
     * current state visible.
     */
    inner class IntroOfferPackagesHolder(
        itemView: IntroofferPackagesBlockBinding
    ) : ViewHolder(itemView.root) {
        val noActivePackagesLayout: LinearLayout = itemView.noActivePackagesLayout
        val introOfferLayout: LinearLayout = itemView.introOfferLayout
        val btnNoActPackages: Button = itemView.btnNoActPackages
        val introOfferTitle: TextView = itemView.introOfferTitle
        val introOfferPrice: TextView = itemView.introOfferPrice
        val introOfferDescription: TextView = itemView.introOfferDescription
        val btnIntroOffer: Button = itemView.btnIntroOffer
    }

    inner class EvoltBannerHolder(
        itemView: EvoltBannerBlockBinding
    ) : ViewHolder(itemView.root) {
        val blockTitle: TextView = itemView.blockTitle
        val seeAllResults: TextView = itemView.seeAllResults
        val tvWeightAmount: TextView = itemView.tvWeightAmount
        val tvBodyFatPercentAmount: TextView = itemView.tvBodyFatPercentAmount
        val tvLbmAmount: TextView = itemView.tvLbmAmount
        val tvVflAmount: TextView = itemView.tvVflAmount
        val weightLayout: LinearLayout = itemView.weightLayout
        val bodyFatLayout: LinearLayout = itemView.bodyFatLayout
        val lbmLayout: LinearLayout = itemView.lbmLayout
        val vflLayout: LinearLayout = itemView.vflLayout
    }

    /**
     * Shared by the home, content and body banner types. The ImageView is the one whose ratio
     * initLayoutBodyBanner changes.
     */
    inner class NewsFeedHolder(itemView: NewsFeedBlockBinding) :
        ViewHolder(itemView.root) {
        val headlineCardView: RelativeLayout = itemView.cardView
        val newsTitle: TextView = itemView.newsTitle
        val newsTitleLayout: LinearLayout = itemView.newsTitleLayout
        val newsCoverImage: ImageView = itemView.newsCover
        val progressBar: ProgressBar = itemView.progressBar
    }

    inner class SessionInvitesHolder(
        itemView: SessionInviteBlockBinding
    ) : ViewHolder(itemView.root) {
        val title: TextView = itemView.title
        val btnPayment: Button = itemView.btnPayment
    }

    /**
     * Covers both the booked-session state and the no-booking state. The two top-level layouts are
     * toggled against each other in the "upcoming" and "noBookings" branches.
     */
    inner class UpcomingSessionHolder(
        itemView: UpcomingSessionBlockBinding
    ) : ViewHolder(itemView.root) {
        val noFutureBookingLayout: LinearLayout = itemView.noFutureBookingLayout
        val upComingBookingLayout: LinearLayout = itemView.upComingBookingLayout
        val checkinStatusLayout: RelativeLayout = itemView.checkinStatusLayout
        val checkIn: TextView = itemView.checkIn
        val upComingBookingSubLayout: RelativeLayout = itemView.upComingBookingSubLayout
        val zoomLayout: RelativeLayout = itemView.zoomLayout
        val zoomTitle: TextView = itemView.zoomTitle
        val btnExplore: Button = itemView.btnExplore
        val nofutureBookingTitle: TextView = itemView.nofutureBookingTitle
        val seeFullSchedule: TextView = itemView.seeFullSchedule
        val blockTitle: TextView = itemView.blockTitle
        val sessionTime: TextView = itemView.sessionTime
        val sessionName: TextView = itemView.sessionName
        val sessionTimeDuration: TextView = itemView.sessionTimeDuration
        val sessionType: TextView = itemView.sessionType
        val siteName: TextView = itemView.siteName
        val spotNumber: Button = itemView.spotNumber
        val sessionStatus: TextView = itemView.sessionStatus
        val classStartTime: TextView = itemView.classStartTime
        val timeZoneShortName: TextView = itemView.timeZoneShortName
        val timeZoneShortNameLayout: RelativeLayout = itemView.timeZoneShortNameLayout
    }

    inner class FailedPaymentHolder(itemView: FailedPaymentBlockBinding) :
        ViewHolder(itemView.root) {
        val title: TextView = itemView.title
        val btnPayment: Button = itemView.btnPayment
    }

    inner class OutstandingPaymentHolder(itemView: OutstandingPaymentBlockBinding) :
        ViewHolder(itemView.root) {
        val title: TextView = itemView.title
        val btnPayment: Button = itemView.btnPayment
    }

    inner class PackageOnHoldHolder(itemView: PackageOnholdBlockBinding) :
        ViewHolder(
            itemView.root
        ) {
        val title: TextView = itemView.title
    }

    inner class PendingAgreementHolder(itemView: PendingAgreementBlockBinding) :
        ViewHolder(itemView.root) {
        val title: TextView = itemView.title
        val btnReviewAgreement: Button = itemView.btnReviewAgreement
    }

    inner class StatsHolder(itemView: StatsBlockBinding) :
        ViewHolder(itemView.root) {
        val statsSeeMore: TextView = itemView.statsSeeMore
        val statsLifeTimeValue: TextView = itemView.statsLifeTimeValue
        val statsLast30DaysValue: TextView = itemView.statsLast30DaysValue
        val statsWeeklyStreakValue: TextView = itemView.statsWeeklyStreakValue
    }

    inner class MilestonesHolder(itemView: MilestoneBlockBinding) :
        ViewHolder(itemView.root) {
        val rvMilestoneList: RecyclerView = itemView.rvMilestoneList
    }

    /**
     * The buttons are FrameLayouts whose inner TextViews are passed to the styling helpers, and
     * only txvBuyGiftCard gets the compound-drawable tint.
     */
    inner class QuickAccessHolder(itemView: QuickAccessBlockBinding) : ViewHolder(itemView.root) {
        val txvReferFriend: TextView = itemView.txvReferFriend
        val txvBuyGiftCard: TextView = itemView.txvBuyGiftCard
        val btnReferFriend: FrameLayout = itemView.btnReferFriend
        val btnBuyGiftCard: FrameLayout = itemView.btnBuyGiftCard
    }

    /**
     * TAG holds the class name as a logging tag; the content-banner click handler passes the same
     * text as a literal instead.
     */
    companion object {
        const val TAG = "HomeAdapter"
    }
}
