/*
 * Keeps the positions of expanded questions in openRows. Each bind reads that set to show or hide
 * the answer and to pick the up or down arrow. A tap on the question or the arrow flips the row's
 * membership and rebinds just that row, so any number of answers can be open at once.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.FaqInfo
import com.solvilin.client.databinding.HelpRowBinding

// The FAQ: each question opens and closes its answer
class HelpAdapter(
    private val mContext: Activity,
    private val helpList: ArrayList<FaqInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds positions, not FaqInfo objects, so if the list changes, the open state stays with the
     * index and not with the question.
     */
    private val openRows = HashSet<Int>()

    inner class ChildViewHolder(private val binding: HelpRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(faq: FaqInfo, position: Int) {
            binding.faqQuestion.text = faq.faqLabel
            binding.answer.text = faq.faqContent
            val open = openRows.contains(position)
            binding.answer.visibility = if (open) View.VISIBLE else View.GONE
            binding.arrowBtn.setBackgroundResource(if (open) R.drawable.ic_img_arrowup else R.drawable.ic_img_arrowdown)
            val toggle = View.OnClickListener {
                // remove returns false when the row was closed, and then it is added. Example: row
                // 3 closed → remove false → add 3; tapped again → remove true, so it stays out.
                if (!openRows.remove(position)) openRows.add(position)
                // Rebinding only this row reruns the visibility and arrow logic above, without
                // redrawing the rest of the list.
                notifyItemChanged(position)
            }
            binding.qlayout.setOnClickListener(toggle)
            binding.arrowBtn.setOnClickListener(toggle)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChildViewHolder(HelpRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = helpList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as ChildViewHolder).bind(helpList[position], position)
}
