package com.solvilin.client.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.AppTest
import com.solvilin.client.R
import com.solvilin.client.checkin.tap
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import org.junit.Test

class ProbeTest : AppTest() {
    fun rvTexts(tabs: BottomMenuTabsActivity): List<String> {
        val rv = tabs.findViewById<RecyclerView>(R.id.recyclerViewHome)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return visibleTexts(rv)
    }
    @Test
    fun probe() {
        logIn()
        val tabs = launch(BottomMenuTabsActivity::class.java)
        println("PROBE texts " + visibleTexts(tabs))
        println("PROBE rv " + rvTexts(tabs))
        tap(tabs.window.decorView, "More")
        println("PROBE more " + visibleTexts(tabs))
        println("PROBE frags " + tabs.supportFragmentManager.fragments.map { it.tag + " hidden=" + it.isHidden + " shown=" + it.view?.isShown })
    }
}
