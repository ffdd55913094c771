// Stand-in for the views that the kotlin-android-extensions compiler plugin would generate for
// layout table_row_layout (that plugin no longer runs): each property looks its view up by id.
package kotlinx.android.synthetic.main.table_row_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garriza.fsinventoryw.R

val View.ll_table: LinearLayout get() = findViewById(R.id.ll_table)
val View.tv_user_product: TextView get() = findViewById(R.id.tv_user_product)
val View.tv_user_sku: TextView get() = findViewById(R.id.tv_user_sku)
val View.tv_user_actions: TextView get() = findViewById(R.id.tv_user_actions)
val View.img_delete: ImageView get() = findViewById(R.id.img_delete)
