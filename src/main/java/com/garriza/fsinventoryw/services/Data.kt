/*
 * Nested payload of ResponsePojo that holds host address and credential fields.
 */
package com.garriza.fsinventoryw.services

data class Data(
    val hostname: String,
    val ipaddress: String,
    val password: String,
    val username: String
)
