/*
 * Reads the stored push notifications from SaveNotificationsViewModel as an RxJava stream and
 * draws each result into a list, or a placeholder when there are none. Loading runs on the io
 * scheduler and results come back on the main thread. The subscription is kept in disposable and
 * ended in onDestroy. A row tap passes the whole NotificationData as JSON to
 * NotificationsDetailsActivity.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.database.NotificationData
import com.solvilin.client.databinding.ActivityNotificationsBinding
import com.solvilin.client.databinding.NotificationsRowBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.SaveNotificationsViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

// The pushes stored on this device, newest first; a row opens its detail
class NotificationsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNotificationsBinding
    /**
     * Holds the subscription from onCreate so onDestroy can end it; without that, results could
     * still reach a destroyed screen.
     */
    private var disposable: Disposable? = null

    companion object {
        const val TAG = "NotificationsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = getString(R.string.notificationsTitle)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.recyclerViewNotifications.layoutManager = LinearLayoutManager(this)

        val viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(SaveNotificationsViewModel::class.java)
        // Each emission rebuilds the list through showNotifications; an error is only logged, and
        // nothing on screen changes.
        disposable = viewModel.getNotificationData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showNotifications(it) }, { LogEx.e(TAG, it.message) })
    }

    /**
     * An empty list shows the placeholder and hides the list; any other size does the reverse. A
     * new adapter is set on every call rather than updating the old one.
     */
    private fun showNotifications(list: List<NotificationData>) {
        binding.noNotificationLayout.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerViewNotifications.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        binding.recyclerViewNotifications.adapter = NotificationsAdapter(list)
    }

    private inner class NotificationsAdapter(val list: List<NotificationData>) :
        RecyclerView.Adapter<NotificationsAdapter.RowHolder>() {

        inner class RowHolder(val row: NotificationsRowBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RowHolder(NotificationsRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val data = list[position]
            holder.row.notificationMessage.text = data.pushText
            holder.row.notificationTime.text = data.pushTime
            /**
             * The row's data is serialized with Gson under the extra notificationData, so the
             * detail screen rebuilds its own object from this row's fields.
             */
            holder.row.notificationLayout.setOnClickListener {
                val intent = Intent(this@NotificationsActivity, NotificationsDetailsActivity::class.java)
                intent.putExtra("notificationData", Gson().toJson(data))
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }

        override fun getItemCount() = list.size
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow finishes this screen with the back animation; super still runs for every
        // item.
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Ends the stream subscription started in onCreate.
        disposable?.dispose()
        super.onDestroy()
    }
}
