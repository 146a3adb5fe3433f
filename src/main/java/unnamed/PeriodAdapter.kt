/*
 * Shows period items as selectable rows with a single selected index, which starts at the first
 * row. Tapping a row assigns selectedItem, which reports the index through onValueChanged and then
 * rebinds every row so that only the chosen one is drawn as selected.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.jungledevs.solviLin.presentation.comon.periodFilter.PeriodViewHolder
import com.jungledevs.solviLin.utils.extensions.inflate
import com.solvilin.client.R
import com.solvilin.client.data.response.PeriodItem

class PeriodAdapter(
    val context: Context,
    private val items: ArrayList<PeriodItem>,
    private val onValueChanged: (Int) -> Unit
) :
    RecyclerView.Adapter<PeriodViewHolder>() {
    /**
     * Assigning null reports -1 to the listener. The initial 0 is set without running the setter,
     * so onValueChanged is not called until the first assignment.
     */
    var selectedItem: Int? = 0
        set(value) {
            field = value
            onValueChanged(value ?: -1)
            // A full rebind is needed because both the old and the new selected rows must redraw
            // their state.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeriodViewHolder =
        PeriodViewHolder(R.layout.filter_item.inflate(parent))

    override fun onBindViewHolder(holder: PeriodViewHolder, position: Int) {
        // A row is drawn as selected when its position equals selectedItem; its tap handler makes
        // that position the new selection.
        holder.bind(items[position], selectedItem == position) {
            selectedItem = position
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    companion object  {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PeriodItem>() {
            override fun areItemsTheSame(
                oldItem: PeriodItem,
                newItem: PeriodItem
            ) = oldItem.title == newItem.title

            override fun areContentsTheSame(
                oldItem: PeriodItem,
                newItem: PeriodItem
            ) = oldItem == newItem
        }
    }
}
