/*
 * Builds the dialog from its arguments only. newInstance puts the milestone and an achieved flag
 * in a Bundle, and onCreateView reads them back to load the matching image and set the title. It
 * then renders the milestone's openBanner markdown, hiding that block when the text is empty.
 */
package com.solvilin.client.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.contentful.ContentfulFlavor
import com.solvilin.client.contentful.GlideImageLoader
import com.solvilin.client.contentful.android.MarkyMarkAndroid
import com.solvilin.client.data.response.MilestonesInfo
import com.solvilin.client.databinding.FragmentMilestoneDialogBinding

// One milestone opened from the home dashboard: its image (reached or pending), title and CMS text
class MilestoneDialogFragment : DialogFragment() {

    companion object {
        /**
         * The arguments ride in the Bundle, so they are there again when the system recreates the
         * dialog; MilestonesInfo must be Serializable.
         */
        fun newInstance(milestone: MilestonesInfo, achieved: Boolean): MilestoneDialogFragment {
            val fragment = MilestoneDialogFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("milestone", milestone)
                putBoolean("achieved", achieved)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMilestoneDialogBinding.inflate(inflater, container, false)
        val milestone = requireArguments().getSerializable("milestone") as MilestonesInfo
        val image = if (requireArguments().getBoolean("achieved")) milestone.imageAchieved else milestone.imagePending
        // An empty path shows the no_img drawable; any other path gets "https:" in front, so a
        // path starting with // becomes an https address.
        Glide.with(this).load(if (image.isEmpty()) R.drawable.no_img else "https:$image").into(binding.image)
        binding.title.text = milestone.title
        if (milestone.openBanner.isEmpty()) {
            binding.mMarkDownViewLayout.visibility = View.GONE
        } else {
            val context = requireActivity()
            // The renderer, with Contentful rules and Glide images, is set up before setMarkdown
            // is given the text.
            binding.mMarkDownView.setMarkyMark(MarkyMarkAndroid.getMarkyMark(context, ContentfulFlavor(), GlideImageLoader(context)))
            binding.mMarkDownView.setMarkdown(milestone.openBanner)
        }
        binding.crossBtn.setOnClickListener { dismiss() }
        return binding.root
    }
}
