/*
 * Checks that ApiClass.ResponsePojo() requests /beta/home/getFtpDetail from the server named by
 * the fsinventory.base_url system property. It also checks that the JSON body is parsed into a
 * ResponsePojo with nested Data, using one queued MockWebServer reply.
 */
package com.garriza.fsinventoryw

import com.garriza.fsinventoryw.services.ApiClass
import com.garriza.fsinventoryw.services.Data
import com.garriza.fsinventoryw.services.ResponsePojo
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test

/** The FTP-details call against a server on this machine, named by the fsinventory.base_url setting. */
class ApiClassTest {
    @Test
    fun ftpDetailsAreFetchedAndParsedFromTheConfiguredServer() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody(
                """{"code":"200","data":{"hostname":"ftp.example","ipaddress":"ftp-host","password":"secret","username":"scanner"},"message":"ok","result":true}"""
            ))
            server.start()
            // Set after start because the port is only known then; nothing here clears the
            // property, so it stays set for the rest of the JVM.
            System.setProperty("fsinventory.base_url", server.url("/").toString())

            val response = ApiClass.ResponsePojo().execute().body()

            assertEquals("/beta/home/getFtpDetail", server.takeRequest().path)
            assertEquals(ResponsePojo("200", Data("ftp.example", "ftp-host", "secret", "scanner"), "ok", true), response)
        }
    }
}
