package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.viewmodel.classes.SessionDetailViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener {
    private var sessionID: String = ""
    private var siteID: String = ""
    private var sessionDate: String = ""
    private var bookingID: String = ""

    private var isMultipleBookClicked = false

    private var isPackagePurchased = false

    private var currentTag = -1
    private var progressFlag = false

    internal lateinit var session: SessionDetailInfo
    private lateinit var binding: ActivitySessionDetailBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding

    private lateinit var viewModel: SessionDetailViewModel
    private lateinit var bookingViewModel: BookingViewModel

    internal lateinit var sessionBottomSheetsDialogFragment: BottomSheetDialogFragment
    private val renderSessionDetailInfo = object : Observer<SessionDetailInfo> {
        override fun onChanged(sessionDetailInfo: SessionDetailInfo?) {
            sessionDetailInfo?.let {
                LogEx.d(TAG, "Session Detail Info " + it.toString())
                binding.mainLayout.visibility = View.VISIBLE
                binding.btnLayout.visibility = View.VISIBLE
                binding.arrowPosition.visibility = View.VISIBLE
                binding.view1.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
                loadData(sessionDetailInfo)
                GTMLogger.logSessionEvent(this@SessionDetailActivity, "Session", "view", sessionDetailInfo.sessionName, sessionDetailInfo.sessionDate)
            }
        }
    }

    private val renderOnSuccess = object : Observer<BookingInfo> {
        override fun onChanged(bookingInfo: BookingInfo?) {
            bookingInfo?.let {
                postBtnAction(bookingInfo)
            }
        }
    }

    private val renderOnPolicySuccess = object : Observer<String> {
        override fun onChanged(value: String?) {
            Toast.makeText(this@SessionDetailActivity, value, Toast.LENGTH_SHORT).show()
            if (isMultipleBookClicked) {
                isMultipleBookClicked = false
                if (session.validCredits.size == 1 && session.validCredits[0].packageStatus == resources.getString(R.string.labelOnHold)) {
                    Toast.makeText(
                            this@SessionDetailActivity,
                            resources.getString(R.string.labelOnHoldMessage),
                            Toast.LENGTH_LONG
                    )
                        .show()
                } else {
                    val intent = Intent(this@SessionDetailActivity, MultipleBookingActivity::class.java)
                    intent.putExtra("sessionDetailObject", Gson().toJson(session))
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            } else {
                setBookButtonStatus()
            }
        }
    }

    private val isViewLoadingObserver = object : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            LogEx.d(TAG, "isViewLoading " + value)

            if (value!!) {
                progressFlag = true
                binding.progressBar.visibility = View.VISIBLE
                // Block touches while loading
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                progressFlag = false
                binding.progressBar.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    private val onMessageErrorObserver = object : Observer<NetworkErrorInfo> {
        override fun onChanged(error: NetworkErrorInfo?) {
            LogEx.d(TAG, "error " + error.toString())
            when (NetworkErrorType.values()[error!!.errorType]) {
                NetworkErrorType.LogicError -> {
                    Toast.makeText(this@SessionDetailActivity, (error!!.msg), Toast.LENGTH_SHORT).show()
                }
                NetworkErrorType.NoDataMessage -> {
                    Toast.makeText(this@SessionDetailActivity, (error!!.msg), Toast.LENGTH_SHORT).show()
                }
                NetworkErrorType.NoDataLayout -> {
                    binding.mainLayout.visibility = View.GONE
                    binding.btnLayout.visibility = View.GONE
                    binding.arrowPosition.visibility = View.GONE
                    binding.view1.visibility = View.GONE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_noclassicon)
                    noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.recordNotFound)
                    noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
                }
                NetworkErrorType.NoInternetMessage -> {
                    Toast.makeText(
                        this@SessionDetailActivity, resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                NetworkErrorType.NoInternetLayout -> {
                    binding.mainLayout.visibility = View.GONE
                    binding.btnLayout.visibility = View.GONE
                    binding.arrowPosition.visibility = View.GONE
                    binding.view1.visibility = View.GONE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                    noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noConnection)
                    noInternetNoDataLayoutBinding.noInternetDescription.text =
                        resources.getString(R.string.noInternetLongText)
                    setSecondaryColorContainedButton(this@SessionDetailActivity, noInternetNoDataLayoutBinding.btnTryagain)
                    noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
                }
                NetworkErrorType.ServerError -> {
                    MethodHelper.logoutDialog(this@SessionDetailActivity)
                }
                NetworkErrorType.NoResponse -> {
                    Toast.makeText(this@SessionDetailActivity, (error!!.msg), Toast.LENGTH_SHORT).show()
                }
                else -> {
                }
            }
        }
    }

    companion object {
        const val TAG = "SessionDetailActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySessionDetailBinding.inflate(layoutInflater)
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)

        setupIntent()
        setupUI()
        setupViewModel()
        setupCall()
    }

}
