/*
 * Small UI helpers shared by screens: a two-button confirmation dialog, and calls that show or
 * hide the soft keyboard. Because the dialog is not cancelable, back and outside taps do not close
 * it. Only its buttons close it, and each button dismisses the dialog before running its callback.
 */
package com.garriza.fsinventoryw.utility

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog

fun showAlertWithCancel(context: Context, message: String, yes: String, no: String, onYes: () -> Unit, onNo: () -> Unit) {
    AlertDialog.Builder(context)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(yes) { dialog, _ ->
            dialog.dismiss()
            onYes()
        }
        .setNegativeButton(no) { dialog, _ ->
            dialog.dismiss()
            onNo()
        }
        .show()
}

fun hideKeyBoard(context: Context, view: View) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun openKeyBoard(context: Context, view: View) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
