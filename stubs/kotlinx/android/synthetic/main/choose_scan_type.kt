// Stand-in for the views that the kotlin-android-extensions compiler plugin would generate for
// layout choose_scan_type (that plugin no longer runs): each property looks its view up by id.
package kotlinx.android.synthetic.main.choose_scan_type

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import com.garriza.fsinventoryw.R

val Activity.img_back: ImageView get() = findViewById(R.id.img_back)
val Activity.btn_single: Button get() = findViewById(R.id.btn_single)
val Activity.btn_multi: Button get() = findViewById(R.id.btn_multi)
