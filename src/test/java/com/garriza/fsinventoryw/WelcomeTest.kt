/*
 * Checks the Welcome screen and LocationActivity. pickTile taps a tile, reads the code that the
 * tile's dialog shows, and presses done or cancel. It then checks that the dialog has closed. One
 * test hands a picked location back to Welcome and checks what Welcome saves before opening each
 * next screen. The other checks every tile's code and the cancel path.
 */
package com.garriza.fsinventoryw

import android.app.Activity
import android.widget.TextView
import com.garriza.fsinventoryw.ui.choosescantype.ChooseScanType
import com.garriza.fsinventoryw.ui.singlemultiscan.AddBinBarcodeActivity
import com.garriza.fsinventoryw.ui.startingscreen.LocationActivity
import com.garriza.fsinventoryw.ui.welcome.WelcomeActivity
import com.garriza.fsinventoryw.utility.Constants
import com.garriza.fsinventoryw.utility.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    /**
     * Returns the code the dialog showed, so callers can compare it with what LocationActivity
     * returns.
     */
    private fun pickTile(location: LocationActivity, tile: Int, button: Int): String {
        click(location, tile)
        val dialog = ShadowDialog.getLatestDialog()
        val code = dialog.findViewById<TextView>(R.id.ed_email).text.toString()
        dialog.findViewById<TextView>(button).performClick()
        idle()
        assertFalse(dialog.isShowing)
        return code
    }

    @Test
    fun welcomeSavesTypedValuesAndPickedLocationThenOpensNextScreens() {
        val welcome = typedWelcome()
        click(welcome, R.id.tv_location)
        val pick = nextStarted()!!
        assertEquals(LocationActivity::class.java.name, pick.component!!.className)
        val location = start<LocationActivity>(pick)
        pickTile(location, R.id.drugsLayout, R.id.tv_done)
        // The result LocationActivity set is handed to Welcome's launcher here, because the two
        // run as separate Robolectric activities.
        shadowOf(welcome).receiveResult(pick, shadowOf(location).resultCode, shadowOf(location).resultIntent)
        assertEquals("MW", welcome.findViewById<TextView>(R.id.tv_location).text.toString())

        click(welcome, R.id.btn_scan_type)
        assertEquals(ChooseScanType::class.java.name, nextStarted()!!.component!!.className)
        val prefs = Prefs(app)
        // The Prefs keys read back the typed fields, the picked location and the database name.
        assertEquals(
            listOf("Ana", "7", "B12", "MW", ScannerDatabase.DB_NAME),
            listOf(Constants.name, Constants.gunNumber, Constants.bincode, Constants.location, Constants.db_name)
                .map { prefs.getValueString(it) }
        )
        // The same saved values also let the second button open the bin scan screen.
        click(welcome, R.id.btn_bin_scan)
        assertEquals(AddBinBarcodeActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun eachLocationTileReturnsItsCodeOnDoneAndCancelOnlyClosesTheDialog() {
        val tiles = mapOf(
            R.id.clothesLayout to "K", R.id.groceriesLayout to "KW", R.id.footwearLayout to "M",
            R.id.drugsLayout to "MW", R.id.threeLayout to "H", R.id.ThreeALayout to "L",
            R.id.fourLayout to "1", R.id.FourALayout to "2"
        )
        // A fresh LocationActivity is used per tile, since done finishes it.
        for ((tile, code) in tiles) {
            val location = start<LocationActivity>()
            assertEquals(code, pickTile(location, tile, R.id.tv_done))
            assertTrue(location.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(location).resultCode)
            assertEquals(code, shadowOf(location).resultIntent.getStringExtra(Constants.location))
        }

        val location = start<LocationActivity>()
        // Cancel still shows the tile's code but closes only the dialog: the activity stays open
        // and sets no result.
        assertEquals("H", pickTile(location, R.id.threeLayout, R.id.tv_cancel))
        assertFalse(location.isFinishing)
        assertNull(shadowOf(location).resultIntent)
    }
}
