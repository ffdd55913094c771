/*
 * Start screen where the operator types a name, gun number and bin code and picks a location
 * before choosing a scan flow. Tapping the location label launches LocationActivity through
 * pickLocation. A RESULT_OK reply writes the returned code into the label, and any other result
 * leaves the label unchanged. Both flow buttons go through saveAndOpen, which copies the three
 * fields, the label text and the database name into Prefs before starting the chosen screen, so
 * that screen reads what was on screen at the tap.
 */
package com.garriza.fsinventoryw.ui.welcome

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.garriza.fsinventoryw.R
import com.garriza.fsinventoryw.ScannerDatabase
import com.garriza.fsinventoryw.ui.choosescantype.ChooseScanType
import com.garriza.fsinventoryw.ui.singlemultiscan.AddBinBarcodeActivity
import com.garriza.fsinventoryw.ui.startingscreen.LocationActivity
import com.garriza.fsinventoryw.utility.Constants
import com.garriza.fsinventoryw.utility.Prefs

class WelcomeActivity : AppCompatActivity() {
    /**
     * Set in onCreate before any click listener exists, so the safe calls in saveAndOpen do not
     * skip a save once a button can be tapped.
     */
    private var sharedPreference: Prefs? = null
    private lateinit var tvLocation: TextView

    // LocationActivity returns the picked code under Constants.location.
    private val pickLocation = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            // If the reply has no extra, the label is set to empty text.
            tvLocation.text = it.data?.getStringExtra(Constants.location)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        sharedPreference = Prefs(this)
        tvLocation = findViewById(R.id.tv_location)

        tvLocation.setOnClickListener {
            pickLocation.launch(Intent(this, LocationActivity::class.java))
        }
        findViewById<Button>(R.id.btn_scan_type).setOnClickListener {
            saveAndOpen(ChooseScanType::class.java)
        }
        findViewById<Button>(R.id.btn_bin_scan).setOnClickListener {
            saveAndOpen(AddBinBarcodeActivity::class.java)
        }
    }

    private fun saveAndOpen(screen: Class<*>) {
        // Prefs.save uses apply, which updates the in-memory values at once, so the started screen
        // can read them.
        sharedPreference?.save(Constants.name, findViewById<EditText>(R.id.ed_name).text.toString())
        sharedPreference?.save(Constants.gunNumber, findViewById<EditText>(R.id.ed_gun_number).text.toString())
        sharedPreference?.save(Constants.bincode, findViewById<EditText>(R.id.ed_bincode).text.toString())
        sharedPreference?.save(Constants.location, tvLocation.text.toString())
        // The scan screens name their database from this value.
        sharedPreference?.save(Constants.db_name, ScannerDatabase.DB_NAME)
        startActivity(Intent(this, screen))
    }
}
