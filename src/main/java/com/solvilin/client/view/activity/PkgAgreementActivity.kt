/*
 * Shows a package agreement as HTML in a web view, lets the user draw a signature, and uploads
 * that signature before moving to the next screen for the current mode. The int extra
 * "pkgScreenMode" is matched against PackageAgreementMode ordinals and decides three things:
 * whether the agreement text comes from the intent or from the view model, whether signing is
 * offered, and where a successful upload leads. The view model reports loading, errors, fetched
 * agreement text and the upload result through LiveData observers registered in onCreate.
 * Signature state lives in the signature view plus saveBitmap and isSaved, which the Done and
 * Cancel handlers keep in step.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.AutoRenewInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PackageAgreementInfo
import com.solvilin.client.data.response.SignatureInfo
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.ActivityPkgagreementBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.PkgAgreementViewModel

import java.io.File
import java.io.FileOutputStream

class PkgAgreementActivity : AppCompatActivity() {
    companion object {
        const val TAG: String = "PkgAgreementActivity"
    }

    private lateinit var binding: ActivityPkgagreementBinding
    private var packageID = ""
    private var siteID = ""
    private var packageSubscriptionID = ""
    private var packageAgreementText = ""
    private var agreementID = ""
    private var agreementSignatureUrl = ""
    /**
     * Ordinal of a PackageAgreementMode value taken from "pkgScreenMode"; it is 0 when the extra
     * is absent, and every mode check and the enum lookup in navigateScreen depend on it.
     */
    private var packageAgreementMode: Int = 0
    private lateinit var viewModel: PkgAgreementViewModel
    private var checkoutAmount: Double = 0.0
    /**
     * Becomes true after the first successful Done and is never reset, so later Cancels no longer
     * clear the canvas before restoring saveBitmap.
     */
    private var isSaved: Boolean = false
    /**
     * The last signature the user confirmed with Done; Cancel puts it back on the canvas, and it
     * is null until Done has succeeded once.
     */
    private var saveBitmap: Bitmap? = null
    /**
     * Only initialised when the "packageValidCredit" extra is present, yet Session mode serialises
     * it in navigateScreen, so that mode needs the extra.
     */
    private lateinit var validCredit: ValidCredit
    /**
     * Only initialised from "pkgAutoRenewInfo"; Package mode puts it into the payment intent, so
     * that mode needs the extra.
     */
    private lateinit var autoRenewInfo: AutoRenewInfo
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPkgagreementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // The view model and its observers must exist before setupIntent, because setupIntent may
        // start a fetch at once, and setupUI must run after setupIntent because it reads the mode
        // and the signature URL.
        setupViewModel()
        setupIntent()
        setupUI()
    }

    /**
     * Copies the intent extras into fields, keeping the field defaults for any extra that is
     * missing, and then chooses how the agreement text is obtained.
     */
    private fun setupIntent() {
        if (intent.getStringExtra("packageValidCredit") != null)
            validCredit = Gson().fromJson(
                intent.getStringExtra("packageValidCredit"),
                ValidCredit::class.java
            )
        intent.getSerializableExtra("pkgAutoRenewInfo")?.let { autoRenewInfo = it as AutoRenewInfo }
        intent.getStringExtra("pkgAgreementText")?.let { packageAgreementText = it }
        intent.getStringExtra("packageID")?.let { packageID = it }
        intent.getStringExtra("agreementID")?.let { agreementID = it }
        intent.getStringExtra("packageSubscriptionID")?.let { packageSubscriptionID = it }
        intent.getStringExtra("agreementSignature")?.let { agreementSignatureUrl = it }
        intent.getStringExtra("siteID")?.let { siteID = it }
        checkoutAmount = intent.getDoubleExtra("CheckoutPrice", 0.0)
        packageAgreementMode = intent.getIntExtra("pkgScreenMode", 0)
        // In Session, HomePending and More modes the text is fetched and arrives through
        // renderFetchAgreement; in all other modes the HTML passed in "pkgAgreementText" is shown
        // directly.
        if (packageAgreementMode == PackageAgreementMode.Session.ordinal || packageAgreementMode == PackageAgreementMode.HomePending.ordinal || packageAgreementMode == PackageAgreementMode.More.ordinal) {
            setUpCall()
        } else {
            loadPackageAgreementText(packageAgreementText)
        }

    }


    private fun setUpCall() {
        // More mode looks up an existing client agreement by agreementID, while Session and
        // HomePending look one up by packageSubscriptionID; siteID may still be empty at this
        // point.
        if (packageAgreementMode == PackageAgreementMode.More.ordinal)
            viewModel.fetchClientPackageAgreement(siteID, agreementID)
        else viewModel.fetchPackageAgreement(siteID, packageSubscriptionID)
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this,
            MyViewModelFactory(this.application)
        ).get(PkgAgreementViewModel::class.java)
        viewModel.isImageSuccessLiveData().observe(this, renderPostAgreement)
        viewModel.isFetchAgreementSuccessLiveData().observe(this, renderFetchAgreement)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * Starts with the proceed button disabled so nothing can be posted before a signature is
     * confirmed with Done.
     */
    private fun setupUI() {
        setDisabledButton(this, binding.btnAgreeAndProceed)
        // More mode is read-only: the stored signature is loaded from agreementSignatureUrl, with
        // a primary-colour placeholder and 20 px rounded corners, and the signing controls and
        // proceed button are hidden.
        if (packageAgreementMode == PackageAgreementMode.More.ordinal) {
            binding.addASignatureLayout.visibility = View.GONE
            binding.showSignatureLayout.visibility = View.VISIBLE
            binding.editSignature.visibility = View.GONE
            binding.btnAgreeAndProceed.visibility = View.GONE

            Glide.with(this)
                .load(agreementSignatureUrl)
                .placeholder(
                    ColorDrawable(Color.parseColor(ColorHelper.primaryColor))
                )
                .transform(
                    RoundedCorners(20)
                )
                .into(binding.signatureBitmapImage)
        } else {
            binding.addASignatureLayout.visibility = View.VISIBLE
            binding.showSignatureLayout.visibility = View.GONE
            binding.btnAgreeAndProceed.visibility = View.VISIBLE
        }
        binding.addASignatureLayout.setRectangleOutlinedDrawable(
            4,
            getColorCompat(this, R.color.grey12),
            getColorCompat(this, R.color.white),
            12f
        )
        binding.showSignatureLayout.setRectangleOutlinedDrawable(
            4,
            getColorCompat(this, R.color.grey12),
            getColorCompat(this, R.color.white),
            12f
        )
        binding.Cancel.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.Done.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.editSignature.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        // Both branches open on the agreement page, and the signature pad stays hidden until one
        // of the signature layouts is tapped.
        binding.pkgAgreementLayout.visibility = View.VISIBLE
        binding.signatureLayout.visibility = View.GONE
        setupClickEvents()
    }

    //renders
    private val renderPostAgreement: Observer<SignatureInfo> =
        Observer { info ->
            LogEx.d(TAG, "Signature Info $info")
            // Posting the signature ends here, and the returned signatureID decides the next
            // screen in navigateScreen.
            info?.let {
                navigateScreen(it.signatureID)
            }
        }

    private val renderFetchAgreement: Observer<PackageAgreementInfo> =
        Observer { info ->
            LogEx.d(TAG, "Package Agreement Info $info")
            info?.let {
                loadPackageAgreementText(it.agreementContent)
            }
        }

    //observers
    private val isViewLoadingObserver: Observer<Boolean> =
        Observer { b ->
            LogEx.d(TAG, "isViewLoading $b")
            // FLAG_NOT_TOUCHABLE lets touches pass through the window while a request runs, so
            // buttons cannot be tapped twice; clearing it restores input when loading ends.
            if (b) {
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

    private val onMessageErrorObserver: Observer<NetworkErrorInfo> =
        Observer { info ->
            LogEx.d(TAG, "error $info")
            // errorType is used as an ordinal index into NetworkErrorType, so it must lie within
            // that enum's range; ServerError shows the logout dialog instead of a toast.
            val errorType = NetworkErrorType.values()[info.errorType]

            when (errorType) {
                NetworkErrorType.NoInternetMessage -> {
                    Toast.makeText(
                        this, this.resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                NetworkErrorType.LogicError -> {
                    Toast.makeText(this, info.msg, Toast.LENGTH_SHORT)
                        .show()
                }
                NetworkErrorType.NoDataMessage -> {
                    Toast.makeText(this, info.msg, Toast.LENGTH_SHORT)
                        .show()
                }
                NetworkErrorType.NoResponse -> Toast.makeText(this, info.msg, Toast.LENGTH_SHORT)
                    .show()
                NetworkErrorType.ServerError -> {
                    MethodHelper.logoutDialog(this)
                }
                else -> {}
            }
        }

    /**
     * The parameter shadows the field, so text that arrives from the fetch is displayed without
     * ever being stored in packageAgreementText.
     */
    private fun loadPackageAgreementText(packageAgreementText: String?) {
        // Each call lowers the zoom by another 25 points, for example from the default 100 to 75,
        // so calling it twice would shrink the text again.
        binding.webView.settings.textZoom = binding.webView.settings.textZoom - 25
        // swallow move events so the web view itself does not scroll
        binding.webView.setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }
        // A null base URL with inline HTML means the agreement is rendered from the string alone,
        // as UTF-8 text/html.
        binding.webView.loadDataWithBaseURL(null, packageAgreementText, "text/html", "utf-8", null);

    }

    private fun setupClickEvents() {
        // Opening the pad always starts from a blank canvas; the previously confirmed drawing
        // survives only in saveBitmap.
        binding.addASignatureLayout.setOnClickListener {
            binding.pkgAgreementLayout.visibility = View.GONE
            binding.signatureLayout.visibility = View.VISIBLE
            if (!binding.signatureView.isBitmapEmpty()) {
                binding.signatureView.clearCanvas()
            }

        }
        binding.editSignature.setOnClickListener {
            binding.pkgAgreementLayout.visibility = View.GONE
            binding.signatureLayout.visibility = View.VISIBLE

            if (!binding.signatureView.isBitmapEmpty()) {
                binding.signatureView.clearCanvas()
            }

        }
        // Cancel leaves the pad and restores saveBitmap, which may be null. If a signature
        // remains, it shows the preview and enables proceed; otherwise it shows the
        // add-a-signature box and disables proceed. Both outer branches re-check emptiness and end
        // in the same two outcomes.
        binding.Cancel.setOnClickListener {
            // Before the first Done, any strokes drawn are thrown away here.
            if (!isSaved) binding.signatureView.clearCanvas()
            binding.signatureView.setBitmap(saveBitmap)
            val isEmpty = binding.signatureView.isBitmapEmpty()
            if (!isEmpty) {
                binding.pkgAgreementLayout.visibility = View.VISIBLE
                binding.signatureLayout.visibility = View.GONE
                binding.addASignatureLayout.visibility = View.GONE
                binding.showSignatureLayout.visibility = View.VISIBLE
                val isNotEmpty = !binding.signatureView.isBitmapEmpty()
                if (isNotEmpty) {
                    binding.signatureBitmapImage.setImageBitmap(binding.signatureView.getSignatureBitmap())
                    setContainedButton(this, binding.btnAgreeAndProceed)
                    binding.addASignatureLayout.visibility = View.GONE
                    binding.showSignatureLayout.visibility = View.VISIBLE
                } else {
                    setDisabledButton(this, binding.btnAgreeAndProceed)
                    binding.addASignatureLayout.visibility = View.VISIBLE
                    binding.showSignatureLayout.visibility = View.GONE
                }
            } else {
                binding.pkgAgreementLayout.visibility = View.VISIBLE
                binding.signatureLayout.visibility = View.GONE
                binding.addASignatureLayout.visibility = View.VISIBLE
                binding.showSignatureLayout.visibility = View.GONE
                val  isNotEmpty= !binding.signatureView.isBitmapEmpty()
                if (isNotEmpty) {
                    // get the bitmap
                    binding.signatureBitmapImage.setImageBitmap(binding.signatureView.getSignatureBitmap())
                    setContainedButton(this, binding.btnAgreeAndProceed)
                    binding.addASignatureLayout.visibility = View.GONE
                    binding.showSignatureLayout.visibility = View.VISIBLE
                } else {
                    setDisabledButton(this, binding.btnAgreeAndProceed)
                    binding.addASignatureLayout.visibility = View.VISIBLE
                    binding.showSignatureLayout.visibility = View.GONE
                }
            }
        }

        // Done accepts only a non-empty canvas: it stores the bitmap in saveBitmap for later
        // Cancels, shows it as the preview, and enables proceed; an empty canvas only shows a
        // toast and the pad stays open.
        binding.Done.setOnClickListener {
            // check if the bitmap is not empty
            val hasSignature = !binding.signatureView.isBitmapEmpty()
            if (hasSignature) {
                binding.pkgAgreementLayout.visibility = View.VISIBLE
                binding.signatureLayout.visibility = View.GONE
                binding.addASignatureLayout.visibility = View.GONE
                binding.showSignatureLayout.visibility = View.VISIBLE
                val isNotEmpty = !binding.signatureView.isBitmapEmpty()
                if (isNotEmpty) {
                    // get the bitmap
                    saveBitmap = binding.signatureView.getSignatureBitmap()
                    binding.signatureBitmapImage.setImageBitmap(binding.signatureView.getSignatureBitmap())
                    setContainedButton(this, binding.btnAgreeAndProceed)
                    binding.addASignatureLayout.visibility = View.GONE
                    binding.showSignatureLayout.visibility = View.VISIBLE
                } else {
                    setDisabledButton(this, binding.btnAgreeAndProceed)
                    binding.addASignatureLayout.visibility = View.VISIBLE
                    binding.showSignatureLayout.visibility = View.GONE
                }
                isSaved = true
            } else {
                // you did not sign!
                Toast.makeText(
                    this,
                    this.resources.getString(R.string.youDidNotSign),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        binding.btnAgreeAndProceed.setOnClickListener {

            // Falls back to the "recentSiteID" preference, and then to an empty string, when no
            // siteID came with the intent; the result is kept in the field for navigateScreen.
            if (siteID.isEmpty()) {
                siteID = PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("recentSiteID", null) ?: ""
            }
            //call api in case of succes navigate to next screen
            if (packageAgreementMode == PackageAgreementMode.Session.ordinal || packageAgreementMode == PackageAgreementMode.HomePending.ordinal)
                // Only Session and HomePending send the subscription ID; every other mode posts an
                // empty one. createSignatureFile may return null when the view has no bitmap.
                viewModel.postAgreement(
                    packageID,
                    siteID,
                    createSignatureFile(), packageSubscriptionID
                )
            else
                viewModel.postAgreement(
                    packageID, siteID, createSignatureFile(), ""
                )

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        // Returns the superclass result even after finishing on the home item.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Finishes with the reverse animation pair used by every backward exit on this screen.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(
            R.anim.activity_back_in,
            R.anim.activity_back_out
        )
    }

    /**
     * Returns null when the signature view yields no bitmap; otherwise writes
     * cacheDir/images/<packageID>.png, for example cacheDir/images/42.png when packageID is "42",
     * overwriting any earlier file of that name.
     */
    private fun createSignatureFile(): File? {
        var file: File? = null

        val bitmap = binding.signatureView.getSignatureBitmap()
        if (bitmap != null) {
            val outPutDir = File(
                cacheDir,
                "images"
            )
            // mkdirs creates the images folder on first use and is a no-op once it exists.
            outPutDir.mkdirs()

            val outputStream = FileOutputStream(
                StringBuilder().append(outPutDir).append(
                    "/"
                ).append(packageID).append(".png").toString()
            )
            // The bitmap is compressed as WEBP at quality 100 even though the file name ends in
            // .png.
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream)
            outputStream.close()
            // Rebuilds a File for the same path the stream wrote to, so the caller receives the
            // written image.
            file = File(
                File(
                    cacheDir,
                    "images"
                ),
                "$packageID.png"
            )
        }


        return file
    }

    private fun navigateScreen(signatureID: String?) {
        // The stored ordinal indexes PackageAgreementMode.values(), so it must be a valid ordinal
        // of that enum.
        val mode = PackageAgreementMode.values()[packageAgreementMode]
        when (mode) {
            // Package mode continues to payment, passing the package as the checkout ID together
            // with the price, auto-renew info, site and signature ID; this activity stays on the
            // back stack.
            PackageAgreementMode.Package -> {
                val intent = Intent(this, PaymentActivity::class.java)
                intent.putExtra("checkoutID", packageID)
                intent.putExtra("CheckoutPrice", checkoutAmount)
                intent.putExtra("paymentType", PaymentType.Packages.ordinal)
                intent.putExtra("pkgAutoRenewInfo", autoRenewInfo)
                if (siteID.isEmpty()) {
                    siteID =
                        PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("recentSiteID", null) ?: ""
                }
                intent.putExtra("siteID", siteID)
                intent.putExtra("packageSignatureID", signatureID)

                startActivity(
                    intent
                )
                overridePendingTransition(
                    R.anim.activity_in,
                    R.anim.activity_out
                )
            }
            PackageAgreementMode.OutStanding -> LogEx.d(TAG, "Future development")
            // Session mode returns the credit passed in earlier as JSON to the caller; the
            // signatureID is not included.
            PackageAgreementMode.Session -> {
                val intent = Intent()

                intent.putExtra("packageValidCredit", Gson().toJson(validCredit))

                setResult(
                    Activity.RESULT_OK,
                    intent
                )
                finish()
                overridePendingTransition(
                    R.anim.activity_back_in,
                    R.anim.activity_back_out
                )
            }
            // Both activate modes return the new signatureID to the caller and close.
            PackageAgreementMode.PackageActivate, PackageAgreementMode.OutStandingActivate, -> {
                val intent = Intent()
                intent.putExtra("packageSignatureID", signatureID)
                setResult(
                    Activity.RESULT_OK,
                    intent
                )
                finish()
                overridePendingTransition(
                    R.anim.activity_back_in,
                    R.anim.activity_back_out
                )
            }
            // reload page
            PackageAgreementMode.HomePending -> {
                // The "reloadHome" flag is set before navigating so the home screen can refresh
                // once it is shown.
                PreferenceHelper.defaultPrefs(this)["reloadHome"] = true
                val intent =
                    Intent(this, BottomMenuTabsActivity::class.java).apply {
                        // CLEAR_TOP together with SINGLE_TOP reuses an existing tab activity and
                        // removes the activities above it instead of stacking a new one;
                        // "reload_screen" names the home tab to reload.
                        addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        putExtra(
                            "reload_screen",
                            this@PkgAgreementActivity.resources.getString(R.string.tabHome)
                        )
                    }
                startActivity(intent)
            }
            else -> {}
        }
    }

}
