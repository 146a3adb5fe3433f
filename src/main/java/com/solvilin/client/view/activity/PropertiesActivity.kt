/*
 * Loads a list of profile properties through PropertiesViewModel, groups them by section into one
 * sectioned RecyclerView, and submits the edited values. It also lets the user add or change a
 * profile photo. The "screenType" extra picks the mode: "editProfile" gives a closable editor that
 * reports back with a "ProfileImage" local broadcast, while "signUp" and "customProperty" act as
 * an onboarding step that ends by opening BottomMenuTabsActivity. View-model LiveData feeds
 * observers that fill propertyList, sectionsList and postFields; the section adapters are handed
 * the same postFields map and the view model, and edits return through the post-fields LiveData,
 * which merges them and asks for re-validation of the save button. Photo picking runs through
 * permission checks, a camera or gallery intent and onActivityResult, then an upload whose result
 * updates the avatar and the stored "profileImage" preference.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PropertiesValue
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.data.response.UpdateProfileImageInfo
import com.solvilin.client.data.response.UpdatePropertiesInfo
import com.solvilin.client.databinding.ActivityPropertiesBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.getUserShortName
import com.solvilin.client.extensions.checkPermissionForCamera
import com.solvilin.client.extensions.checkPermissionForExternalStorage
import com.solvilin.client.extensions.requestPermissionForCamera
import com.solvilin.client.extensions.requestPermissionForExternalStorage
import com.solvilin.client.extensions.requestPermissionForExternalStorageForGallery
import com.solvilin.client.extensions.AlertForPermissionSetting
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.defaultPrefs
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.adapters.EditProfileAdapter
import com.solvilin.client.view.adapters.PositionRecyclerViewAdapter
import com.solvilin.client.view.adapters.PropertiesAdapter
import com.solvilin.client.view.widgets.ImagePath
import com.solvilin.client.viewmodel.LogOutViewModel
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.profile.PropertiesViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Every observer is registered in setupViewModel with this activity as lifecycle owner, so
 * emissions reach the views only while the activity is started and stop once it is destroyed.
 */
class PropertiesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPropertiesBinding
    private lateinit var viewModel: PropertiesViewModel
    /**
     * Holds the last option chosen in selectImage; only the camera and cancel options assign it.
     */
    private var userChoosenTask = ""
    private lateinit var logOutViewModel: LogOutViewModel
    /**
     * The image file most recently picked or captured, handed to viewModel.uploadProfileImage
     * right after it is set.
     */
    private var multiPartPrfImageFile: File? = null
    /**
     * Absolute path of the image behind multiPartPrfImageFile, from ImagePath.getPath for gallery
     * picks or the written JPEG for camera captures.
     */
    private var selectedFilePath: String = ""
    /**
     * populateData assigns it only when propertyList has items, which is why setAddress checks
     * isInitialized before reading its sections.
     */
    lateinit var sectionAdapter: PositionRecyclerViewAdapter
    /**
     * Cleared and refilled by renderProfileData; the post-fields observer also writes fieldValue
     * into these same objects in place.
     */
    private lateinit var propertyList: ArrayList<PropertiesValue>
    /**
     * Defines which sections appear and in what order; a property whose fieldSection matches no
     * entry here is not shown at all.
     */
    private lateinit var sectionsList: ArrayList<String>
    /**
     * Map of fieldName to value sent by updateProperties; it is created once in setupUI and
     * afterwards only grows through putAll and added keys, and the section adapters are given this
     * same map.
     */
    private lateinit var postFields: HashMap<String, String>

    /**
     * Must be supplied as the "screenType" intent extra; setupIntent assigns it only when the
     * extra exists, and setupUI, the click handlers, the observers and backPressed all read it.
     */
    private lateinit var screenType: String

    companion object {
        const val TAG = "PropertiesActivity"
    }

    /**
     * Sections that need to react to an address picked on another screen implement this;
     * setAddress finds them with an is-check, so sections that do not implement it are passed
     * over.
     */
    interface FilterableSection {
        /**
         * The arguments mirror the extras read in setAddress and any of them may be null when the
         * returned intent lacks them.
         */
        fun updatePlace(
            address: String?,
            addressType: Int?,
            countryShortName: String?,
            stateShortName: String?,
            city: String?
        )
    }

    /**
     * The order below matters: screenType must be set before setupUI and the fetch read it, and
     * observers must be registered before the fetch so its results are delivered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPropertiesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupIntent()
        setupViewModel()
        setupUI()

        // Kept hidden until renderProfileData or rendersectionData makes it visible, so nothing
        // can be saved before the first data arrives.
        binding.btnSaveAndContinue.visibility = View.GONE
        binding.recordNotFoundLayout.visibility = View.GONE
        // Results come back asynchronously through the profile, section, loading and error
        // observers registered in setupViewModel.
        viewModel.getProperties(screenType)
    }

    private fun setupIntent() {
        // A missing extra leaves screenType uninitialized, and the first later read of it throws
        // UninitializedPropertyAccessException.
        intent.getStringExtra("screenType")?.let {
            screenType = it
        }
    }

    /**
     * Runs inside onCreate, before any LiveData delivery, so the lists created here exist by the
     * time the observers fire.
     */
    private fun setupUI() {
        statusBarColor(this, window)

        binding.toolbar.title = ""

        setSupportActionBar(binding.toolbar)

        propertyList = arrayListOf()
        sectionsList = arrayListOf()
        postFields = HashMap()

        // The retry button belongs to the no-internet layout that onMessageErrorObserver shows for
        // NoInternetLayout errors.
        setSecondaryColorContainedButton(this, binding.btnTryagain)
        binding.logOut.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        // Hides the offline layout and the save button, then refetches; the save button becomes
        // visible again only when new data arrives.
        binding.btnTryagain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding.btnSaveAndContinue.visibility = View.GONE
                binding.noInternetLayout.visibility = View.GONE
                viewModel.getProperties(screenType)
            }
        })

        // The result of the logout request arrives in renderLogOutData, which clears preferences
        // and restarts at LandingActivity.
        binding.logOut.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                logOutViewModel.logOut()
            }
        })

        // The photo chooser only opens when MethodHelper.isConnectingToInternet reports a
        // connection; otherwise only a toast appears.
        binding.editProfileImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (MethodHelper.isConnectingToInternet()) {
                    selectImage()
                } else {
                    Toast.makeText(
                        this@PropertiesActivity,
                        resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        // Every submit goes through viewModel.updateProperties with the shared postFields map, and
        // success is handled in renderUpdatePropertiesInfoData.
        binding.btnSaveAndContinue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (MethodHelper.isConnectingToInternet()) {
                    // The edit mode submits straight away; the photo requirement below applies
                    // only to the onboarding modes.
                    if (screenType == "editProfile") {
                        viewModel.updateProperties(screenType, postFields)
                    } else {
                        // Preferences and settings are re-read on each click, so a photo uploaded
                        // while the screen is open is taken into account.
                        val prefs = defaultPrefs(this@PropertiesActivity)
                        val profileImage =
                            prefs.get<String>("profileImage", null) ?: ""

                        // pendingProperties defaults to false when the key is missing, which sends
                        // a mandatory-photo user straight on to the main tabs.
                        val pendingProperties = prefs["pendingProperties", false]?:false
                        val isProfileMandatory = resources.getBoolean(R.bool.profilePhoto)
                        val settingsResponse =
                            prefs.get<String>("settingsResponse", null)
                        val listType = object : TypeToken<SettingsInfo>() {}.type
                        // settingsResponse is stored as a JSON string and parsed into SettingsInfo
                        // on each click.
                        val settingsInfo: SettingsInfo =
                            Gson().fromJson(settingsResponse, listType)

                        // Example: with the profilePhoto resource true, pendingProperties true,
                        // settingsInfo.profileImage true and a stored URL containing
                        // "/image/no_image.jpg", only the mandatory-photo toast is shown and
                        // nothing is submitted; with settingsInfo.profileImage false the same user
                        // submits at once.
                        if (isProfileMandatory) {
                            if (pendingProperties) {
                                if (settingsInfo.profileImage) {
                                    // A stored image counts as present only when it is non-empty
                                    // and does not contain the "/image/no_image.jpg" path; the
                                    // same test appears in setupUI and
                                    // renderUpdateProfileImageData.
                                    if (!TextUtils.isEmpty(profileImage) && !profileImage.toString()
                                            .contains("/image/no_image.jpg")
                                    ) {
                                        viewModel.updateProperties(screenType, postFields)
                                    } else {
                                        Toast.makeText(
                                            this@PropertiesActivity,
                                            resources.getString(R.string.profilePhotoIsMandatory),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    viewModel.updateProperties(screenType, postFields)
                                }
                            } else {
                                // With the photo mandatory but no properties pending, the update
                                // call is skipped and the user moves on to the main tabs.
                                val intent = Intent(
                                    this@PropertiesActivity.applicationContext,
                                    BottomMenuTabsActivity::class.java
                                )
                                startActivity(intent)
                                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                                // finish after startActivity removes this screen, so back from the
                                // tabs does not return here.
                                finish()
                            }
                        } else {
                            // When the photo is not mandatory, the values are always submitted.
                            viewModel.updateProperties(screenType, postFields)
                        }
                    }
                } else {
                    Toast.makeText(
                        this@PropertiesActivity,
                        resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        // Starts disabled; validateButtonObserver switches it between the contained and disabled
        // styles.
        setDisabledButton(this, binding.btnSaveAndContinue)

        val prefs = defaultPrefs(this)
        val pendingProperties: Boolean = prefs["pendingProperties", false]?:false
        val firstName = prefs.get<String>("firstName", null) ?: ""
        val lastName = prefs.get<String>("lastName", null) ?: ""
        // siteName is only used to build the sign-up description texts below.
        val siteName = prefs.get<String>("siteName", null)

        binding.helloNameText.text = "${getString(R.string.helloString)} ${firstName}"

        val settingsResponse =
            prefs.get<String>("settingsResponse", null)
        val listType = object : TypeToken<SettingsInfo>() {}.type
        // Parsed the same way as in the save handler; settingsInfo.profileImage decides whether
        // photo editing is offered.
        val settingsInfo: SettingsInfo =
            Gson().fromJson(settingsResponse, listType)

        val profileImage =
            prefs.get<String>("profileImage", null) ?: ""

        // The edit mode shows a close icon, the page headings and the photo editor, and hides the
        // greeting and logout.
        if (screenType == "editProfile") {
            binding.toolbar.navigationIcon = ContextCompat.getDrawable(
                this@PropertiesActivity,
                R.drawable.ic_cross
            )

            binding.toolbar.elevation = 8f
            binding.editProfileTextView.visibility = View.VISIBLE
            binding.profilePictureTextView.visibility = View.VISIBLE

            // Shows the stored photo via Glide when there is a real one; otherwise shows a
            // coloured circle with the user's short name.
            if (!TextUtils.isEmpty(profileImage) && !profileImage.toString()
                    .contains("/image/no_image.jpg")
            ) {
                binding.profileImageView.visibility = View.VISIBLE
                binding.noProfileImgLayout.visibility = View.GONE
                val url = profileImage

                Glide.with(this)
                    .load(url)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.secondaryColor)))
                    .into(binding.profileImageView)
            } else {
                binding.profileImageView.visibility = View.GONE
                binding.noProfileImgLayout.visibility = View.VISIBLE
                setCircleContainedDrawable(
                    binding.noProfileImgLayout,
                    Color.parseColor(ColorHelper.secondaryColor)
                )
                binding.userName.text = getUserShortName(firstName, lastName)
            }

            // Photo editing is offered only when the server settings allow profile images.
            if (settingsInfo.profileImage) {
                binding.editProfileImg.visibility = View.VISIBLE
            } else {
                binding.editProfileImg.visibility = View.GONE
            }

            binding.logOut.visibility = View.GONE
            binding.helloNameText.visibility = View.GONE
            binding.toContinueText.visibility = View.GONE

            binding.editProfileImg.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            // The same button reads "Done" in edit mode and "Save and continue" in the onboarding
            // modes.
            binding.btnSaveAndContinue.text = resources.getString(R.string.btnDone)
        } else {
            // No navigation icon here, so the toolbar offers no home button during onboarding.
            binding.toolbar.navigationIcon = null
            binding.toolbar.elevation = 0f

            // The profilePhoto boolean resource decides whether the onboarding screen pushes for a
            // photo at all.
            val isProfileMandatory = resources.getBoolean(R.bool.profilePhoto)
            if (isProfileMandatory) {
                // A user who already has a photo gets the standard continue text and no photo
                // widgets.
                if (!TextUtils.isEmpty(profileImage) && !profileImage.toString()
                        .contains("/image/no_image.jpg")
                ) {
                    binding.toContinueText.text = resources.getString(R.string.logInDescString)
                    // The sign-up mode replaces the text with a sentence that includes siteName;
                    // the same override recurs in every branch below.
                    if (screenType == "signUp") {
                        binding.toContinueText.text =
                            "${resources.getString(R.string.signUpDescStartString)} ${siteName}${resources.getString(R.string.signUpDescEndString)}"
                    }
                    binding.noProfileImgLayout.visibility = View.GONE
                    binding.profileImageView.visibility = View.GONE
                    binding.editProfileImg.visibility = View.GONE
                } else {
                    // Without a photo, the text depends on pendingProperties; when nothing is
                    // pending, a toast also prompts for a photo if the settings allow one.
                    if (pendingProperties) {
                        binding.toContinueText.text =
                            resources.getString(R.string.logInProfilePhotoDescString)
                        if (screenType == "signUp") {
                            binding.toContinueText.text =
                                "${resources.getString(R.string.signUpDescStartString)} ${siteName}${
                                    resources.getString(
                                        R.string.signUpDescString
                                    )
                                }"
                        }
                    } else {
                        binding.toContinueText.text = resources.getString(R.string.addPhotoDescString)
                        if (screenType == "signUp") {
                            binding.toContinueText.text =
                                "${resources.getString(R.string.signUpDescStartString)} ${siteName}${
                                    resources.getString(
                                        R.string.signUpProfileDescString
                                    )
                                }"
                        }
                        if (settingsInfo.profileImage) {
                            Toast.makeText(
                                this,
                                resources.getString(R.string.addPhotoDescString),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // Shows the short-name circle with an "Add" action in place of the missing
                    // photo.
                    binding.profileImageView.visibility = View.GONE
                    binding.noProfileImgLayout.visibility = View.VISIBLE
                    setCircleContainedDrawable(
                        binding.noProfileImgLayout,
                        Color.parseColor(ColorHelper.secondaryColor)
                    )
                    binding.userName.text = getUserShortName(firstName, lastName)
                    binding.editProfileImg.text = resources.getString(R.string.btnAdd)
                    // When the settings disallow photos, this overrides the texts chosen above
                    // with the no-photo wording and hides every photo widget. Example: mandatory
                    // resource true, no photo, settingsInfo.profileImage false gives the same
                    // screen as the not-mandatory branch.
                    if (settingsInfo.profileImage) {
                        binding.editProfileImg.visibility = View.VISIBLE
                    } else {
                        binding.toContinueText.text = resources.getString(R.string.logInDescString)
                        if (screenType == "signUp") {
                            binding.toContinueText.text =
                                "${resources.getString(R.string.signUpDescStartString)} ${siteName}${resources.getString(R.string.signUpDescEndString)}"
                        }
                        binding.noProfileImgLayout.visibility = View.GONE
                        binding.profileImageView.visibility = View.GONE
                        binding.editProfileImg.visibility = View.GONE
                    }
                }
            } else {
                // When no photo is required, the photo area is hidden completely and the standard
                // continue text is used.
                binding.toContinueText.text = resources.getString(R.string.logInDescString)
                if (screenType == "signUp") {
                    binding.toContinueText.text =
                        "${resources.getString(R.string.signUpDescStartString)} ${siteName}${
                            resources.getString(
                                R.string.signUpDescEndString
                            )
                        }"
                }
                binding.noProfileImgLayout.visibility = View.GONE
                binding.profileImageView.visibility = View.GONE
                binding.editProfileImg.visibility = View.GONE
            }

            // The onboarding modes show the greeting and logout and hide the edit-mode headings.
            binding.logOut.visibility = View.VISIBLE
            binding.helloNameText.visibility = View.VISIBLE
            binding.toContinueText.visibility = View.VISIBLE

            binding.editProfileTextView.visibility = View.GONE
            binding.profilePictureTextView.visibility = View.GONE

            binding.btnSaveAndContinue.text = getString(R.string.btnSaveAndContinue)
        }
    }

    /**
     * The home button exists only in edit mode, where setupUI sets the close icon; backPressed
     * runs before the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The default back handling runs first and backPressed then applies the mode-specific exit.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * The edit mode sends the "ProfileImage" local broadcast so listeners in the app can react,
     * then closes with the back animation. Other modes call finishAffinity, which also finishes
     * the activities with the same affinity below this one in the task.
     */
    fun backPressed() {
        if (screenType == "editProfile") {
            val intent = Intent("ProfileImage")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        } else {
            finishAffinity()
        }
    }

    /**
     * Both view models come from MyViewModelFactory with the application, so they survive
     * configuration changes with this activity.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, MyViewModelFactory(application))
            .get(PropertiesViewModel::class.java)

        viewModel.getProfileLiveData().observe(this, renderProfileData)
        viewModel.getSectionLiveData().observe(this, rendersectionData)
        viewModel.getUpdatePropertiesInfoLiveData().observe(this, renderUpdatePropertiesInfoData)
        viewModel.getUpdateProfileImageLiveData().observe(this, renderUpdateProfileImageData)
        // The loading and error observers are shared with LogOutViewModel below, so both view
        // models drive the same progress bar and error handling.
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.getOnMessageError().observe(this, onMessageErrorObserver)
        // This is the path by which edits made inside the section adapters come back into
        // postFields.
        viewModel.getPostFieldsHashMap().observe(this, onPostFieldsHashMapObserver)
        // The validation result only restyles the save button; it does not hide it.
        viewModel.getValidateButton().observe(this, validateButtonObserver)

        logOutViewModel = ViewModelProvider(this, MyViewModelFactory(application))
            .get(LogOutViewModel::class.java)
        // A non-null emission here means logout completed; see renderLogOutData.
        logOutViewModel.getLogOutLiveData().observe(this, renderLogOutData)
        logOutViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        logOutViewModel.getOnMessageError().observe(this, onMessageErrorObserver)
    }

    /**
     * Makes the save button visible, replaces propertyList and rebuilds the list. populateData
     * groups by sectionsList, so the grouping uses whatever sections were received before this
     * emission; rendersectionData itself never rebuilds.
     */
    private val renderProfileData = Observer<ArrayList<PropertiesValue>> { data ->
        binding.btnSaveAndContinue.visibility = View.VISIBLE
        binding.noInternetLayout.visibility = View.GONE
        binding.recordNotFoundLayout.visibility = View.GONE

        propertyList.clear()
        // A null emission leaves propertyList empty, and populateData then leaves the existing
        // adapter in place.
        data?.apply {
            LogEx.d(TAG, "Profile Data $this")
            propertyList.addAll(data)
        }
        populateData()
    }

    /**
     * Only stores the section names; they take effect on the next populateData call.
     */
    private val rendersectionData = Observer<ArrayList<String>> { data ->
        binding.btnSaveAndContinue.visibility = View.VISIBLE
        binding.noInternetLayout.visibility = View.GONE
        binding.recordNotFoundLayout.visibility = View.GONE

        sectionsList.clear()
        data?.apply {
            LogEx.d(TAG, "Section $data")
            sectionsList.addAll(data)
        }
    }

    /**
     * Handles a successful updateProperties call; a screenType other than the three handled here
     * results in no action.
     */
    private val renderUpdatePropertiesInfoData = Observer<UpdatePropertiesInfo> { data ->
        data?.apply {
            LogEx.d(TAG, "Update Properties Info $this")

            // The edit mode shows the server message, sends the same broadcast as backPressed and
            // closes.
            if (screenType == "editProfile") {
                Toast.makeText(this@PropertiesActivity, message, Toast.LENGTH_SHORT).show()
                val intent = Intent("ProfileImage")
                LocalBroadcastManager.getInstance(this@PropertiesActivity).sendBroadcast(intent)
                finish()
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
            } else if (screenType == "customProperty") {
                val prefs = PreferenceHelper.defaultPrefs(this@PropertiesActivity)
                prefs["pendingProperties"] = false

                val intent =
                    Intent(applicationContext, BottomMenuTabsActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                finish()
            } else if (screenType == "signUp") {
                val prefs = PreferenceHelper.defaultPrefs(this@PropertiesActivity)
                prefs["pendingProperties"] = false

                val intent =
                    Intent(applicationContext, BottomMenuTabsActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                finish()
            }
        }
    }

    /**
     * Handles a finished photo upload; the server message is shown whether or not the returned
     * image is a real photo.
     */
    private val renderUpdateProfileImageData = Observer<UpdateProfileImageInfo> { data ->
        data?.apply {
            LogEx.d(TAG, "Update Profile Image Data $this")
            Toast.makeText(this@PropertiesActivity, message, Toast.LENGTH_SHORT).show()

            val prefs = defaultPrefs(this@PropertiesActivity)
            val firstName = prefs.get<String>("firstName", null) ?: ""
            val lastName = prefs.get<String>("lastName", null) ?: ""
            // The URL returned by the upload replaces the stored one only when it passes the same
            // no-photo test used in setupUI.
            val profileImage = image

            if (!TextUtils.isEmpty(profileImage) && !profileImage.toString()
                    .contains("/image/no_image.jpg")
            ) {
                // With an empty propertyList, validation is requested here after a successful
                // upload; when properties exist it is left to the post-fields observer.
                if (propertyList.size == 0) {
                    viewModel.validateButton(propertyList)
                }
                binding.profileImageView.visibility = View.VISIBLE
                binding.noProfileImgLayout.visibility = View.GONE
                // Storing the URL lets the save handler's mandatory-photo check and later screens
                // see the new photo.
                prefs["profileImage"] = profileImage
                Glide.with(this@PropertiesActivity)
                    .load(profileImage)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.secondaryColor)))
                    .into(binding.profileImageView)
                binding.editProfileImg.text = resources.getString(R.string.btnEdit)
            } else {
                // A placeholder or empty URL falls back to the short-name circle; the stored
                // preference is left unchanged.
                binding.profileImageView.visibility = View.GONE
                binding.noProfileImgLayout.visibility = View.VISIBLE
                setCircleContainedDrawable(
                    binding.noProfileImgLayout,
                    Color.parseColor(ColorHelper.secondaryColor)
                )
                binding.userName.text = getUserShortName(firstName, lastName)
            }
        }
    }

    /**
     * Clears every value in the default preferences, then starts LandingActivity with NEW_TASK and
     * CLEAR_TASK, which removes the existing activities of the task.
     */
    private val renderLogOutData = Observer<String> {
        if (it != null) {

            defaultPrefs(application).edit().clear().apply()

            val intent =
                Intent(this@PropertiesActivity, LandingActivity::class.java)
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            overridePendingTransition(
                R.anim.activity_back_in,
                R.anim.activity_back_out
            )
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks all touches on the window while a request runs; it has to be
     * cleared on false or the screen stays unresponsive.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) {
            binding.progressBar.visibility = View.VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { error ->
        LogEx.d(TAG, "error $error")
        // errorType is used as an index into NetworkErrorType.values(), so it must be a valid
        // ordinal; for example 0 selects the first declared constant.
        when (NetworkErrorType.values()[error.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this@PropertiesActivity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            // The layout variants replace the content and hide the save button; the no-internet
            // layout's retry button refetches.
            NetworkErrorType.NoInternetLayout -> {
                binding.btnSaveAndContinue.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this@PropertiesActivity, error.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this@PropertiesActivity, error.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                binding.btnSaveAndContinue.visibility = View.GONE
                binding.noInternetLayout.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this@PropertiesActivity, error.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // Server errors open MethodHelper's logout dialog instead of a toast.
                MethodHelper.logoutDialog(this@PropertiesActivity)
            }
            else -> {
            }
        }
    }

    /**
     * Merges the changed values into postFields, copies them into the matching PropertiesValue
     * objects and re-validates. Example: data {city=X}, properties city and zip with zip's
     * fieldValue "1" gives postFields city=X and zip=1, and the city property's fieldValue becomes
     * X.
     */
    private val onPostFieldsHashMapObserver =
        Observer<HashMap<String, String>> { data ->
            LogEx.d(TAG, "Post Fields $data")
            data?.apply {
                postFields.putAll(this)
                propertyList.forEach {
                    if (data.containsKey(it.fieldName)) {
                        it.fieldValue = data[it.fieldName]
                    }
                    // Adds an entry for each property that has none, using its current fieldValue,
                    // so every listed property is submitted.
                    if (!postFields.containsKey(it.fieldName)) {
                        postFields[it.fieldName.toString()] = it.fieldValue.toString()
                    }
                }
                // Validation runs on propertyList after the new values are copied into it, so it
                // sees the latest edits.
                viewModel.validateButton(propertyList)
            }
        }

    private val validateButtonObserver = Observer<Boolean> { validate ->
        LogEx.d(TAG, "validate Button $validate")
        if (validate) {
            setContainedButton(this@PropertiesActivity, binding.btnSaveAndContinue)
        } else {
            setDisabledButton(this@PropertiesActivity, binding.btnSaveAndContinue)
        }
    }

    /**
     * Builds a fresh PositionRecyclerViewAdapter on each call, adding one section per sectionsList
     * entry with its matching properties. Matching uses case-sensitive equals on fieldSection.
     * Example: sections [A, B] and properties in A, A and C give a single section A with two rows;
     * B is skipped as empty and C is not shown.
     */
    fun populateData() {
        if (screenType == "editProfile") {
            // An empty propertyList leaves the RecyclerView's current adapter untouched.
            if (propertyList.size > 0) {
                sectionAdapter = PositionRecyclerViewAdapter()
                run {
                    sectionsList.forEach { section ->
                        val sectionList: ArrayList<PropertiesValue> = arrayListOf()
                        propertyList.forEach { data ->
                            data.apply {
                                if (fieldSection.equals(section, false)) {
                                    sectionList.add(this)
                                }
                            }
                        }
                        if (sectionList.size > 0) {
                            // The edit mode uses EditProfileAdapter; each section gets the same
                            // postFields map and the view model.
                            val sectionAdapter1 =
                                EditProfileAdapter(
                                    this,
                                    section,
                                    sectionList,
                                    postFields,
                                    viewModel
                                )

                            sectionAdapter1.let { sectionAdapterPos ->
                                sectionAdapter.addSection(sectionAdapterPos)
                            }
                        }
                    }
                }

                // A new layout manager and animator are attached on every rebuild together with
                // the new adapter.
                val layoutManager = LinearLayoutManager(this)
                binding.profileRecyclerView.layoutManager = layoutManager
                binding.profileRecyclerView.itemAnimator = DefaultItemAnimator()
                binding.profileRecyclerView.adapter = sectionAdapter
            }
        } else {
            // Same grouping as the edit branch; only the section adapter type differs.
            if (propertyList.size > 0) {
                sectionAdapter = PositionRecyclerViewAdapter()
                run {
                    sectionsList.forEach { section ->
                        val sectionList: ArrayList<PropertiesValue> = arrayListOf()
                        propertyList.forEach { data ->
                            data.apply {
                                if (fieldSection.equals(section, false)) {
                                    sectionList.add(this)
                                }
                            }
                        }
                        if (sectionList.size > 0) {
                            val sectionAdapter1 =
                                PropertiesAdapter(
                                    this,
                                    section,
                                    sectionList,
                                    postFields,
                                    viewModel
                                )

                            sectionAdapter1.let { sectionAdapterPos ->
                                sectionAdapter.addSection(sectionAdapterPos)
                            }
                        }
                    }
                }

                val layoutManager = LinearLayoutManager(this)
                binding.profileRecyclerView.layoutManager = layoutManager
                binding.profileRecyclerView.itemAnimator = DefaultItemAnimator()
                binding.profileRecyclerView.adapter = sectionAdapter
            }
        }
    }

    /**
     * Handles a picked address: every FilterableSection section receives the values, then
     * populateData replaces sectionAdapter with new section adapters built from propertyList and
     * postFields.
     */
    private fun setAddress(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // Extract the selected item from the returned Intent
            val addressType: Int? = data?.getIntExtra("addressType", 0)
            val address = data?.getStringExtra("selectAddressString")
            val countryShortName = data?.getStringExtra("countryShortName")
            val stateShortName = data?.getStringExtra("stateShortName")
            val city = data?.getStringExtra("city")

            // Creates an empty adapter when populateData has not built one yet, so the loop below
            // simply finds no sections.
            if (!this::sectionAdapter.isInitialized) {
                sectionAdapter = PositionRecyclerViewAdapter()
            }

            // Iterates over a copy of the sections map obtained from getCopyOfSectionsMap.
            sectionAdapter.getCopyOfSectionsMap().values.forEach { section ->
                if (section is FilterableSection) {
                    section.updatePlace(address, addressType, countryShortName, stateShortName, city)
                }
            }

            populateData()
        }
    }

    /**
     * The dialog branches by comparing the chosen label with these literals, so a label change
     * must be matched in the branches below.
     */
    private fun selectImage() {
        try {
            val options = arrayOf<CharSequence>(
                "Take Photo",
                "Choose from Library",
                "Cancel"
            )
            val builder = AlertDialog.Builder(this@PropertiesActivity)
            builder.setTitle("Add profile photo")
            builder.setItems(options) { dialog, item ->
                try {
                    // Taking a photo needs camera and then storage permission, checked in that
                    // order; any request returns through onRequestPermissionsResult.
                    if (options[item] == "Take Photo") {
                        userChoosenTask = "Take Photo"
                        if (!checkPermissionForCamera(this)) {
                            LogEx.e(
                                TAG,
                                "Checking for Camera Permission"
                            )
                            requestPermissionForCamera(this)
                        } else if (!checkPermissionForExternalStorage(this)) {
                            LogEx.e(
                                TAG,
                                "Checking for External Storage Permission"
                            )
                            requestPermissionForExternalStorage(this)
                        } else {
                            LogEx.e(
                                TAG,
                                "Start Camera"
                            )
                            cameraIntent()
                        }
                    } else if (options[item] == "Choose from Library") {
                        // The gallery path needs only storage permission and uses its own request
                        // helper.
                        if (!checkPermissionForExternalStorage(this)) {
                            LogEx.e(
                                TAG,
                                "Checking for External Storage Permission"
                            )
                            requestPermissionForExternalStorageForGallery(this@PropertiesActivity)
                        } else {
                            LogEx.e(
                                TAG,
                                "Start Gallery"
                            )
                            galleryIntent()
                        }
                    } else if (options[item] == "Cancel") {
                        userChoosenTask = "Cancel"
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            builder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked; a denial opens AlertForPermissionSetting.
        when (requestCode) {
            // camera permission
            2 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraIntent()
                } else {
                    AlertForPermissionSetting(this)
                }
            }
            // storage permission asked before taking a photo
            3 -> {
                // After this grant, storage permission is checked again, and the camera opens only
                // once it is held.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!checkPermissionForExternalStorage(this)) {
                        requestPermissionForExternalStorage(this)
                    } else {
                        cameraIntent()
                    }
                } else {
                    AlertForPermissionSetting(this)
                }
            }
            // storage permission asked before opening the gallery
            4 -> {
                // A grant here goes directly to the gallery picker.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    galleryIntent()
                } else {
                    AlertForPermissionSetting(this)
                }
            }
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled pickers do nothing, and exceptions from the
     * handlers are printed and swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            try {
                // The camera and gallery codes match those passed in cameraIntent and
                // galleryIntent; a camera result with no intent data is ignored.
                when (requestCode) {
                    // picked from gallery
                    3 ->
                        onSelectFromGalleryResult(data)
                    // taken with camera
                    2 ->
                        data?.let { onCaptureImageResult(it) }
                    // address picked
                    1100 ->
                        setAddress(resultCode, data)
                    else -> {
                        LogEx.d(
                            TAG,
                            "else"
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Resolves a file path for the upload with ImagePath.getPath and, separately, decodes a bitmap
     * for the preview.
     */
    private fun onSelectFromGalleryResult(data: Intent?) {
        var bm: Bitmap? = null
        val uri = data?.getData()
        val selectedPicturePath = ImagePath.getPath(this, uri)
        // The bitmap is decoded only when MethodHelper.isNull reports the intent as present.
        if (!MethodHelper.isNull(data)) {
            try {
                bm = MediaStore.Images.Media.getBitmap(contentResolver, data?.getData())
                LogEx.d(
                    TAG, "width - " + bm!!.width + " height - " + bm.height
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        selectedFilePath = selectedPicturePath.toString()
        multiPartPrfImageFile = File(selectedFilePath)
        if (bm != null) {
            binding.profileImageView.setImageBitmap(bm)
        }
        // The upload always runs with the resolved path; its outcome arrives in
        // renderUpdateProfileImageData.
        multiPartPrfImageFile?.let { viewModel.uploadProfileImage(it) }
    }

    /**
     * Writes the camera result to a JPEG file, shows it as the preview and uploads it; with no
     * bitmap in the extras nothing happens.
     */
    private fun onCaptureImageResult(data: Intent?) {
        // ACTION_IMAGE_CAPTURE without an output URI returns its picture as a small bitmap under
        // the "data" extra.
        val thumbnail = data?.extras?.get("data") as Bitmap?
        var bytes = ByteArrayOutputStream()

        if (thumbnail != null) {
            LogEx.d(
                TAG, "width - " + thumbnail.getWidth() + " height - " + thumbnail.getHeight()
            )

            // JPEG at quality 90, written into an in-memory buffer before the file is created.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes)

            // The file name is the current time in milliseconds plus ".jpg", so two captures
            // within the same millisecond would share one name.
            val destination = File(
                Environment.getExternalStorageDirectory(),
                System.currentTimeMillis().toString() + ".jpg"
            )

            var fo: FileOutputStream
            // Any failure to create or write the file returns early, so neither the preview nor
            // the upload happens.
            try {
                destination.createNewFile()
                fo = FileOutputStream(destination)
                fo.write(bytes.toByteArray())
                fo.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }

            // The preview shows the thumbnail bitmap directly rather than reading the written file
            // back.
            selectedFilePath = destination.getAbsolutePath()
            multiPartPrfImageFile = File(selectedFilePath)
            binding.profileImageView.setImageBitmap(thumbnail)
            multiPartPrfImageFile?.let { viewModel.uploadProfileImage(it) }
        }
    }

    /**
     * Starts the camera only when some app can handle the capture intent; otherwise the tap has no
     * visible effect.
     */
    private fun cameraIntent() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (intent.resolveActivity(packageManager) != null) {
                startActivityForResult(intent, 2)
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    /**
     * Opens a picker over external images; the result returns to onActivityResult with the same
     * code passed here.
     */
    private fun galleryIntent() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(intent, 3)
    }
}
