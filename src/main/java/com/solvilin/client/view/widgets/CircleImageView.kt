package com.solvilin.client.view.widgets

import android.content.Context
import android.util.AttributeSet

/** The round image of the layouts: de.hdodenhof's CircleImageView under the app's widget name. */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    de.hdodenhof.circleimageview.CircleImageView(context, attrs, defStyle)
