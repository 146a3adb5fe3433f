/*
 * Shows a scrollable list of instructors passed in through the launching intent, in one of two
 * modes. onCreate inflates the layout, then setupIntent reads the mode string and fills one of the
 * two lists from the serialized extra. Only after that does setupUI build the header count and the
 * adapter, so this order must hold. When a screen started for result with request code 1 returns
 * OK, its session ID, date and site ID go back to this screen's caller, and the screen closes.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.databinding.ActivityInstructorsScreenBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.InstructorsAdapter

class InstructorsActivity : AppCompatActivity() {


    companion object {
        const val TAG = "InstructorsActivity"
    }

    private lateinit var binding: ActivityInstructorsScreenBinding
    /**
     * Filled only in SessionDetail mode; both lists are handed to the adapter whatever the mode.
     */
    private val instructorsList = ArrayList<SessionDetailInstructor>()
    /**
     * Filled only in NewsFeedDetail mode.
     */
    private val newsFeedInstructorList = ArrayList<ArticleInstructorInfo>()

    private lateinit var instructorsAdapter: InstructorsAdapter
    /**
     * Holds the mode string from the intent and stays empty when the extra is absent.
     */
    private var instructorScreenType : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInstructorsScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This must run before setupUI, which reads the mode and the list sizes it sets.
        setupIntent()
        setupUI()
    }

    private fun setupIntent() {
        if(intent.getStringExtra("instructorScreenType") != null){
            instructorScreenType= intent.getStringExtra("instructorScreenType")!!
        }
        // The same extra key carries a different element type in each mode, so the mode decides
        // which cast applies; any other mode string leaves both lists empty.
        when(instructorScreenType){
            InstructorScreenType.SessionDetail.getValue()->{
                if(intent.getSerializableExtra("instructorList") != null){
                    // The generic cast is not checked at runtime, so the sender must put
                    // SessionDetailInstructor elements under this key in this mode.
                    instructorsList.addAll(intent.getSerializableExtra("instructorList") as ArrayList<SessionDetailInstructor>)
                }
            }
            InstructorScreenType.NewsFeedDetail.getValue()->{
                if(intent.getSerializableExtra("instructorList") != null){
                    newsFeedInstructorList.addAll(intent.getSerializableExtra("instructorList") as ArrayList<ArticleInstructorInfo>)
                }
            }
            else->{}
        }

    }

    private fun setupUI() {
        statusBarColor(this@InstructorsActivity,window)
        // Blanks the default toolbar title so that only the custom title view shows text.
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.instructorsTitle)
        setSupportActionBar(binding.toolbar)
        when(instructorScreenType){
            InstructorScreenType.SessionDetail.getValue()->{
                instructorScreenType?.let {
                    // Shows the count before the title, e.g. three instructors give "3 " followed
                    // by the instructors title string.
                    binding.instructorCount.text =
                        ("${instructorsList.size} ${resources.getString(R.string.instructorsTitle)}")
                    // The adapter gets the mode string together with both lists.
                    instructorsAdapter = InstructorsAdapter(this@InstructorsActivity,it,instructorsList,newsFeedInstructorList)
                }

            }
            InstructorScreenType.NewsFeedDetail.getValue()->{
                instructorScreenType?.let {
                    binding.instructorCount.text =
                        ("${newsFeedInstructorList.size} ${resources.getString(R.string.instructorsTitle)}")
                    instructorsAdapter= InstructorsAdapter(this@InstructorsActivity,it,instructorsList,newsFeedInstructorList)
                }

            }
        }

        val mLayoutManager = LinearLayoutManager(this)
        binding.recyclerViewInstructors.layoutManager = mLayoutManager
        binding.recyclerViewInstructors.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewInstructors.adapter = instructorsAdapter

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Missing extras become empty strings and are copied into a fresh intent that is returned
        // as this screen's OK result.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                val sessionID = data?.getStringExtra("sessionID") ?: ""
                val sessionDate = data?.getStringExtra("sessionDate") ?: ""
                val siteID = data?.getStringExtra("siteID") ?: ""
                val intent: Intent = Intent()
                intent.putExtra("sessionID", sessionID)
                intent.putExtra("sessionDate", sessionDate)
                intent.putExtra("siteID", siteID)
                setResult(Activity.RESULT_OK, intent)
                // Sets the close animation before finishing.
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up button closes the screen, and the call still passes on to the superclass.
            android.R.id.home -> backPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed already finishes the activity, and backPressed then adds the
        // back-direction animation.
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

}
