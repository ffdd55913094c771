package com.garriza.fsinventoryw

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import com.garriza.fsinventoryw.model.ScannedData
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

val app get() = RuntimeEnvironment.getApplication()

inline fun <reified T : Activity> start(intent: Intent? = null): T =
    Robolectric.buildActivity(T::class.java, intent).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

fun click(activity: Activity, id: Int) {
    activity.findViewById<View>(id).performClick()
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

/** The saved rows, once Room's background writes have brought them to [count]. */
fun rows(count: Int): List<ScannedData> {
    val live = ScannerDatabase(app).getScannedDao().getAllData()
    live.observeForever { }
    repeat(500) {
        idle()
        if (live.value?.size == count) return live.value!!
        Thread.sleep(10)
    }
    return live.value.orEmpty()
}
