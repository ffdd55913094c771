/*
 * Retrofit endpoint whose GET path each caller supplies through @Url.
 */
package com.garriza.fsinventoryw.services

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface ApiInterface {

    @GET
    fun apiResponsePojo(
        @Url url: String?
    ): Call<ResponsePojo>


}
