package com.solvilin.client.view.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * The round profile picture the layouts name; the drawing is de.hdodenhof's CircleImageView.
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    de.hdodenhof.circleimageview.CircleImageView(context, attrs, defStyle)
