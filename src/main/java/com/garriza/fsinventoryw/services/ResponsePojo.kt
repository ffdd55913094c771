/*
 * Response wrapper with a status code, a message, a success flag and nested Data.
 */
package com.garriza.fsinventoryw.services

data class ResponsePojo(
    val code: String,
    val `data`: Data,
    val message: String,
    val result: Boolean
)
