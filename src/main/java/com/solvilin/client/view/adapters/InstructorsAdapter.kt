/*
 * Shows either a class's instructors or an article's, choosing the list by screenType. Both lists
 * feed one row bind that takes a name, an image and a lambda. The lambda adds the source-specific
 * extra to the profile intent. A row shows the photo when there is an image URL and otherwise
 * shows up to two initials in a circle.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.databinding.InstructorRowBinding
import com.solvilin.client.view.activity.InstructorProfileActivity
import com.solvilin.client.view.activity.InstructorScreenType

// Instructors of a class (by id, profile from the server) or of an article (Contentful object); a tap opens the profile
class InstructorsAdapter(
    private val mContext: Activity, private val screenType: String,
    private val sessionInstructors: ArrayList<SessionDetailInstructor>,
    private val articleInstructors: ArrayList<ArticleInstructorInfo>
) : RecyclerView.Adapter<InstructorsAdapter.ChildViewHolder>() {

    /**
     * This is re-evaluated on every access. Only an exact match with SessionDetail.value selects
     * the session list; any other screenType uses the article list.
     */
    private val isSession get() = screenType == InstructorScreenType.SessionDetail.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChildViewHolder(InstructorRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        if (isSession) {
            val item = sessionInstructors[position]
            holder.bind(item.instructorName, item.instructorProfile) { it.putExtra("instructorID", item.instructorID) }
        } else {
            val item = articleInstructors[position]
            holder.bind(item.instructorName, item.profileImage) { it.putExtra("instructorObject", item) }
        }
    }

    /**
     * The count must come from the same list as onBindViewHolder, or positions would index past
     * the end of the other list.
     */
    override fun getItemCount(): Int = if (isSession) sessionInstructors.size else articleInstructors.size

    inner class ChildViewHolder(private val row: InstructorRowBinding) : RecyclerView.ViewHolder(row.root) {
        /**
         * The extras lambda adds the key that only its own source has: "instructorID" for a class
         * instructor, or the whole object under "instructorObject" for an article.
         */
        fun bind(name: String, image: String, extras: (Intent) -> Unit) {
            row.instructorName.text = name
            // Both branches set both visibilities, because a recycled row may still show the other
            // mode.
            if (image.isNotEmpty()) {
                row.circleLayout.visibility = View.GONE
                row.instructorImage.visibility = View.VISIBLE
                Glide.with(mContext).load(image).into(row.instructorImage)
            } else {
                row.instructorImage.visibility = View.GONE
                row.circleLayout.visibility = View.VISIBLE
                // Runs of spaces give empty parts, which are dropped. Example: " anna  maria lee"
                // → "anna", "maria", "lee" → first two → "AM".
                row.instructorShortName.text = name.split(" ").filter { it.isNotEmpty() }.take(2).joinToString("") { it.take(1).uppercase() }
            }
            row.instructorRowLayout.setOnClickListener {
                val intent = Intent(mContext, InstructorProfileActivity::class.java)
                intent.putExtra("instructorScreenType", screenType)
                extras(intent)
                // Starts the profile with request code 1, so its result comes back to mContext's
                // onActivityResult.
                mContext.startActivityForResult(intent, 1)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }
}
