/*
 * Collects a quantity for one scanned SKU and saves it as a ScannedData record together with the
 * operator values held in Prefs and the current date. onCreate builds the Prefs, database,
 * repository and view-model chain, copies the stored operator fields, wires the buttons and then
 * reads the SKU from the launching intent. The keyboard Done action and the submit button run the
 * same empty-text check before calling insertScanData, which hands the record to the view model
 * and closes the screen. initData has to run before getPrefsData, because it is what creates
 * sharedPreference.
 */
package com.garriza.fsinventoryw.ui.singlemultiscan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.garriza.fsinventoryw.R
import com.garriza.fsinventoryw.ScannerDatabase
import com.garriza.fsinventoryw.model.ScannedData
import com.garriza.fsinventoryw.repo.ScannerRepo
import com.garriza.fsinventoryw.ui.welcome.WelcomeActivity
import com.garriza.fsinventoryw.utility.Constants
import com.garriza.fsinventoryw.utility.hideKeyBoard
import com.garriza.fsinventoryw.utility.openKeyBoard
import com.garriza.fsinventoryw.utility.showAlertWithCancel
import com.garriza.fsinventoryw.utility.Prefs
import com.garriza.fsinventoryw.viewmodel.ScannerViewModel
import com.garriza.fsinventoryw.viewmodel.ScannerViewModelFactory

import kotlinx.android.synthetic.main.activity_enter_quantity.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AddQuantityActivity : AppCompatActivity() {

    lateinit var  sContext: Context
    /**
     * These four operator fields stay as empty strings when Prefs has no value for their key, so
     * the saved record then holds "" for them.
     */
    var name: String = ""
    var row: String = ""
    var location: String = ""
    var gunNumber: String = ""
    var bincode: String = ""
    var sku: String = ""
    var date: String = ""


    private var sharedPreference: Prefs? = null
    private lateinit var factory: ScannerViewModelFactory
    private lateinit var scannerDatabase: ScannerDatabase
    private lateinit var viewModel: ScannerViewModel
    private lateinit var repository: ScannerRepo
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_quantity)
        sContext = this
        initData()
        getPrefsData()
        onClick()

        // The date is formatted once, as zero-padded month/day/year, and every record saved from
        // this screen uses that value.
        val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        date = sdf.format(Date())


        // Both !! operators throw if the activity is started without extras or without a
        // "scanner_value" string.
        val bundle = intent.extras!!
        sku = bundle.getString("scanner_value")!!

        ed_quatity1.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Only an empty string is rejected, so any other text, including spaces, is stored
                // exactly as typed.
                if (ed_quatity1.text.toString() == ""){
                    Toast.makeText(sContext, "Please Enter Quantity", Toast.LENGTH_SHORT).show()
                }else {
                    insertScanData(sku, ed_quatity1.text.toString())
                    hideKeyBoard(sContext, ed_quatity1)
                }



                // Returning true consumes Done so the editor skips its default action, and any
                // other action id returns false.
                handled = true
            }
            handled
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is opened and the field focused 500 ms after each resume, and onPause hides
        // it again.
        Handler().postDelayed({
            openKeyBoard(sContext, ed_quatity1)
            ed_quatity1.requestFocus()
        }, 500)

    }

    override fun onPause() {
        super.onPause()
        hideKeyBoard(sContext, ed_quatity1)
    }

    private fun onClick() {
        img_back2.setOnClickListener {  finish() }
        btn_back.setOnClickListener {  finish() }
        btn_submit1.setOnClickListener {
            if (ed_quatity1.text.toString() == ""){
                Toast.makeText(sContext, "Please Enter Quantity", Toast.LENGTH_SHORT).show()
            }else {
                insertScanData(sku, ed_quatity1.text.toString())
            }


        }

        btn_exit.setOnClickListener {
            // Choosing "Yes" only starts WelcomeActivity without finishing this one, and "No" does
            // nothing.
            showAlertWithCancel(this, "Do you want to exit the app?", "Yes", "No",
                {
                    val intent = Intent(this, WelcomeActivity::class.java)
                    startActivity(intent)
                },
                { }
            )

        }
    }

    fun insertScanData(scanner_value: String, qty: String) {
        // The first constructor argument is always null, and the remaining fields come from this
        // activity's state plus the SKU and quantity passed in.
        val s_data = ScannedData(
            null,
            date,
            name,
            bincode,
            location,
            gunNumber,
            scanner_value,
            qty
        )
        viewModel.insertData(s_data)
        // The screen closes straight after the insert is handed to the view model, without waiting
        // for any result.
        finish()
    }

    private fun initData() {
        sharedPreference = Prefs(this)
        // The shared DB_NAME is assigned before ScannerDatabase is built, and the !! throws if no
        // database name was stored.
        ScannerDatabase.DB_NAME = sharedPreference!!.getValueString(Constants.db_name)!!
        scannerDatabase = ScannerDatabase(this)
        repository = ScannerRepo(scannerDatabase)
        factory = ScannerViewModelFactory(repository)
        viewModel = ViewModelProvider(this, factory).get(ScannerViewModel::class.java)
    }

    private fun getPrefsData() {
        // Each key is read twice, once for the null check and once for the assignment, so a
        // missing key keeps the field's default.
        if (sharedPreference?.getValueString(Constants.name) != null) {
            name = sharedPreference?.getValueString(Constants.name)!!
        }
        if (sharedPreference?.getValueString(Constants.location) != null) {
            location = sharedPreference?.getValueString(Constants.location)!!
        }
        if (sharedPreference?.getValueString(Constants.gunNumber) != null) {
            gunNumber = sharedPreference?.getValueString(Constants.gunNumber)!!
        }
        if (sharedPreference?.getValueString(Constants.bincode) != null) {
            bincode = sharedPreference?.getValueString(Constants.bincode)!!
        }
    }
}
