/*
 * Shows an instructor's profile, filled either by a network fetch through
 * InstructorProfileViewModel or from a serialized object passed in the launching intent. setupUI
 * reads the "instructorScreenType" extra to choose the path. For SessionDetail it requests the
 * profile by "instructorID", and the result comes back through renderInstructorProfile into
 * populateData. For NewsFeedDetail it hands the extra straight to showData. Loading and error
 * LiveData drive the progress bar, touch blocking, toasts and a shared no-internet or no-data
 * layout. Both fill paths build the same styled, clickable "follow" line that opens the
 * instructor's Instagram handle.
 */
package com.solvilin.client.view.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.InstructorProfileInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.UpcomingInstructorSessions
import com.solvilin.client.databinding.ActivityInstructorProfileBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.InstructorProfileAdapter
import com.solvilin.client.view.widgets.CustomTypefaceSpan
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.InstructorProfileViewModel

class InstructorProfileActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInstructorProfileBinding
    /**
     * Bound to binding.root, so it looks up the error-layout views inside the activity's own view
     * tree rather than in a separately inflated layout.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private lateinit var viewModel: InstructorProfileViewModel
    /**
     * Set only when a NewsFeedDetail screen receives a non-null "instructorObject" extra. Being
     * lateinit, it throws UninitializedPropertyAccessException if read before that assignment.
     */
    private lateinit var instructorObj: Any
    /**
     * Backs the upcoming-sessions adapter. populateData clears and refills it on every profile
     * delivery, so earlier results never accumulate.
     */
    val sessionsDataList: ArrayList<UpcomingInstructorSessions> = arrayListOf()
    /**
     * Stays empty when the intent has no "instructorScreenType" extra, so neither branch in
     * setupUI matches and no data is loaded or shown.
     */
    private var instructorScreenType = ""

    companion object {
        const val TAG = "InstructorProfileActivity"
    }

    /**
     * setupViewModel must run before setupUI, because setupUI may call
     * viewModel.getInstructorProfile and the lateinit viewModel would throw if it were still
     * unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInstructorProfileBinding.inflate(layoutInflater)
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        setupViewModel()
        setupUI()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this,
            MyViewModelFactory(application)
        )[InstructorProfileViewModel::class.java]
        // The three observers are property initializers, so they already exist when onCreate runs.
        // Observing with this activity as owner ties delivery to its lifecycle.
        viewModel.instructorProfileLiveData.observe(this, renderInstructorProfile)
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        val mLayoutManager = LinearLayoutManager(this)
        binding.rvUpcommingSessionsList.layoutManager = mLayoutManager
        binding.rvUpcommingSessionsList.itemAnimator = DefaultItemAnimator()
        binding.rvUpcommingSessionsList.isNestedScrollingEnabled = false
        // Color.parseColor throws IllegalArgumentException if the secondary color string is not a
        // parseable color.
        binding.followUsId.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
        intent.getStringExtra("instructorScreenType")?.let { instructorScreenType = it }
        // Only the SessionDetail and NewsFeedDetail values are handled; any other value leaves the
        // screen without content.
        if (instructorScreenType == InstructorScreenType.SessionDetail.value) {
            val instructorId = intent.getStringExtra("instructorID")
            if (instructorId != null) {
                // The call is skipped when the id extra is missing, so nothing fetches and no
                // observer fires.
                viewModel.getInstructorProfile(instructorId)
            }
        } else if (instructorScreenType == InstructorScreenType.NewsFeedDetail.value) {
            // Whatever Serializable arrives is passed on. showData then ignores anything that is
            // not an ArticleInstructorInfo.
            val instructorObject = intent.getSerializableExtra("instructorObject")
            if (instructorObject != null) {
                instructorObj = instructorObject
                showData(instructorObject)
            }
        }
        // The retry re-reads "instructorID" from the intent, so it does nothing for a screen
        // opened without that extra, such as one opened from a news feed.
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val instructorId = intent.getStringExtra("instructorID")
                if (instructorId != null) {
                    viewModel.getInstructorProfile(instructorId)
                }
            }

        })
    }

    /**
     * Null deliveries are ignored. A non-null profile brings back the main layout and hides any
     * error layout shown by an earlier failure before the views are filled.
     */
    private val renderInstructorProfile = object : Observer<InstructorProfileInfo?> {
        override fun onChanged(data: InstructorProfileInfo?) {
            data?.let {
                binding.mainLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
                populateData(data)
            }
        }
    }

    private val isViewLoadingObserver = object : Observer<Boolean> {
        override fun onChanged(isLoading: Boolean?) {

            // Block touches while loading
            if (isLoading!!) {
                binding.progressBar.visibility = View.VISIBLE
                // Passing FLAG_NOT_TOUCHABLE as both value and mask sets only that bit, leaving
                // the window's other flags untouched. clearFlags in the else branch is what
                // restores input.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                binding.progressBar.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    /**
     * errorType is compared against enum ordinals, so it carries the Int position of a
     * NetworkErrorType entry. Reordering that enum changes which branch runs. Values matching no
     * branch are ignored.
     */
    private val onMessageErrorObserver = object : Observer<NetworkErrorInfo> {
        override fun onChanged(networkErrorInfo: NetworkErrorInfo?) {
            when (networkErrorInfo!!.errorType) {
                //No internet toast message
                NetworkErrorType.NoInternetMessage.ordinal -> {
                    Toast.makeText(this@InstructorProfileActivity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
                }
                // No internet layout show
                NetworkErrorType.NoInternetLayout.ordinal -> {
                    // Swaps the main content for the shared error layout and fills it with the
                    // no-connection image, texts and a styled retry button.
                    binding.mainLayout.visibility = View.GONE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                    noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noConnection)
                    noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noInternetLongText)
                    setSecondaryColorContainedButton(this@InstructorProfileActivity, noInternetNoDataLayoutBinding.btnTryagain)
                    noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
                }
                //Error response message
                NetworkErrorType.NoResponse.ordinal -> {
                    Toast.makeText(this@InstructorProfileActivity, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
                }

                NetworkErrorType.LogicError.ordinal -> {
                    Toast.makeText(this@InstructorProfileActivity, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
                }
                NetworkErrorType.ServerError.ordinal -> {
                    // A server error does not show a message here; it opens the logout dialog from
                    // MethodHelper.
                    MethodHelper.logoutDialog(this@InstructorProfileActivity)
                }
                NetworkErrorType.NoDataLayout.ordinal -> {
                    binding.mainLayout.visibility = View.GONE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    // Layout params sizes are in pixels, so the logo becomes 300 by 300 pixels on
                    // every screen density, stretched to fit by FIT_XY.
                    noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                    noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                    noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                    noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                    noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.recordNotFound)
                    // Unlike the no-internet branch, this state hides the description and the
                    // retry button, since there is nothing to retry.
                    noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
                }
                NetworkErrorType.NoDataMessage.ordinal -> {
                    Toast.makeText(this@InstructorProfileActivity, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Fills the screen from a news-feed instructor object without a network call. Only
     * ArticleInstructorInfo is handled; any other type leaves every view untouched.
     */
    private fun showData(instructorObj: Any) {
        if (instructorObj is ArticleInstructorInfo) {
            binding.fullName.text = instructorObj.instructorName
            if(instructorObj.about.trim().isNotEmpty()) {
                binding.aboutUsProfileLayout.visibility = View.VISIBLE
                binding.aboutUsDesc.text = instructorObj.about
            } else binding.aboutUsProfileLayout.visibility = View.GONE
            // This object type supplies no hobbies, so that section is always hidden on this path.
            binding.hobbiesProfileLayout.visibility = View.GONE
            if(instructorObj.profileImage.isNotEmpty()) {
                Glide.with(this@InstructorProfileActivity)
                    .load("https:"+instructorObj.profileImage)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.getSecondaryColor())))
                    .transform(CircleCrop())
                    .into(binding.profileImageView)
            }

            // Hobbies are left out of this test because that section is already hidden on this
            // path.
            if (instructorObj.about.trim().isEmpty() && instructorObj.instagram.trim() == "") {
                binding.spaceLayout.visibility = View.GONE
            }

            // No session list is available from this object, so the upcoming-sessions section is
            // hidden.
            binding.upcommingSessionsLayout.visibility = View.GONE

            // Used by the clickable span's draw state; the CustomTypefaceSpan below loads the same
            // font file separately from assets.
            val avertaSemiBold = this@InstructorProfileActivity.getAvertaSemiBoldFont()
            val labelFollowInstagram = SpannableStringBuilder()

            // Only the handle part of the follow line receives this span. A tap opens the
            // Instagram URL, first restricted to the Instagram app's package.
            val clickableSpanInstagram: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (instructorObj.instagram != "@") {
                        // The second element after splitting on "@" is used as the handle:
                        // "@ann_lee" splits into "" and "ann_lee", giving the URL suffix
                        // "ann_lee".
                        val instagramIdSplit = instructorObj.instagram.split("@")
                        val instagramUri = Uri.parse(resources.getString(R.string.labelInstagramUrl) + instagramIdSplit[1])
                        val likeIng = Intent(Intent.ACTION_VIEW, instagramUri)
                        likeIng.setPackage(resources.getString(R.string.labelInstagramPackage))
                        likeIng.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        try {
                            this@InstructorProfileActivity.startActivity(likeIng)
                        } catch (e: ActivityNotFoundException) {
                            this@InstructorProfileActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.labelInstagramUrl) + instagramIdSplit[1])))
                        }
                    }
                }

                // Overrides the default link look: secondary color and semi-bold font, with no
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor(ColorHelper.getSecondaryColor())
                    ds.typeface = avertaSemiBold
                    ds.isUnderlineText = false
                }
            }
            // The label is the labelFollow text, the name, the labelOnInstagram text and the
            // handle, joined with spaces. The prefix lengths computed here become span offsets
            // into that one string.
            val followStaring = resources.getString(R.string.labelFollow) + " "
            val followName = instructorObj.instructorName
            val followInstagramId = " " + resources.getString(R.string.labelOnInstagram) + " "
            val socialMediaUserName = instructorObj.instagram.toString()
            val followStaringModified = (followStaring + followName)
            val followName_followInstagramId = followStaring + followName + followInstagramId
            val socialMediaUserName_followStaring_followName_followInstagramId = followStaring + followName + followInstagramId + socialMediaUserName
            val labelFollowInstagramPlainText = socialMediaUserName_followStaring_followName_followInstagramId
            val spannable = SpannableString(labelFollowInstagramPlainText)
            val typeface = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
            // Bolds just the name. For example, with a 7-character followStaring and the name "Ann
            // Lee", the span covers offsets 7 to 14.
            spannable.setSpan(
                CustomTypefaceSpan("", typeface),
                followStaring.length,
                followStaringModified.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Bolds the handle, from the end of followInstagramId to the end of the string. With a
            // 14-character followInstagramId after the example above, it starts at 28.
            spannable.setSpan(
                CustomTypefaceSpan("", typeface),
                followName_followInstagramId.length,
                socialMediaUserName_followStaring_followName_followInstagramId.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Appending the SpannableString brings its typeface spans into the builder. The
            // clickable span is then placed over the same handle range as the second typeface
            // span.
            labelFollowInstagram.append(spannable)
            labelFollowInstagram.setSpan(
                clickableSpanInstagram,
                followName_followInstagramId.length,
                socialMediaUserName_followStaring_followName_followInstagramId.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // A bare "@" or a blank handle hides the whole follow section. Only the else branch
            // sets any follow text.
            if (instructorObj.instagram == "@") {
                binding.followUsProfileLayout.visibility = View.GONE
            } else if (instructorObj.instagram.trim() == "") {
                binding.followUsProfileLayout.visibility = View.GONE
            } else {
                binding.followUsId.text = instructorObj.instagram
                // This text is replaced two lines later; the user sees only labelFollowInstagram,
                // which holds both typeface spans plus the clickable one.
                binding.followUsUserName.text = spannable
                binding.followUsId.visibility = View.GONE
                binding.followUsUserName.text = labelFollowInstagram
                // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and
                // the handle would not respond.
                binding.followUsUserName.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * Fills the screen from a fetched profile, called by renderInstructorProfile for each non-null
     * delivery. Unlike showData, it also shows hobbies, the favourite star and the upcoming
     * sessions, and it loads the image URL unchanged.
     */
    private fun populateData(instructorProfileInfo: InstructorProfileInfo) {
        binding.fullName.text = instructorProfileInfo.name
        if(instructorProfileInfo.about.trim().isNotEmpty()){
            binding.aboutUsProfileLayout.visibility = View.VISIBLE
            binding.aboutUsDesc.text = instructorProfileInfo.about
        } else binding.aboutUsProfileLayout.visibility = View.GONE
        if(instructorProfileInfo.hobbies.trim().isNotEmpty()) {
            binding.hobbiesProfileLayout.visibility = View.VISIBLE
            binding.hobbiesDesc.text = instructorProfileInfo.hobbies
        } else binding.hobbiesProfileLayout.visibility = View.GONE

        val avertaSemiBold = this@InstructorProfileActivity.getAvertaSemiBoldFont()
        val labelFollowInstagram = SpannableStringBuilder()

        // Same open-Instagram behavior as in showData, but reading the fetched profile's handle.
        val clickableSpanInstagram: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (instructorProfileInfo.instagram != "@") {
                    val instagramIdSplit = instructorProfileInfo.instagram.split("@")
                    val instagramUri = Uri.parse(resources.getString(R.string.labelInstagramUrl) + instagramIdSplit[1])
                    val likeIng = Intent(Intent.ACTION_VIEW, instagramUri)
                    likeIng.setPackage(resources.getString(R.string.labelInstagramPackage))
                    likeIng.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    try {
                        this@InstructorProfileActivity.startActivity(likeIng)
                    } catch (e: ActivityNotFoundException) {
                        this@InstructorProfileActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.labelInstagramUrl) + instagramIdSplit[1])))
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor(ColorHelper.getSecondaryColor())
                ds.typeface = avertaSemiBold
                ds.isUnderlineText = false
            }
        }
        val followStaring = resources.getString(R.string.labelFollow) + " "
        val followName = instructorProfileInfo.name
        val followInstagramId = " " + resources.getString(R.string.labelOnInstagram) + " "
        val socialMediaUserName = instructorProfileInfo.instagram.toString()
        val followStaringModified = (followStaring + followName)
        val followName_followInstagramId = followStaring + followName + followInstagramId
        val socialMediaUserName_followStaring_followName_followInstagramId = followStaring + followName + followInstagramId + socialMediaUserName
        val labelFollowInstagramPlainText = socialMediaUserName_followStaring_followName_followInstagramId
        val spannable = SpannableString(labelFollowInstagramPlainText)
        val typeface = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
        // The span offsets follow the same scheme as in showData: the name runs from the end of
        // followStaring to the end of followStaringModified.
        spannable.setSpan(CustomTypefaceSpan("", typeface), followStaring.length, followStaringModified.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(
            CustomTypefaceSpan("", typeface),
            followName_followInstagramId.length,
            socialMediaUserName_followStaring_followName_followInstagramId.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        labelFollowInstagram.append(spannable)
        labelFollowInstagram.setSpan(
            clickableSpanInstagram,
            followName_followInstagramId.length,
            socialMediaUserName_followStaring_followName_followInstagramId.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        if (instructorProfileInfo.instagram == "@") {
            binding.followUsProfileLayout.visibility = View.GONE
        } else if (instructorProfileInfo.instagram.trim() == "") {
            binding.followUsProfileLayout.visibility = View.GONE
        } else {
            binding.followUsId.text = instructorProfileInfo.instagram
            binding.followUsUserName.text = spannable
            binding.followUsId.visibility = View.GONE
            binding.followUsUserName.text = labelFollowInstagram
            binding.followUsUserName.movementMethod = LinkMovementMethod.getInstance()
        }

        // The spacer is hidden only when about, hobbies and the Instagram handle are all blank.
        // Nothing here makes it visible again on a later delivery.
        if (instructorProfileInfo.about.trim().isEmpty() && instructorProfileInfo.hobbies.trim().isEmpty() && instructorProfileInfo.instagram.trim() == "") {
            binding.spaceLayout.visibility = View.GONE
        }

        // The favourite flag is shown by swapping the star's background between the full and empty
        // drawables.
        if (instructorProfileInfo.favourite) {
            binding.starImg.background = ContextCompat.getDrawable(this, R.drawable.ic_greyfullstar)
        } else {
            binding.starImg.background = ContextCompat.getDrawable(this, R.drawable.ic_greyemptystar)
        }

        if (instructorProfileInfo.profileImage.isNotEmpty()) {
            Glide.with(this@InstructorProfileActivity)
                .load(instructorProfileInfo.profileImage)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.getSecondaryColor())))
                .transform(CircleCrop())
                .into(binding.profileImageView)
        }
        // Clearing before addAll keeps the list equal to this delivery's sessions. A new adapter
        // is set each time rather than notifying the existing one.
        sessionsDataList.clear()
        sessionsDataList.addAll(instructorProfileInfo.upcomingSession)
        binding.rvUpcommingSessionsList.adapter = InstructorProfileAdapter(this, sessionsDataList)

        // Gives followUsId the same Instagram-opening behavior as the clickable span, using the
        // same split and app-then-fallback order.
        binding.followUsId.setOnClickListener {
            if (instructorProfileInfo.instagram != "@") {
                val instagramIdSplit = instructorProfileInfo.instagram.split("@")
                val instagramUri = Uri.parse(resources.getString(R.string.labelInstagramUrl) + instagramIdSplit[1])
                val likeIng = Intent(Intent.ACTION_VIEW, instagramUri)
                likeIng.setPackage(resources.getString(R.string.labelInstagramPackage))
                likeIng.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    startActivity(likeIng)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.labelInstagramUrl) + instagramIdSplit[1])))
                }
            }
        }

    }

    /**
     * For the toolbar's home button, backPressed finishes with the back animation. The super call
     * still runs, and its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * super.onBackPressed finishes the activity; backPressed then calls finish again and sets the
     * exit transition that goes with it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * overridePendingTransition right after finish makes the closing activity use the back-in and
     * back-out animations instead of the default ones.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
