/*
 * Runs each scan flow from a Welcome screen filled by typedWelcome with location K, against a
 * database emptied before each test. fromWelcome taps a Welcome button and returns the intent it
 * started, and scanScreen continues through ChooseScanType to the scan screen. The tests check the
 * saved mode and quantity preferences and the rows written per barcode in the single, multiple and
 * bin flows. They also check the exit confirmation on each screen.
 */
package com.garriza.fsinventoryw

import android.content.DialogInterface
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.garriza.fsinventoryw.ui.choosescantype.ChooseScanType
import com.garriza.fsinventoryw.ui.review.ReviewActivity
import com.garriza.fsinventoryw.ui.singlemultiscan.AddBinBarcodeActivity
import com.garriza.fsinventoryw.ui.singlemultiscan.AddQuantityActivity
import com.garriza.fsinventoryw.ui.singlemultiscan.SingleMultipleScanActivity
import com.garriza.fsinventoryw.ui.welcome.WelcomeActivity
import com.garriza.fsinventoryw.utility.Constants
import com.garriza.fsinventoryw.utility.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The scan screens as the operator reaches them from Welcome, with the gun played by its broadcast. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    /**
     * The date every row saved during a test is expected to carry, in the MM/dd/yyyy form the rows
     * hold.
     */
    private val today = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(Date())

    @Before
    fun setUp() = emptyDatabase()

    /**
     * The location is set on the label directly, without going through LocationActivity. The click
     * saves all values to Prefs before the next screen's intent is recorded.
     */
    private fun fromWelcome(button: Int): Intent {
        val welcome = typedWelcome()
        welcome.findViewById<TextView>(R.id.tv_location).text = "K"
        click(welcome, button)
        // The !! fails the test if the button started nothing.
        return nextStarted()!!
    }

    /**
     * The scan screen is started from the intent ChooseScanType recorded, so Prefs already holds
     * Welcome's values.
     */
    private fun scanScreen(button: Int): SingleMultipleScanActivity {
        click(start<ChooseScanType>(fromWelcome(R.id.btn_scan_type)), button)
        return start(nextStarted())
    }

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun chooseScanTypeSavesTheModeAndOpensTheScanScreen() {
        val choose = start<ChooseScanType>(fromWelcome(R.id.btn_scan_type))
        val prefs = Prefs(app)
        // Each pass taps the same ChooseScanType instance. Single mode saves a quantity of "1",
        // and multiple mode saves an empty quantity.
        for ((button, mode) in listOf(R.id.btn_single to "single", R.id.btn_multi to "multiple")) {
            click(choose, button)
            val next = nextStarted()!!
            assertEquals(SingleMultipleScanActivity::class.java.name, next.component!!.className)
            assertEquals(mode, next.getStringExtra("scan"))
            val single = mode == "single"
            assertEquals(if (single) "Single Scan" else "Multiple Scan", prefs.getValueString("scanType"))
            assertEquals(if (single) "1" else "", prefs.getValueString(Constants.qty))
        }
        // Back finishes the screen instead of starting another.
        click(choose, R.id.img_back)
        assertTrue(choose.isFinishing)
    }

    @Test
    fun singleScanSavesARowForEachBarcode() {
        val screen = scanScreen(R.id.btn_single)
        assertEquals("Single Scan", text(screen, R.id.txt_single_scan))
        // Tapping scan sends the gun its open and trigger commands, which are collected over the
        // following second.
        assertEquals(listOf("BARCODE_OPEN", "BARCODE_SET_TRIGGER"), gunCommands { click(screen, R.id.btn_scan) })
        scan("111")
        scan("222")
        // Advances the main looper 500 ms before reading the field, which then holds the last
        // barcode read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals("222", text(screen, R.id.ed_scan_data))

        // Each barcode gives its own row with quantity 1 and the Welcome values; the rows are
        // sorted by sku so the check does not depend on list order.
        val saved = rows(2).sortedBy { it.sku }
        assertEquals(listOf("111", "222"), saved.map { it.sku })
        for (row in saved) {
            assertEquals(listOf(today, "Ana", "B12", "K", "7", "1"),
                listOf(row.date, row.name, row.bincode, row.location, row.gunNumber, row.qty))
        }
        click(screen, R.id.btn_review)
        assertEquals(ReviewActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun multipleScanSavesTheTypedQuantityAndRefusesAnEmptyOne() {
        // In multiple mode, each scan starts AddQuantityActivity to ask for the quantity.
        scanScreen(R.id.btn_multi)
        scan("333")
        val bySubmit = start<AddQuantityActivity>(nextStarted())
        // An empty quantity is refused with a toast, and the screen stays open.
        click(bySubmit, R.id.btn_submit1)
        assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast())
        assertFalse(bySubmit.isFinishing)
        bySubmit.findViewById<EditText>(R.id.ed_quatity1).setText("5")
        click(bySubmit, R.id.btn_submit1)
        assertTrue(bySubmit.isFinishing)

        scan("444")
        val byDone = start<AddQuantityActivity>(nextStarted())
        // The keyboard's Done action submits the quantity just as the button does.
        byDone.findViewById<EditText>(R.id.ed_quatity1).apply { setText("12"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        assertTrue(byDone.isFinishing)

        val saved = rows(2).sortedBy { it.sku }
        // Each typed quantity is stored as text against its barcode, together with the Welcome bin
        // code and location.
        assertEquals(listOf("333" to "5", "444" to "12"), saved.map { it.sku to it.qty })
        assertEquals(listOf("B12", "K"), listOf(saved[0].bincode, saved[0].location))
    }

    @Test
    fun binScanSavesEachPairAndTheClearIconStartsThePairAgain() {
        val bin = start<AddBinBarcodeActivity>(fromWelcome(R.id.btn_bin_scan))
        assertEquals(listOf("BARCODE_OPEN", "BARCODE_SET_TRIGGER"), gunCommands { click(bin, R.id.btn_next) })
        // The first scan fills the bin field and the second fills the product field. After 500 ms
        // the pair has been saved and both fields are empty.
        scan("BIN1")
        assertEquals("BIN1", text(bin, R.id.ed_scan_data))
        scan("P1")
        assertEquals("P1", text(bin, R.id.ed_scan_data_bin))
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals("", text(bin, R.id.ed_scan_data) + text(bin, R.id.ed_scan_data_bin))

        // The clear icon drops BIN2, so the next scan is taken as a bin again, and no row holds
        // BIN2.
        scan("BIN2")
        click(bin, R.id.iv_bin_clear)
        scan("BIN3")
        scan("P3")
        val saved = rows(2).sortedBy { it.sku }
        assertEquals(listOf("BIN1" to "P1", "BIN3" to "P3"), saved.map { it.bincode to it.sku })
        // Bin rows hold the scanned bin rather than the typed one, and an empty quantity.
        assertEquals(listOf("Ana", "K", "7", ""), saved[0].let { listOf(it.name, it.location, it.gunNumber, it.qty) })
    }

    @Test
    fun exitAsksFirstThenYesGoesBackToWelcome() {
        // Each screen asks its own exit question; AddQuantityActivity needs only the scanner_value
        // extra to open.
        val screens = listOf(
            scanScreen(R.id.btn_single) to "Have you finished scanning?",
            start<AddBinBarcodeActivity>(fromWelcome(R.id.btn_bin_scan)) to "Have you finished scanning?",
            start<AddQuantityActivity>(Intent().putExtra("scanner_value", "1")) to "Do you want to exit the app?"
        )
        for ((screen, question) in screens) {
            click(screen, R.id.btn_exit)
            // Answering no leaves the screen open without starting anything; answering yes starts
            // WelcomeActivity.
            assertEquals(question, answerDialog(DialogInterface.BUTTON_NEGATIVE))
            assertNull(nextStarted())
            click(screen, R.id.btn_exit)
            answerDialog(DialogInterface.BUTTON_POSITIVE)
            assertEquals(WelcomeActivity::class.java.name, nextStarted()!!.component!!.className)
        }
    }
}
