/*
 * Shows a member check-in card. The name and profile picture, or initials on a colored circle, are
 * read from default preferences. A Code 128 barcode image and the member-since text come from the
 * launching intent's barcode and joinDate extras. onCreate inflates the binding before setupUI,
 * which relies on it, and closing by cross button or back press ends with the activity_back_in/out
 * transition.
 */
package com.solvilin.client.view.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.oned.Code128Writer
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityCheckinScreenBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getUserShortName
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.statusBarColored
import com.solvilin.client.helpers.PreferenceHelper

class BarcodeCheckinActivity : AppCompatActivity() {

  private lateinit var binding: ActivityCheckinScreenBinding

  companion object {
    const val TAG = "BarcodeCheckinActivity"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityCheckinScreenBinding.inflate(layoutInflater)
    setContentView(binding.root)
    val window = this.window
    statusBarColored(this, window)
    setupUI()
  }

  private fun setupUI() {
    // ColorHelper supplies colors as strings; Color.parseColor throws IllegalArgumentException for
    // anything that is not a valid color string such as #RRGGBB.
    binding.toolbar.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))
    binding.nameLayout.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))

    val pref = PreferenceHelper.defaultPrefs(this)
    val firstName = pref.getString("firstName", null) ?: ""
    val lastName = pref.getString("lastName", null) ?: ""
    val profileImage = pref.getString("profileImage", null) ?: ""

    // A URL containing /image/no_image.jpg is treated like a missing image, so the initials
    // fallback is shown instead of loading it.
    if (!TextUtils.isEmpty(profileImage) && !profileImage.contains("/image/no_image.jpg")) {
      binding.profileImageView.visibility = View.VISIBLE
      binding.noProfileImageLayout.visibility = View.GONE
      Glide.with(this).load(profileImage)
        .placeholder(ColorDrawable(Color.parseColor(ColorHelper.secondaryColor)))
        .into(binding.profileImageView)
    } else {
      binding.profileImageView.visibility = View.GONE
      binding.noProfileImageLayout.visibility = View.VISIBLE

      binding.noProfileImageLayout.setCircleContainedDrawable(
        Color.parseColor(ColorHelper.secondaryColor)
      )
      // Initials are only set in the fallback branch; when a photo is shown, userName keeps its
      // layout value.
      binding.userName.text = getUserShortName(firstName, lastName)
    }

    // Missing names become empty strings, so a user with only a first name gets a trailing space.
    binding.fullName.text = "$firstName $lastName"

    // Without a barcode extra, the number and image keep their layout defaults. A value that
    // cannot be encoded yields a null bitmap, which leaves the image view empty.
    intent.getStringExtra("barcode")?.let {
      binding.barCodeNumber.text = it
      binding.barCodeImageView.setImageBitmap(generateBarcode(it))
    }

    intent.getStringExtra("joinDate")?.let {
      binding.memberSinceVal.text = it
    }

    binding.crossBtn.setOnClickListener {
      backPressed()
    }
  }

  /**
   * After the default back handling, backPressed applies the custom exit transition.
   */
  override fun onBackPressed() {
    super.onBackPressed()
    backPressed()
  }

  fun backPressed() {
    finish()
    overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
  }

  // generate barcode bitmap from barcode number
  private fun generateBarcode(barcodeValue: String): Bitmap? {
    // The value is encoded as a 400x400 pixel Code 128 matrix. Both WriterException and
    // IllegalArgumentException, such as for empty input or characters Code 128 cannot encode, are
    // caught, so callers get null instead of a crash.
    val writer = Code128Writer()
    try {
      val bitmapMatrix1 = writer.encode(barcodeValue, BarcodeFormat.CODE_128, 400, 400)
      val barcodeEncoder1 = BarcodeEncoder()
      val barcodeBitmap1 = barcodeEncoder1.createBitmap(bitmapMatrix1)
      LogEx.d(TAG, " Barcode Written")
      return barcodeBitmap1
    } catch (e: WriterException) {
      e.printStackTrace()
      LogEx.d(TAG, " Barcode Not Written")
    } catch (e: IllegalArgumentException) {
      e.printStackTrace()
      LogEx.d(TAG, " Barcode Not Written")
    }
    return null
  }
}
