/*
 * Builds the grid of menu tiles for the More screen, where each tile is identified by its display
 * text rather than by an id. onBindViewHolder passes the string at a position to
 * ChildViewHolder.bind. bind outlines the tile, picks a label and icon by comparing the text
 * against four string resources, and attaches a click listener that repeats the same comparison to
 * choose which activity to open. Because matching uses the localized resource strings, moreList
 * must be built from those same resources for a tile to get an icon or a destination.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.databinding.MoreGridviewRowBinding
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.BuyAGiftCardActivity
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.NavigatePackageType
import com.solvilin.client.view.activity.RedeemGiftCardActivity
import com.solvilin.client.view.activity.ReferAFriendActivity

class MoreAdapter(private val mContext: Activity,
    private var moreList: ArrayList<String?>):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "MoreAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChildViewHolder(MoreGridviewRowBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val moreItem = moreList[position]
        (holder as ChildViewHolder).bind(moreItem)
    }

    override fun getItemCount(): Int {
        return moreList.size
    }
    inner class ChildViewHolder(private val itemControllerChild: MoreGridviewRowBinding) :
        RecyclerView.ViewHolder(itemControllerChild.root) {
        /**
         * Only exact, case-sensitive matches count, since ignoreCase is false. A null itemName
         * matches none of the resource strings, and a name that matches none of them gets no
         * label, icon or destination from this method.
         */
        fun bind(itemName: String?) {
            // The outline is applied again on every bind, with grey12 and white as its two colors.
            itemControllerChild.rowLayout.setRectangleOutlinedDrawable(3,
            mContext.getColorCompat(R.color.grey12),mContext.getColorCompat(R.color.white),12.0f)

            if (itemName.equals(mContext.resources.getString(R.string.boxReferAFriend),false)) {
                itemControllerChild.name.text = itemName
                itemControllerChild.Image.background = ContextCompat.getDrawable(mContext,R.drawable.ic_referfriend)
            } else if (itemName.equals(mContext.resources.getString(R.string.boxRedeemGiftCard),false)) {
                itemControllerChild.name.text = itemName
                itemControllerChild.Image.background = ContextCompat.getDrawable(mContext,R.drawable.ic_redeem_gift_card)
            } else if (itemName.equals(mContext.resources.getString(R.string.boxBuyAPackage),false)) {
                itemControllerChild.name.text = itemName
                itemControllerChild.Image.background = ContextCompat.getDrawable(mContext,R.drawable.ic_my_packages)
            }else if (itemName.equals(mContext.resources.getString(R.string.btnBuyGiftCard),false)) {
                itemControllerChild.name.text = itemName
                itemControllerChild.Image.background = ContextCompat.getDrawable(mContext,R.drawable.ic_gift)
            }

            // The listener captures this bind's itemName, and each bind replaces the previous
            // listener. A recycled row therefore opens the destination of the item it currently
            // shows.
            itemControllerChild.rowLayout.setOnClickListener {
                if (itemName.equals(mContext.resources.getString(R.string.boxReferAFriend),false)) {
                    val intent = Intent(mContext, ReferAFriendActivity::class.java)
                    mContext.startActivity(intent)
                    // overridePendingTransition is called right after startActivity so the
                    // activity_in/activity_out animation applies to this launch.
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else if (itemName.equals(mContext.resources.getString(R.string.boxRedeemGiftCard),false)) {
                    val intent = Intent(mContext, RedeemGiftCardActivity::class.java)
                    // Passes "more" under the giftCardScreenType extra to mark the More screen as
                    // the caller.
                    intent.putExtra("giftCardScreenType", "more")
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            else if (itemName.equals(mContext.resources.getString(R.string.boxBuyAPackage),false)) {
                    // Stores the ordinal of NavigatePackageType.More under parentBuyPackage in the
                    // default preferences before launching BuyPackageActivity. Because it is an
                    // ordinal, the stored number changes if the enum's constants are reordered.
                    val prefs = PreferenceHelper.defaultPrefs(mContext)
                    prefs["parentBuyPackage"] = NavigatePackageType.More.ordinal
                    val intent = Intent(mContext, BuyPackageActivity::class.java)
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else if (itemName.equals(mContext.resources.getString(R.string.btnBuyGiftCard),false)) {
                    val intent = Intent(mContext, BuyAGiftCardActivity::class.java)
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }   
            }
        }
    }
}
