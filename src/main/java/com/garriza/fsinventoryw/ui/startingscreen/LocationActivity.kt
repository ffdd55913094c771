/*
 * Lets the user pick one of eight location codes and hands the chosen code back to the calling
 * screen. Each tappable layout opens a translucent dialog that shows its code, styled per code.
 * Done puts the code into a result Intent with RESULT_OK and finishes the activity, while Cancel
 * only closes the dialog. The field dialogEmailtext holds the current dialog, and the listeners
 * built in showLocationDialog read it when they run.
 */
package com.garriza.fsinventoryw.ui.startingscreen

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.garriza.fsinventoryw.R
import com.garriza.fsinventoryw.utility.Constants

class LocationActivity : AppCompatActivity() {
    /**
     * Replaced on every showLocationDialog call, so the key, Done and Cancel listeners close
     * whichever dialog is current when they fire.
     */
    private var dialogEmailtext: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loaction)
        findViewById<ImageView>(R.id.img_back).setOnClickListener { onBackPressed() }
        // Each layout passes a fixed code, and that code is what Done returns; tapping
        // groceriesLayout, for example, returns "KW".
        findViewById<ConstraintLayout>(R.id.clothesLayout).setOnClickListener { showLocationDialog("K") }
        findViewById<ConstraintLayout>(R.id.groceriesLayout).setOnClickListener { showLocationDialog("KW") }
        findViewById<ConstraintLayout>(R.id.footwearLayout).setOnClickListener { showLocationDialog("M") }
        findViewById<ConstraintLayout>(R.id.drugsLayout).setOnClickListener { showLocationDialog("MW") }
        findViewById<ConstraintLayout>(R.id.threeLayout).setOnClickListener { showLocationDialog("H") }
        findViewById<ConstraintLayout>(R.id.ThreeALayout).setOnClickListener { showLocationDialog("L") }
        findViewById<ConstraintLayout>(R.id.fourLayout).setOnClickListener { showLocationDialog("1") }
        findViewById<ConstraintLayout>(R.id.FourALayout).setOnClickListener { showLocationDialog("2") }
    }


    /**
     * Each call builds a fresh dialog and replaces the stored reference; locationCode is one of the
     * codes wired in onCreate.
     */
    fun showLocationDialog(locationCode: String) {

        // Returning true consumes any touch that reaches the dialog without running the base
        // Dialog touch handling.
        dialogEmailtext = object : Dialog(this, android.R.style.Theme_Translucent) {
            override fun onTouchEvent(event: MotionEvent): Boolean {
                return true
            }
        }

        // On the key-down of Back the dialog is dismissed.
        dialogEmailtext!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->

            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK ->

                        dialogEmailtext?.dismiss()
                }
            }
            // Returning false leaves the key event unconsumed, so the dialog's own Back handling
            // still runs as well.
            false
        })


        dialogEmailtext!!.setCanceledOnTouchOutside(true)
        // A window feature must be requested before setContentView, or the platform throws.
        dialogEmailtext!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogEmailtext!!.setCancelable(true)
        dialogEmailtext!!.setContentView(R.layout.layout_add_email)


        val edtEmail = dialogEmailtext!!.findViewById<TextView>(R.id.ed_email)
        val tvDone = dialogEmailtext!!.findViewById<TextView>(R.id.tv_done)
        val tvCancel = dialogEmailtext!!.findViewById<TextView>(R.id.tv_cancel)
        // Whatever this field holds is what Done returns, so the code is written into it before it
        // is styled.
        edtEmail.text = locationCode
        // Checks run in order and the first match styles the field; "KW" and "MW" share a
        // grey-on-outline look.
        if (locationCode == "K") {
            edtEmail.setBackgroundResource(R.drawable.bg_green)
        } else if (locationCode == "KW") {
            edtEmail.setBackgroundResource(R.drawable.black_stroke_line)
            edtEmail.setTextColor(resources.getColor(R.color.grey))
        } else if (locationCode == "M") {
            edtEmail.setBackgroundResource(R.drawable.bg_blue)
        } else if (locationCode == "MW") {
            edtEmail.setBackgroundResource(R.drawable.black_stroke_line)
            edtEmail.setTextColor(resources.getColor(R.color.grey))
        }else if (locationCode == "H") {
            edtEmail.setBackgroundResource(R.drawable.bg_orange)
        }else if (locationCode == "L") {
            edtEmail.setBackgroundResource(R.drawable.bg_orange)
            // The dark orange tint over the same orange drawable is what sets "L" apart from "H".
            edtEmail.backgroundTintList =ColorStateList.valueOf(resources.getColor(R.color.dark_orange))
        }else if (locationCode == "1") {
            edtEmail.setBackgroundResource(R.drawable.bg_blue)
            edtEmail.backgroundTintList =ColorStateList.valueOf(resources.getColor(R.color.sky_blue))
            edtEmail.setTextColor(resources.getColor(R.color.grey))
        } else {
            edtEmail.setBackgroundResource(R.drawable.bg_orange)
            edtEmail.backgroundTintList =ColorStateList.valueOf(resources.getColor(R.color.lemon))
            edtEmail.setTextColor(resources.getColor(R.color.grey))
        }

        tvDone.setOnClickListener {

            if (dialogEmailtext != null) {
                dialogEmailtext!!.dismiss()
            }
            val i = Intent()

            // The result carries the field's current text under Constants.location, not the
            // locationCode parameter itself.
            i.putExtra(Constants.location, edtEmail.text.toString())

            this.setResult(RESULT_OK, i)
            // Finishing after setResult returns RESULT_OK and the Intent to the caller.
            finish()


        }

        // Cancel only dismisses the dialog, leaving this screen open for another choice.
        tvCancel.setOnClickListener {

            if (dialogEmailtext != null) {
                dialogEmailtext!!.dismiss()


            }


        }

        // Shown only after every listener and style is set.
        dialogEmailtext!!.show()

    }

}
