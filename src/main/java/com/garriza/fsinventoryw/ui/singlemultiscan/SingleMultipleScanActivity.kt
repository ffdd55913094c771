/*
 * Runs a hardware barcode scan screen in single or multiple mode. The scan button sends an open
 * broadcast to the scanner service, then a trigger broadcast one second later. Decoded bytes come
 * back through mReceiver, which is registered in onCreate and onResume and removed in onPause and
 * onDestroy. In single mode each code is stored with quantity 1 through the view model, along with
 * the name, location, bin code and gun number read from preferences. In multiple mode the code
 * goes to AddQuantityActivity. initData must run before getPrefsData, because getPrefsData
 * observes the view model.
 */
package com.garriza.fsinventoryw.ui.singlemultiscan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.garriza.fsinventoryw.R
import com.garriza.fsinventoryw.ScannerDatabase
import com.garriza.fsinventoryw.model.ScannedData
import com.garriza.fsinventoryw.repo.ScannerRepo
import com.garriza.fsinventoryw.ui.review.ReviewActivity
import com.garriza.fsinventoryw.ui.welcome.WelcomeActivity
import com.garriza.fsinventoryw.utility.Constants
import com.garriza.fsinventoryw.utility.Prefs
import com.garriza.fsinventoryw.utility.showAlertWithCancel
import com.garriza.fsinventoryw.viewmodel.ScannerViewModel
import com.garriza.fsinventoryw.viewmodel.ScannerViewModelFactory

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.text.Charsets

class SingleMultipleScanActivity : AppCompatActivity() {
    private lateinit var sContext: Context
    /**
     * Handle put into the open, trigger and close broadcasts; it starts at 0.
     */
    private var mBarcodeHandle = 0
    /**
     * Set true after the first open request. It decides whether later opens carry the handle and
     * whether destroyEvent sends a close.
     */
    private var mIsOpened = false
    var date = ""
    var name = ""
    var row = ""
    private var mCount = 0
    var bincode = ""
    var location = ""
    var gunNumber = ""
    var count: Int = 0
    lateinit var ed_scan_data: EditText
    var sku: String = ""
    private lateinit var scannerDatabase: ScannerDatabase
    private lateinit var repository: ScannerRepo
    private lateinit var factory: ScannerViewModelFactory
    private lateinit var viewModel: ScannerViewModel
    private var sharedPreference: Prefs? = null
    var scanner_value = ""
    var scan_activity = ""
    /**
     * Sequence values sent in EXTRA_INT_DATA3 of the trigger, open and close requests.
     */
    private val SEQ_BARCODE_SET_TRIGGER_ON = 400
    private val SEQ_BARCODE_OPEN = 100
    private val SEQ_BARCODE_CLOSE = 200
    /**
     * Copy of the stored rows, replaced in full by the observer in getPrefsData.
     */
    val list: ArrayList<ScannedData> = ArrayList()
    /**
     * Stops mReceiver from being registered or unregistered twice, since both onCreate and
     * onResume call registerReceiver.
     */
    private var mIsRegisterReceiver = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_multiple_scan)
        ed_scan_data = findViewById(R.id.ed_scan_data)
        val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        // Today's date in month/day/year form, fixed once per activity creation and stamped on
        // every inserted row.
        date = sdf.format(Date())
        initialize()
        registerReceiver()

        sContext = this
        sharedPreference = Prefs(this)
        initData()
        // A missing "scan" extra throws here. Any value other than "single" selects multiple mode.
        scan_activity = intent.getStringExtra("scan")!!
        if (scan_activity == "single") {
            findViewById<TextView>(R.id.txt_single_scan).setText("Single Scan")
        } else {
            findViewById<TextView>(R.id.txt_single_scan).setText("Multiple Scan")
        }

        findViewById<Button>(R.id.btn_scan).setOnClickListener {
            scanClick()
        }

        findViewById<ImageView>(R.id.img_back1).setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(R.id.btn_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_exit).setOnClickListener {

            // Yes opens WelcomeActivity and finishes every activity in the task; No does nothing.
            showAlertWithCancel(sContext, "Have you finished scanning?", "Yes", "No", {
                val intent = Intent(this, WelcomeActivity::class.java)
                startActivity(intent)
                finishAffinity()
            }, {})
        }
        findViewById<Button>(R.id.btn_review).setOnClickListener {
            val intent = Intent(this, ReviewActivity::class.java)
            startActivity(intent)
        }

        getPrefsData()

    }

    private fun scanClick() {

        mCount = 0
        val intent = Intent()
        intent.action = "kr.co.bluebird.android.bbapi.action.BARCODE_OPEN"
        // Only opens after the first one carry the handle extra.
        if (mIsOpened) {
            intent.putExtra("EXTRA_HANDLE", mBarcodeHandle)
        }
        intent.putExtra("EXTRA_INT_DATA3", SEQ_BARCODE_OPEN)
        sendBroadcast(intent)
        mIsOpened = true
        val handler = Handler()
        // After one second the same Intent object is turned into a trigger request.
        // EXTRA_INT_DATA3 is overwritten with 400 and EXTRA_INT_DATA2 is set to 1.
        handler.postDelayed({
            intent.action = "kr.co.bluebird.android.bbapi.action.BARCODE_SET_TRIGGER"
            intent.putExtra("EXTRA_HANDLE", mBarcodeHandle)
            intent.putExtra("EXTRA_INT_DATA2", 1)
            intent.putExtra("EXTRA_INT_DATA3", SEQ_BARCODE_SET_TRIGGER_ON)
            sendBroadcast(intent)
        }, 1000)
    }

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only decoded-data callbacks are handled. The success, failure and status actions in
            // the filter also reach here, and nothing happens for them.
            if (intent.action == "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA") {
                scanner_value = ""
                ed_scan_data.setText("")
                ed_scan_data.requestFocus()
                // Payload bytes are decoded as UTF-8; a callback without the byte array extra
                // throws.
                scanner_value = String(
                    intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA")!!, Charsets.UTF_8
                )

                if (scan_activity == "single") {
                    insertScanData(scanner_value, "1")

                } else {
                    // Multiple mode leaves quantity entry to AddQuantityActivity and passes it the
                    // decoded text.
                    startActivity(Intent(sContext, AddQuantityActivity::class.java).putExtra("scanner_value", scanner_value))
                }
            }
        }
    }

    override fun onResume() {
        // onCreate has already registered the receiver, so the flag makes the first call a no-op;
        // after onPause it registers again.
        registerReceiver()
        super.onResume()
    }

    override fun onPause() {
        unregisterReceiver()
        super.onPause()
    }

    private fun initialize() {
        mIsRegisterReceiver = false
    }

    private fun registerReceiver() {
        if (mIsRegisterReceiver) {
            return
        }
        val filter = IntentFilter()
        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")
        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")
        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED")
        filter.addAction("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS")
        registerReceiver(mReceiver, filter)
        mIsRegisterReceiver = true
    }

    private fun unregisterReceiver() {
        if (!mIsRegisterReceiver) {
            return
        }
        unregisterReceiver(mReceiver)
        mIsRegisterReceiver = false

    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
    }

    /**
     * Sends a close only if an open request was ever sent, then removes the receiver.
     */
    private fun destroyEvent() {
        if (mIsOpened) {
            val intent = Intent()
            intent.action = "kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE"
            intent.putExtra("EXTRA_HANDLE", mBarcodeHandle)
            intent.putExtra("EXTRA_INT_DATA3", SEQ_BARCODE_CLOSE)
            sendBroadcast(intent)
        }
        unregisterReceiver()
    }

    override fun onDestroy() {
        destroyEvent()
        super.onDestroy()
    }

    private fun initData() {
        sharedPreference = Prefs(this)
        // The database name must be set before ScannerDatabase is constructed; a missing
        // preference throws.
        ScannerDatabase.DB_NAME = sharedPreference!!.getValueString(Constants.db_name)!!
        scannerDatabase = ScannerDatabase(this)
        repository = ScannerRepo(scannerDatabase)
        factory = ScannerViewModelFactory(repository)
        viewModel = ViewModelProvider(this, factory).get(ScannerViewModel::class.java)
    }

    fun insertScanData(scanner_value: String, qty: String) {

        // Session fields come from getPrefsData, with empty strings for unset ones. The SKU is the
        // decoded text and qty is the given string.
        var scanData = ScannedData(id = null, date = date, name = name, bincode = bincode, location = location, gunNumber = gunNumber, sku = scanner_value, qty = qty)
        viewModel.insertData(scanData)

        val handler = Handler()
        // Shows the scanned value half a second after the insert is requested, after onReceive has
        // cleared the field.
        handler.postDelayed({
            ed_scan_data.setText(scanner_value)

        }, 500)

    }

    private fun getPrefsData() {
        // Each field keeps its empty default when its preference is null.
        if (sharedPreference?.getValueString(Constants.name) != null) {
            name = sharedPreference?.getValueString(Constants.name)!!
        }
        if (sharedPreference?.getValueString(Constants.location) != null) {
            location = sharedPreference?.getValueString(Constants.location)!!
        }
        if (sharedPreference?.getValueString(Constants.bincode) != null) {
            bincode = sharedPreference?.getValueString(Constants.bincode)!!
        }
        if (sharedPreference?.getValueString(Constants.gunNumber) != null) {
            gunNumber = sharedPreference?.getValueString(Constants.gunNumber)!!
        }

        // The observer is tied to this activity's lifecycle, and each emission replaces the list
        // contents with the full data set.
        viewModel.allData.observe(this, object : Observer<List<ScannedData?>?> {
            override fun onChanged(scanData: List<ScannedData?>?) {
                list.clear()
                list.addAll(scanData as MutableList<ScannedData>)
            }
        })
    }
}
