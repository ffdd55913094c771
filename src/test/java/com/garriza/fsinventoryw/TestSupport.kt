package com.garriza.fsinventoryw

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.garriza.fsinventoryw.model.ScannedData
import com.garriza.fsinventoryw.repo.ScannerRepo
import com.garriza.fsinventoryw.ui.welcome.WelcomeActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

val app get() = RuntimeEnvironment.getApplication()

inline fun <reified T : Activity> start(intent: Intent? = null): T =
    Robolectric.buildActivity(T::class.java, intent).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

fun click(activity: Activity, id: Int) {
    activity.findViewById<View>(id)!!.performClick()
    idle()
}

/** The open dialog's message, after pressing its button (AlertDialog.BUTTON_POSITIVE / NEGATIVE). */
fun answerDialog(button: Int): String {
    val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
    val message = dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
    dialog.getButton(button).performClick()
    idle()
    return message
}

/** What the Bluebird gun sends when it reads a barcode. */
fun scan(barcode: String) {
    app.sendBroadcast(
        Intent("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")
            .putExtra("EXTRA_BARCODE_DECODING_DATA", barcode.toByteArray())
    )
    idle()
}

/** The open and trigger commands that reach the gun's service while [tap] runs and the 1 s after it. */
fun gunCommands(tap: () -> Unit): List<String> {
    val commands = mutableListOf<String>()
    val service = object : BroadcastReceiver() {
        // On a device an intent naming a component reaches that component alone; Robolectric hands it on here too.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.component == null) commands += intent.action!!.substringAfterLast('.')
        }
    }
    val filter = IntentFilter("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN")
    filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_SET_TRIGGER")
    app.registerReceiver(service, filter)
    tap()
    ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
    app.unregisterReceiver(service)
    return commands
}

/** Runs the main looper until [done], while Room works on its own threads (5 s at most). */
fun waitUntil(done: () -> Boolean) {
    repeat(500) {
        idle()
        if (done()) return
        Thread.sleep(10)
    }
}

/** The database outlives each test in Robolectric's sandbox: each test that counts rows starts it empty. */
fun emptyDatabase() = runBlocking { ScannerRepo(ScannerDatabase(app)).deleteAllData() }

/** The saved rows, read through ScannerRepo once they number [count]. */
fun rows(count: Int): List<ScannedData> {
    val live = ScannerRepo(ScannerDatabase(app)).getAllData()
    val observer = Observer<List<ScannedData>> { }
    live.observeForever(observer)
    waitUntil { live.value?.size == count }
    live.removeObserver(observer)
    return live.value.orEmpty()
}

/** Welcome with the operator's name, gun number and bin code typed in. */
fun typedWelcome(): WelcomeActivity = start<WelcomeActivity>().apply {
    findViewById<EditText>(R.id.ed_name).setText("Ana")
    findViewById<EditText>(R.id.ed_gun_number).setText("7")
    findViewById<EditText>(R.id.ed_bincode).setText("B12")
}
