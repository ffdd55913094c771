/*
 * Lets the user choose between single and multiple scanning. Each button saves the scan type and a
 * preset quantity to Prefs, then opens SingleMultipleScanActivity with a "scan" extra of "single"
 * or "multiple". The Prefs instance is created in onCreate, before any button can be tapped.
 */
package com.garriza.fsinventoryw.ui.choosescantype

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garriza.fsinventoryw.R
import com.garriza.fsinventoryw.ui.singlemultiscan.SingleMultipleScanActivity
import com.garriza.fsinventoryw.utility.Constants
import com.garriza.fsinventoryw.utility.Prefs
import kotlinx.android.synthetic.main.choose_scan_type.*

class ChooseScanType : AppCompatActivity() {


    private var sharedPreference: Prefs? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_scan_type)

        // The click listeners below read this field, so it must be set before they can fire.
        sharedPreference = Prefs(this)

        img_back.setOnClickListener {
            onBackPressed()
        }

        btn_single.setOnClickListener {
            sharedPreference?.save("scanType","Single Scan")
            // Single scan fixes the stored quantity at one.
            sharedPreference?.save(Constants.qty,"1")
            val intent = Intent(this, SingleMultipleScanActivity::class.java)
            intent.putExtra("scan", "single")
            startActivity(intent)

        }

        btn_multi.setOnClickListener {
            sharedPreference?.save("scanType","Multiple Scan")
            // Multiple scan clears the stored quantity instead of presetting it.
            sharedPreference?.save(Constants.qty,"")
            val intent = Intent(this, SingleMultipleScanActivity::class.java)
            intent.putExtra("scan", "multiple")
            startActivity(intent)
        }
    }

}
