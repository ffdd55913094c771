/*
 * Pairs a bin barcode with a product barcode from a hardware scanner and saves each pair as a
 * scanned record. The scanner is driven through broadcast intents: a button sends an open request
 * and then a trigger request, and a dynamic receiver delivers the decoded bytes to addData. The
 * isBin flag holds the shared state that decides which field the next scan fills. Text watchers,
 * the clear button, the save step and onDestroy all set it back to the bin step. Records go
 * through a ScannerViewModel whose database name comes from saved preferences before the database
 * is built.
 */
package com.garriza.fsinventoryw.ui.singlemultiscan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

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
import java.util.Date
import java.util.Locale

/**
 * The screen keeps its scan state in fields, so a recreated activity starts again at the bin step
 * with empty values.
 */
class AddBinBarcodeActivity : AppCompatActivity() {

    private lateinit var sContext: Context
    lateinit var ed_scan_data: EditText
    lateinit var ed_scan_data_prod: EditText
    var date: String = ""
    var name: String = ""
    var row: String = ""
    var location: String = ""
    var gunNumber: String = ""
    var sku: String = ""
    var scanner_value = ""
    var scanner_value_bin = ""
    var scanner_value_product = ""
    var scan_activity = ""
    /**
     * Sent as EXTRA_HANDLE with the open, trigger and close requests.
     */
    private var mBarcodeHandle = 0
    /**
     * Set after the first open request, so later opens carry the handle and onDestroy knows to
     * send a close request.
     */
    private var mIsOpened = false
    /**
     * Guards both receiver methods so each register pairs with one unregister, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private var mIsRegisterReceiver = false
    private val SEQ_BARCODE_SET_TRIGGER_ON = 400
    private var SEQ_BARCODE_OPEN = 100
    private val SEQ_BARCODE_CLOSE = 200
    private var mCount = 0
    private lateinit var viewModel: ScannerViewModel
    private var sharedPreference: Prefs? = null
    var count = 0
    private lateinit var repository: ScannerRepo
    private lateinit var factory: ScannerViewModelFactory
    private lateinit var scannerDatabase: ScannerDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bin_scan)
        ed_scan_data = findViewById(R.id.ed_scan_data)
        ed_scan_data_prod = findViewById(R.id.ed_scan_data_bin)

        // The session date is fixed once at creation as two-digit month, two-digit day and
        // four-digit year, and every record saved from this screen uses it.
        val c = Date()
        val df = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        date = df.format(c)
        initialize()
        // onResume calls registerReceiver again right after this, and the flag turns that second
        // call into a no-op.
        registerReceiver()
        sContext = this
        sharedPreference = Prefs(this@AddBinBarcodeActivity)

        // initData must run first because getPrefsData observes viewModel, a lateinit that is only
        // assigned there.
        initData()
        getPrefsData()




        val fadeIn = AlphaAnimation(0.0f, 0.60f)
        fadeIn.duration = 400
        fadeIn.fillBefore = true

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            scanClick()
        }
        findViewById<ImageView>(R.id.img_back1).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_review).setOnClickListener {
            val intent = Intent(this,ReviewActivity::class.java)
            startActivity(intent)
        }
        findViewById<Button>(R.id.btn_exit).setOnClickListener {
            showAlertWithCancel(sContext,"Have you finished scanning?","Yes","No",{
                val intent = Intent(this,WelcomeActivity::class.java)
                startActivity(intent)
                finishAffinity()
            },{})
        }
        // Clearing the bin field also sends the next scan back to the bin step.
        findViewById<ImageView>(R.id.iv_bin_clear).setOnClickListener {
            ed_scan_data.setText("")
            ed_scan_data.requestFocus()
            isBin = true
        }

        // Any change that leaves the bin field empty resets to the bin step, including the delayed
        // clear after a save.
        ed_scan_data.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if(s==null || s.isEmpty())
                {
                    ed_scan_data.requestFocus()
                    isBin = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

    }
    /**
     * Both requests share one Intent, so the trigger request keeps the open request's extras
     * except the ones it overwrites, and it is sent 1000 ms after the open request. mCount is
     * reset here but is not read in this class.
     */
    private fun scanClick(){
        mCount = 0
        val intent = Intent()

        intent.action = "kr.co.bluebird.android.bbapi.action.BARCODE_OPEN"
        if (mIsOpened) {
            intent.putExtra("EXTRA_HANDLE", mBarcodeHandle)
        }
        intent.putExtra("EXTRA_INT_DATA3", SEQ_BARCODE_OPEN)
        sendBroadcast(intent)
        mIsOpened = true
        Handler().postDelayed({
            intent.action = "kr.co.bluebird.android.bbapi.action.BARCODE_SET_TRIGGER"
            intent.putExtra("EXTRA_HANDLE", mBarcodeHandle)
            intent.putExtra("EXTRA_INT_DATA2", 1)
            intent.putExtra("EXTRA_INT_DATA3", SEQ_BARCODE_SET_TRIGGER_ON)
            sendBroadcast(intent)
        }, 1000)

    }
    /**
     * The receiver is live only between onResume and onPause, so decode broadcasts sent while the
     * screen is paused never reach addData.
     */
    override fun onResume() {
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
        if (mIsRegisterReceiver) return
        val intentFilter = IntentFilter()
        intentFilter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")
        intentFilter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")
        intentFilter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED")
        intentFilter.addAction("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS")
        registerReceiver(mReceiver, intentFilter)
        mIsRegisterReceiver = true
    }

    private fun unregisterReceiver() {
        if (!mIsRegisterReceiver) return
        unregisterReceiver(mReceiver)
        mIsRegisterReceiver = false
    }

    /**
     * Four actions are registered but only decoded data is handled, and the others are ignored.
     * The byte array becomes text through Kotlin's String constructor, which uses UTF-8. The !!
     * throws if the broadcast has no decoding extra.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA"){
                scanner_value = ""
                scanner_value =
                String(intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA")!!)
                addData(scanner_value)

            }
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
    }

    /**
     * The close request is sent only if an open request was sent earlier. Unregistering here is
     * safe after onPause because the flag makes the second call return early.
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

    /**
     * isBin is reset before teardown so the next scan starts at the bin step.
     */
    override fun onDestroy() {
        isBin = true
        destroyEvent()
        super.onDestroy()
    }

    /**
     * DB_NAME is set before ScannerDatabase is constructed, so the database uses the stored name.
     * The !! throws if that preference was never saved.
     */
    private fun initData() {

        sharedPreference = Prefs(this@AddBinBarcodeActivity)
        val dbName = sharedPreference!!.getValueString(Constants.db_name)
        ScannerDatabase.DB_NAME = dbName!!
        scannerDatabase = ScannerDatabase(this@AddBinBarcodeActivity)
        repository = ScannerRepo(scannerDatabase)
        factory = ScannerViewModelFactory(repository)
        viewModel = ViewModelProvider(this, factory).get(ScannerViewModel::class.java)

    }

    /**
     * The record takes the session date and the name, location and gun number from preferences,
     * with an empty last field. After 500 ms both fields are cleared and focus returns to the bin
     * field. Until then isBin stays false, so another scan in that window is saved as a second
     * product under the same bin.
     */
    fun insertScanData(scanner_value_bin: String,qty: String,scanner_value_prod : String) {

        val item = ScannedData(
            null,
            date,
            name,
            scanner_value_bin,
            location,
            gunNumber,
            scanner_value_prod,
            ""
        )

        viewModel.insertData(item)

        Handler().postDelayed({
            ed_scan_data.setText("")
            ed_scan_data_prod.setText("")
            isBin = true
            ed_scan_data.requestFocus()
        }, 500)

    }
    /**
     * A missing preference leaves the field's empty default. The observer is tied to this
     * activity's lifecycle, so it stops when the activity is destroyed.
     */
    private fun getPrefsData() {
        if (sharedPreference?.getValueString(Constants.name) != null) {
            name = sharedPreference?.getValueString(Constants.name)!!
        }
        if (sharedPreference?.getValueString(Constants.location) != null) {
            location = sharedPreference?.getValueString(Constants.location)!!

        }
        if (sharedPreference?.getValueString(Constants.gunNumber) != null) {
            gunNumber = sharedPreference?.getValueString(Constants.gunNumber)!!
        }
        viewModel.allData.observe(this, Observer {
            list.clear()
            list.addAll(it)
        })
    }
    /**
     * Mirrors the latest emission of allData. Each emission replaces the whole contents rather
     * than appending.
     */
    val list = arrayListOf<ScannedData>()
    private var isBin = true

    // Scans alternate: first the bin barcode, then the product barcode, which saves the pair.
    private fun addData(scanner_value: String) {
        // Example: a scan of "A1" fills the bin field and flips to the product step. A following
        // scan of "P9" fills the product field and saves the row with bin A1 and product P9.
        if (isBin){
            ed_scan_data.setText("")
            scanner_value_bin = ""
            scanner_value_bin = scanner_value
            ed_scan_data.requestFocus()
            ed_scan_data.setText(scanner_value)
            isBin = false
        }
        else{
            ed_scan_data_prod.setText("")
            scanner_value_product = ""
            scanner_value_product = scanner_value
            ed_scan_data_prod.requestFocus()
            ed_scan_data_prod.setText(scanner_value)
            insertScanData(scanner_value_bin,"1",scanner_value_product)

        }
    }
    private fun addData1(value1: String,value2: String) {
        if (isBin){
            ed_scan_data.setText("")
            scanner_value_bin = ""
            ed_scan_data.requestFocus()
            ed_scan_data.setText(value1)
            isBin = false
            Handler().postDelayed({
                addData1("1322222","555555555")
            }, 1000)
        }
        else{
            ed_scan_data_prod.setText("")
            scanner_value_product = ""
            ed_scan_data_prod.requestFocus()

            ed_scan_data_prod.setText(value2)
            insertScanData(ed_scan_data.text.toString().trim(),"1",ed_scan_data_prod.text.toString().trim())

        }
    }
}
