package com.garriza.fsinventoryw.utility

/* Keys of the values saved in Prefs; location is also the result extra of LocationActivity. */
object Constants {
    const val name = "name"
    const val location = "location"
    const val bincode = "bincode"
    const val gunNumber = "gunNumber"
    const val db_name = "db_name"
    const val qty = "qty"
}
