package com.solvilin.client.view.widgets

import android.content.Context
import android.util.AttributeSet

// The app's round profile image: the served de.hdodenhof CircleImageView under the name the layouts use
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    de.hdodenhof.circleimageview.CircleImageView(context, attrs, defStyle)
