/*
 * Shows the splash layout, reads a stored name through Prefs, and after a 3000 ms delay on the
 * main looper opens WelcomeActivity and finishes itself.
 */
package com.garriza.fsinventoryw.ui.startingscreen

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.garriza.fsinventoryw.R
import com.garriza.fsinventoryw.ui.welcome.WelcomeActivity
import com.garriza.fsinventoryw.utility.Constants
import com.garriza.fsinventoryw.utility.Prefs

class SplashActivity : AppCompatActivity() {
    private var sharedPreference: Prefs? = null
    var name: String? = ""
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        sharedPreference = Prefs(this)
        name = sharedPreference!!.getValueString(Constants.name)


        // Finishing after starting WelcomeActivity takes the splash off the back stack, so Back
        // from the welcome screen does not return here.
        handler.postDelayed({

            val intent = Intent(this, WelcomeActivity::class.java)
            startActivity(intent)
            finish()

        }, 3000)
    }

    // Back during the delay destroys the splash; the welcome screen must not open after it.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
