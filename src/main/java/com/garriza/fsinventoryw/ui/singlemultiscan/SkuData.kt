/*
 * Declares SkuData, which takes constructor parameters but keeps no properties.
 */
package com.garriza.fsinventoryw.ui.singlemultiscan

class SkuData (name:String, location:String, gunNumber:String, sku:String, qty:String) {

}
