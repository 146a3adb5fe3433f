package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import java.util.ArrayList

class SessionDetailActivity : AppCompatActivity(),
    SessionCheckoutListener{

    private lateinit var binding: ActivitySessionDetailBinding
    private lateinit var session: SessionDetailInfo

    private fun setInstructorName(instructor: ArrayList<SessionDetailInstructor>): ArrayList<Any> {
        val instructorName = arrayListOf<String>()
        for (i in instructor){
            if (!instructorName.contains(i.firstName+" "+i.lastName)){
                instructorName.add(i.firstName+" "+i.lastName)
            }
        }
        return instructorName as ArrayList<Any>
    }

    private fun setImageResources(instructor: ArrayList<SessionDetailInstructor>): ArrayList<Any> {
        val instructorImages = arrayListOf<String>()
        for (i in instructor) {
            if (!i.fileName.contentEquals("")) {
                val imagePath = Urls.userProfileImageBaseUrl + i.fileName
                instructorImages.add(imagePath)
            }
        }
        return instructorImages as ArrayList<Any>
    }

    // Fills in the instructor names and images, the view-more action and the location text.
    private fun showInstructorView() {
        var names: String
        val instructorNames = setInstructorName(session.instructor)
        if (instructorNames.size != 0) {
            if (instructorNames.size > 2) {
                names =
                    instructorNames[0].toString() + ", " + instructorNames[1].toString() + " and " + (instructorNames.size - 2) + " more"
                binding.tvInstructorName.text = names
            } else if (instructorNames.size == 2) {
                names = instructorNames[0].toString() + ", " + instructorNames[1].toString()
                binding.tvInstructorName.text = names
            } else if (instructorNames.size == 1) {
                names = instructorNames[0].toString()
                binding.tvInstructorName.text = names
            }
        }

        binding.stackImageView.setImageLists(setImageResources(session.instructor))
        binding.stackImageView.setMaxVisibleImage(2)
        binding.stackImageView.setImageGap(-15)
        binding.stackImageView.setImageDimen(35)
        binding.stackImageView.setImageBorderWidth(2)
        binding.stackImageView.setImageBorderColor(R.color.white)
        binding.stackImageView.setImageLoaderVisibility(false)
        binding.stackImageView.setImageLoaderDimen(16)
        binding.stackImageView.setImageLoaderColor(R.color.white)
        binding.stackImageView.setImagePHVisibility(true)
        binding.stackImageView.setImagePHDimen(24)
        binding.stackImageView.setImagePlaceHolder(R.drawable.policiesdrawable)
        binding.stackImageView.setImageBackgroundColor(R.color.grey12)
        binding.stackImageView.setCountDimen(35)
        binding.stackImageView.setCountBorderColor(R.color.white)
        binding.stackImageView.setCountViewPosition(2)
        binding.stackImageView.setCountBorderWidth(2)
        binding.stackImageView.setCountBgColor(R.color.grey40)
        binding.stackImageView.setCountTextSize(15)
        binding.stackImageView.setCountTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        binding.stackImageView.setCountTextFont(R.font.averta_regular)
        binding.stackImageView.setCountImageDimen(30)
        binding.stackImageView.setCountImageInsteadOfText(false)
        binding.stackImageView.setOverlapType(4)

        if (resources.getBoolean(R.bool.isInstructorProfilesDisplay))
            binding.tvInstructorViewMore.visibility = View.VISIBLE
        else
            binding.tvInstructorViewMore.visibility = View.GONE

        binding.tvInstructorViewMore.setOnClickListener {
            if (session.instructor.size > 1) {
                val intent = Intent(this, InstructorsActivity::class.java)
                intent.putExtra("instructorList", session.instructor)
                intent.putExtra("instructorScreenType", InstructorScreenType.SessionDetail.value)
                startActivityForResult(intent, 1)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else if (session.instructor.size == 1) {
                val intent = Intent(this, InstructorProfileActivity::class.java)
                intent.putExtra("instructorID", session.instructor[0].instructorID)
                intent.putExtra("instructorScreenType", InstructorScreenType.SessionDetail.value)
                startActivityForResult(intent, 1)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }

        }

        if (session.sessionLocationType == "digital") {
            binding.locationAddress.text = this.resources.getString(R.string.labelLive)
            binding.locationAddress.isEnabled = false
        } else {
            if (session.siteAddress.length > 0) {
                binding.locationAddress.text = session.siteAddress
                binding.locationAddress.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                binding.locationAddress.isEnabled = true
            } else {
                binding.locationLayout.visibility = View.GONE
            }

        }
        if (session.roomName.length > 0) {
            binding.locationName.text = session.siteName + " \u2022 " + session.roomName
        } else {
            binding.locationName.text = session.siteName
        }

    }

}
