/*
 * Builds a Retrofit call that has not run yet and fetches ResponsePojo from a path relative to the
 * base URL.
 */
package com.garriza.fsinventoryw.services

import retrofit2.Call

object ApiClass {
    fun ResponsePojo(): Call<ResponsePojo> {
        val apiInterface = APIClient.getClient()!!.create(ApiInterface::class.java)
        return apiInterface.apiResponsePojo("beta/home/getFtpDetail")
    }

}
