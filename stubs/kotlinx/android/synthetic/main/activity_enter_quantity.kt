// Stand-in for the views that the kotlin-android-extensions compiler plugin would generate for
// layout activity_enter_quantity (that plugin no longer runs): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_enter_quantity

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.garriza.fsinventoryw.R

val Activity.ed_quatity1: EditText get() = findViewById(R.id.ed_quatity1)
val Activity.img_back2: ImageView get() = findViewById(R.id.img_back2)
val Activity.btn_back: Button get() = findViewById(R.id.btn_back)
val Activity.btn_submit1: Button get() = findViewById(R.id.btn_submit1)
val Activity.btn_exit: Button get() = findViewById(R.id.btn_exit)
