/*
 * An Application subclass whose base-context hook only calls the superclass.
 */
package com.garriza.fsinventoryw.acra

import android.app.Application
import android.content.Context

class ApplicationClass : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }
}
